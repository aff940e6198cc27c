/*
 * Decides whether a ButtonShadow has any offset or blur.
 */
package app.style.model;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonShadowKt {
    public static final boolean hasShadow(ButtonShadow shadow) {
        Intrinsics.checkNotNullParameter(shadow, "<this>");
        // Offsets count by magnitude and blur with its sign: x=-2, y=0, blur=0 sums to 2, which
        // gives true.
        float shadowTotal = Math.abs(shadow.getXAxisOffSet()) + Math.abs(shadow.getYAxisOffSet()) + shadow.getBlur();
        return shadowTotal > 0.0F;
    }
}
