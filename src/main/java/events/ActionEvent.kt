package events

import com.torradex.actioncards.renderer.components.Component
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes

/**
 * Something a user did on a rendered component: [eventName] is "click", "videoPlayed" or
 * "videoCompleted"; [targetAttributes] are the attributes of the node the event is about, which
 * for a link in text is a synthetic linkButton or markdownLinkButton node.
 */
class ActionEvent(type: String, sender: Component, attributes: ComponentAttributes) {
    val eventName: String = type
    val component: Component = sender
    val targetAttributes: ComponentAttributes = attributes

    /**
     * The node type of the target, such as "submitButton" or "image".
     */
    val targetType: String
        get() = targetAttributes.componentType
}
