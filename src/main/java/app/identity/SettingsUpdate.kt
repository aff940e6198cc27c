/*
 * Collects the user profile and notification changes the host wants, then toUpdateUserPayload
 * turns them into the update-user request. The profile part is always built: unset fields stay
 * null, and custom fields are left out when none were set. Preferences are sent only when
 * notificationsEnabled or at least one day's timeframes were set.
 */
package app.identity

import com.torradex.actioncards.services.model.UpdateUserNotifyDaysPayload
import com.torradex.actioncards.services.model.UpdateUserNotifyTimesPayload
import com.torradex.actioncards.services.model.UpdateUserPayload
import com.torradex.actioncards.services.model.UpdateUserPreferencesPayload
import com.torradex.actioncards.services.model.UpdateUserProfilePayload

/**
 * The user profile and notification preferences the host wants to change; only the values that
 * are set are sent.
 */
class SettingsUpdate {
    var externalId: String? = null
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var city: String? = null
    var country: String? = null
    var region: String? = null
    var notificationsEnabled: Boolean? = null
    /**
     * Keeps insertion order; setting a key again replaces its value, and a null value stays as an
     * entry.
     */
    private val customFields = LinkedHashMap<String, String?>()
    private val timeframes = LinkedHashMap<NotificationDay, List<NotificationTimeFrame>>()

    /** The days a notification timeframe applies to; `default` covers days not given. */
    @Suppress("EnumEntryName")
    enum class NotificationDay { mon, tue, wed, thu, fri, sat, sun, default }

    fun setCustomField(value: String?, key: String) {
        customFields[key] = value
    }

    /**
     * A later call for the same day replaces that day's whole list.
     */
    fun setTimeframes(timeframes: List<NotificationTimeFrame>, day: NotificationDay) {
        this.timeframes[day] = timeframes
    }

    internal fun toUpdateUserPayload(): UpdateUserPayload {
        val profile = UpdateUserProfilePayload(
            external_id = externalId, name = name, email = email, phone = phone,
            city = city, country = country, region = region,
            customFields = customFields.takeIf { it.isNotEmpty() },
        )
        // Each day is keyed by its enum name, e.g. mon with a 9:05 to 17:30 frame gives "mon" with
        // from "09:05" and to "17:30".
        val days = timeframes.takeIf { it.isNotEmpty() }?.let { frames ->
            UpdateUserNotifyDaysPayload(frames.entries.associate { (day, list) ->
                day.name to list.map { UpdateUserNotifyTimesPayload(it.from, it.to) }
            })
        }
        val preferences = if (notificationsEnabled != null || days != null) {
            UpdateUserPreferencesPayload(notificationsEnabled, days)
        } else {
            null
        }
        return UpdateUserPayload(profile, preferences)
    }
}

/** A time of day, from start to end, in which notifications may be sent. */
class NotificationTimeFrame(val startHour: Int, val startMinute: Int, val endHour: Int, val endMinute: Int) {
    /**
     * Pads each number to two digits, so hour 9 and minute 5 give "09:05".
     */
    internal val from: String get() = "%02d:%02d".format(startHour, startMinute)
    internal val to: String get() = "%02d:%02d".format(endHour, endMinute)
}
