package com.torradex.actioncards.sdk.common

import com.squareup.moshi.JsonClass

/**
 * The body of a failed API request: {"errors": [{"title": ...}]}.
 */
@JsonClass(generateAdapter = true)
class ErrorResponse(val errors: Array<ApiError> = emptyArray())
