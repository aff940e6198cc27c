/*
 * Accessibility delegate that, after the default node setup, reports its host view's class name to
 * accessibility services as "ImageView".
 */
package com.torradex.actioncards.renderer.components;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ImageViewAccessibilityDelegate extends View.AccessibilityDelegate {
    ImageViewAccessibilityDelegate() {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        info.setClassName("ImageView");

    }
}
