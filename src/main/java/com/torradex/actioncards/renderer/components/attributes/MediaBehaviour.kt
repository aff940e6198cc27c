package com.torradex.actioncards.renderer.components.attributes

/**
 * What a tap on an image does, from the node's "behaviour" attribute.
 */
enum class MediaBehaviour(val value: String) {
    OPEN_FULL_SIZE("openFullSize"),
    URL("url"),
    SUBVIEW("subview"),
    PAYLOAD("payload"),
    NONE("none");

    companion object {
        /**
         * Matches the attribute value or the constant name, ignoring case; anything else is NONE.
         */
        fun fromString(value: String?): MediaBehaviour = values().firstOrNull {
            it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true)
        } ?: NONE
    }
}
