/*
 * Holds the optional properties attached to an analytics event, each serialized under its own JSON
 * key. Factory functions fill in only the fields that matter for one kind of event. link and
 * payload build the same shape: both record the link method and detail, and they add subview
 * fields only when both title and id are present. feedback and source turn the feedback type and
 * card action source into fixed hyphenated strings.
 */
package com.torradex.actioncards.analytics.model

import feedback.FeedbackType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import analytics.CardActionSource

/**
 * Typed properties map for events.
 */
@JsonClass(generateAdapter = true)
data class Properties(
    @Json(name = "subviewId") val subviewId: String? = null,
    @Json(name = "subviewTitle") val subviewTitle: String? = null,
    @Json(name = "subviewLevel") val subviewLevel: Int? = null,
    @Json(name = "linkMethod") val linkMethod: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "payload") val payload: Map<String, Any>? = null,
    @Json(name = "detail") val detail: String? = null,
    @Json(name = "resolvedVariables") val resolvedVariables: Map<String, String>? = null,
    @Json(name = "reason") val reason: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "source") val source: String? = null,
    @Json(name = "path") val path: String? = null,
    @Json(name = "statusCode") val statusCode: Int? = null,
) {
    companion object {
        fun empty() = Properties()

        fun subview(id: String?, title: String?, level: Int?) = Properties(
            subviewId = id,
            subviewTitle = title,
            subviewLevel = level,
        )

        fun link(url: String?, detail: String?, subviewTitle: String?, subviewId: String?): Properties {
            // Subview fields need both title and id to be non-null, and if either is null neither
            // is kept. For example, link(u, d, "Help", null) yields only linkMethod, url and
            // detail.
            return if (subviewTitle != null && subviewId != null) {
                Properties(
                    subviewId = subviewId,
                    subviewTitle = subviewTitle,
                    subviewLevel = 1,
                    linkMethod = "url",
                    url = url,
                    detail = detail,
                )
            } else {
                Properties(
                    linkMethod = "url",
                    url = url,
                    detail = detail,
                )
            }
        }

        fun payload(
            payloadProperties: Map<String, Any>?,
            detail: String?,
            subviewTitle: String?,
            subviewId: String?,
        ): Properties {
            // This follows the same rule as link, but with linkMethod "payload" and the map in
            // place of the url.
            return if (subviewTitle != null && subviewId != null) {
                Properties(
                    subviewId = subviewId,
                    subviewTitle = subviewTitle,
                    subviewLevel = 1,
                    linkMethod = "payload",
                    payload = payloadProperties,
                    detail = detail,
                )
            } else {
                Properties(
                    linkMethod = "payload",
                    payload = payloadProperties,
                    detail = detail,
                )
            }
        }

        fun resolved(runtimeVariables: Map<String, String>) = Properties(
            resolvedVariables = runtimeVariables,
        )

        fun forUrl(url: String) = Properties(url = url)

        fun feedback(
            feedbackType: FeedbackType,
            source: CardActionSource,
            message: String?,
        ) = Properties(
            reason = feedbackTypeName(feedbackType),
            message = message,
            source = sourceName(source),
        )

        fun source(source: CardActionSource) = Properties(
            source = sourceName(source),
        )

        /**
         * With no else branch, this when must cover every CardActionSource case, so any added case
         * needs a string here. Note that videoPreview is reported as "video".
         */
        private fun sourceName(source: CardActionSource): String = when (source) {
            CardActionSource.swipeMenu -> "swipe-menu"
            CardActionSource.cardButton -> "card-button"
            CardActionSource.overflowMenu -> "overflow-menu"
            CardActionSource.videoPreview -> "video"
        }

        /**
         * This is the same exhaustive mapping for FeedbackType, and its result becomes the reason
         * field in feedback.
         */
        private fun feedbackTypeName(type: FeedbackType): String = when (type) {
            FeedbackType.NotRelevant -> "not-relevant"
            FeedbackType.TooOften -> "too-often"
            FeedbackType.Other -> "other"
        }
    }
}
