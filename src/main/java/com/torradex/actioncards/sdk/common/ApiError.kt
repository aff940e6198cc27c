package com.torradex.actioncards.sdk.common

import com.squareup.moshi.JsonClass

/**
 * One error of an API error response.
 */
@JsonClass(generateAdapter = true)
data class ApiError(val title: String)
