/*
 * Listens to lifecycle events of the owner it is registered on and passes app visibility changes
 * to the shared MELTEVEXGlobal instance. ON_STOP calls pauseAll and ON_RESUME calls resumeAll on
 * it; every other event is ignored.
 */
package com.torradex.actioncards.services;

import meltevex.global.MELTEVEXGlobal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class AACApplicationObserver implements LifecycleEventObserver {
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event == Lifecycle.Event.ON_STOP) {
            // mask 6: the two optional arguments take their defaults
            Logger.log("\ud83d\udca4 AACApplicationObserver: SDK Backgrounded");
            MELTEVEXGlobal session = MELTEVEXGlobal.Companion.getInstance();
            // getInstance can return null, for example before the global has been created; the
            // event is then dropped and is not replayed later.
            if (session != null) {
                session.pauseAll();
            }
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Resume keys off ON_RESUME rather than ON_START, so it does not run on the same event
            // boundary as the ON_STOP pause.
            Logger.log("\ud83d\udca4 AACApplicationObserver: SDK Foregrounded");
            MELTEVEXGlobal session = MELTEVEXGlobal.Companion.getInstance();
            if (session != null) {
                session.resumeAll();
            }
        }
    }
}
