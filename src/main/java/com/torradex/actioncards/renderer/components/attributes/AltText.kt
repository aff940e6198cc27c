package com.torradex.actioncards.renderer.components.attributes

/**
 * The accessibility texts of a media node: one for the media itself, one for its thumbnail.
 */
data class AltText(val src: String, val thumbnailSrc: String)
