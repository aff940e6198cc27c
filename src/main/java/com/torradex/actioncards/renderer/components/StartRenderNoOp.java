package com.torradex.actioncards.renderer.components;

import ol.z_2;

import zl.a_2;

/**
 * Default start-render callback. e() has no effect and returns z_2.a.
 */
final class StartRenderNoOp implements a_2<z_2> {

    public static final StartRenderNoOp instance = new StartRenderNoOp();

    StartRenderNoOp() {
    }

    public final void doNothing() {
    }

    public z_2 e() {
        this.doNothing();
        return z_2.a;
    }
}
