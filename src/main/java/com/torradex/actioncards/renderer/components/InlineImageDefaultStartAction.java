/*
 * No-op callback used as InlineImage's default start action. invoke does nothing and returns Unit,
 * and one shared INSTANCE serves every image created without its own callback.
 */
package com.torradex.actioncards.renderer.components;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

final class InlineImageDefaultStartAction extends Lambda implements Function0 {
    public static final InlineImageDefaultStartAction INSTANCE = new InlineImageDefaultStartAction();

    InlineImageDefaultStartAction() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
