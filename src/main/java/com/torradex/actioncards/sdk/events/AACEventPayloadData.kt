/*
 * Holds three mutable string-to-string maps for an event, each defaulting to a fresh
 * insertion-ordered LinkedHashMap.
 */
package com.torradex.actioncards.sdk.events

import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class AACEventPayloadData (
    var detail: MutableMap<String,String> = LinkedHashMap(),
    var metadata: MutableMap<String,String> = LinkedHashMap(),
    var notificationDetail: MutableMap<String,String> = LinkedHashMap()
)
