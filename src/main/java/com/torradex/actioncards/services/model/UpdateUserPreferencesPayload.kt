package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * Update user preferences payload model.
 *
 * @param notificationsEnabled A boolean value to indicate if notifications are enabled or not.
 * @param notifications A [UpdateUserNotifyDaysPayload] object that present notify days configuration.
 */
@JsonClass(generateAdapter = true)
internal data class UpdateUserPreferencesPayload(
    val notificationsEnabled: Boolean? = null,
    val notifications: UpdateUserNotifyDaysPayload? = null,
)
