/*
 * Holds the card details attached to an analytics event, each optional and written by Moshi under
 * the JSON name of the same spelling. The Factory turns two boolean flags into the fixed strings
 * used for presentation and view state.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardContext(
    @Json(name = "cardInstanceId") val cardInstanceId: String? = null,
    @Json(name = "cardInstanceStatus") val cardInstanceStatus: String? = null,
    @Json(name = "cardPresentation") val cardPresentation :String? = null,
    @Json(name = "cardViewState") val cardViewState: String? = null
){
    companion object Factory{
        /** Maps the top view and bundle flags to the presentation and view state values. */
        internal fun create(cardInstanceId: String?, cardInstanceStatus: String?, isTopview: Boolean, isBundle:Boolean): CardContext{

            // Example: isBundle false and isTopview true give cardPresentation individual and
            // cardViewState topview.
            return CardContext(
                cardInstanceId = cardInstanceId,
                cardInstanceStatus = cardInstanceStatus,
                cardPresentation= if (isBundle) "bundle" else "individual",
                cardViewState = if (isTopview) "topview" else "subview"
            )
        }
    }
}
