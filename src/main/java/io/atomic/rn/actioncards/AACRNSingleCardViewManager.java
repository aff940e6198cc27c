/*
 * Registers as "AACRNSingleCardView", reuses the stream container's props, commands and events,
 * and differs only in single-card render mode and its shadow node.
 */
package io.atomic.rn.actioncards;

import com.facebook.react.uimanager.LayoutShadowNode;

public class AACRNSingleCardViewManager extends AACRNStreamContainerManager {
    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new IntegerPayloadViewManager();
    }

    @Override
    public String getName() {
        return "AACRNSingleCardView";
    }

    @Override
    public ContainerType renderMode() {
        return ContainerType.singleCard;
    }
}
