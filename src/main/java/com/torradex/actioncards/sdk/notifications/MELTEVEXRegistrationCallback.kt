package com.torradex.actioncards.sdk.notifications

import androidx.annotation.Keep

/**
 * DTO (Data Transfer Object) class representing the registration callback user gets.
 *
 * @property isSuccess Indicates whether client connector registration was successful.
 */
@Keep
sealed class MELTEVEXRegistrationCallback(val isSuccess: Boolean = false) {
    /**
     * Only Succeeded and Registered pass true; every other state keeps the default isSuccess of
     * false.
     */
    object Pending : MELTEVEXRegistrationCallback()
    object Failed : MELTEVEXRegistrationCallback()
    object Succeeded : MELTEVEXRegistrationCallback(true)
    object Registered : MELTEVEXRegistrationCallback(true)
    object Rejected : MELTEVEXRegistrationCallback()
}
