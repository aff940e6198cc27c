package com.torradex.actioncards.sdk

import androidx.annotation.Keep

/**
 * Light or dark theme for a stream container; AUTOMATIC follows the device setting.
 */
@Keep
enum class AACInterfaceStyle {
    LIGHT,
    DARK,
    AUTOMATIC,
}
