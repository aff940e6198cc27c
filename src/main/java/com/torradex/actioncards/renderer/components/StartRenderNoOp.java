/*
 * Shared Kotlin callback that does nothing and returns Unit; the thumbnail components use it as
 * their default start-render hook.
 */
package com.torradex.actioncards.renderer.components;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

final class StartRenderNoOp implements Function0<Unit> {

    /**
     * Single shared instance that the thumbnail components assign as their default start-render
     * callback.
     */
    public static final StartRenderNoOp instance = new StartRenderNoOp();

    StartRenderNoOp() {
    }

    public final void doNothing() {
    }

    public Unit invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
