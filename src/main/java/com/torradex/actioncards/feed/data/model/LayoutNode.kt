/*
 * One layout tree node: type name, child nodes, attribute and validation maps, all defaulting to
 * empty.
 */
package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutNode(
    val type: String = "",
    val children: List<LayoutNode> = arrayListOf(),
    val attributes: Map<String, Any> = hashMapOf(),
    val validations: Map<String, Validation> = hashMapOf()
)
