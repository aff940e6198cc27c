package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * Update user profile payload model.
 *
 * @param external_id The client service ID that identifies the user. This ID should be unique to the user.
 * @param name The full name of the user.
 * @param email The email address of the user.
 * @param phone The phone number of the user.
 * @param city The city of the user.
 * @param country The country of the user.
 * @param region The region of the user.
 * @param customFields The custom fields of the user.
 */
@JsonClass(generateAdapter = true)
internal data class UpdateUserProfilePayload(
    val external_id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val city: String? = null,
    val country: String? = null,
    val region: String? = null,
    val customFields: Map<String, String?>? = null,
)
