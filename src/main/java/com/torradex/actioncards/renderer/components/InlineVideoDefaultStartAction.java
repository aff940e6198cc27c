/*
 * No-op callback used as InlineVideo's default start action. invoke does nothing and returns Unit,
 * and one shared INSTANCE serves every video created without its own callback.
 */
package com.torradex.actioncards.renderer.components;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

final class InlineVideoDefaultStartAction extends Lambda implements Function0 {
    public static final InlineVideoDefaultStartAction INSTANCE = new InlineVideoDefaultStartAction();

    InlineVideoDefaultStartAction() {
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
