/*
 * Shared Kotlin callback that does nothing and returns Unit; the thumbnail components use it as
 * their default finish-render hook.
 */
package com.torradex.actioncards.renderer.components;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

final class FinishRenderNoOp implements Function0<Unit> {
    /**
     * Single shared instance that the thumbnail components assign as their default finish-render
     * callback.
     */
    public static final FinishRenderNoOp instance = new FinishRenderNoOp();

    FinishRenderNoOp() {
    }

    public final void doNothing() {
    }

    public Unit invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

}
