package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass

// Represents a view of a card, containing a list of nodes
@JsonClass(generateAdapter = true)
open class CardView(val nodes: List<LayoutNode> = ArrayList())
