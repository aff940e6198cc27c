/*
 * A Spinner that reports when its dropdown opens and when it closes. performClick sets an open
 * flag and fires the open listener before the superclass shows the popup. When the window later
 * regains focus while the flag is set, the flag is cleared and the close listener fires. Both
 * listeners start as shared do-nothing objects, so they can be invoked without null checks.
 */
package com.torradex.actioncards.feed.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CardDropdownSpinner extends Spinner {
    /**
     * Set only in performClick and cleared only on regaining focus. Without this guard, unrelated
     * focus changes would fire the close listener.
     */
    private boolean dropdownOpen;
    private Function0<Unit> onOpenListener;
    private Function0<Unit> onCloseListener;

    public CardDropdownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Non-null defaults let performClick and onWindowFocusChanged invoke the listeners
        // unconditionally.
        this.onOpenListener = (Function0) NoOpOpenListener.INSTANCE;
        this.onCloseListener = (Function0) NoOpCloseListener.INSTANCE;
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final Function0<Unit> getOnCloseListener() {
        return this.onCloseListener;
    }

    public final Function0<Unit> getOnOpenListener() {
        return this.onOpenListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Regaining window focus after the dropdown was opened means it has been dismissed.
        if (this.dropdownOpen && hasWindowFocus) {
            // Cleared before invoking, so a further focus gain cannot fire close a second time for
            // the same opening.
            this.dropdownOpen = false;
            this.onCloseListener.invoke();
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean performClick() {
        // Set before super.performClick opens the popup, so the flag is already true when the
        // window's focus changes.
        dropdownOpen = true;
        onOpenListener.invoke();
        return super.performClick();
    }

    public final void setOnCloseListener(Function0<Unit> onCloseListener) {
        Intrinsics.checkNotNullParameter(onCloseListener, "<set-?>");
        this.onCloseListener = onCloseListener;
    }

    public final void setOnOpenListener(Function0<Unit> onOpenListener) {
        Intrinsics.checkNotNullParameter(onOpenListener, "<set-?>");
        this.onOpenListener = onOpenListener;
    }

    /**
     * A stateless shared instance whose invoke only returns Unit. NoOpOpenListener below works the
     * same way.
     */
    static final class NoOpCloseListener extends Lambda implements Function0 {
        public static final NoOpCloseListener INSTANCE = new NoOpCloseListener();

        NoOpCloseListener() {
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

    static final class NoOpOpenListener extends Lambda implements Function0 {
        public static final NoOpOpenListener INSTANCE = new NoOpOpenListener();

        NoOpOpenListener() {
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
}
