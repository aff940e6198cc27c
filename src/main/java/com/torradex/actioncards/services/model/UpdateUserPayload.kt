package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * Update user payload model.
 *
 * @param profile profile update fields.
 * @param preferences preferences update fields.
 */
@JsonClass(generateAdapter = true)
internal data class UpdateUserPayload(
    val profile: UpdateUserProfilePayload? = null,
    val preferences: UpdateUserPreferencesPayload? = null,
)
