package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The form state of one card: the value of each named input, and for number inputs the text as
 * typed. It is also what a card sends as its response.
 */
@Parcelize
class FontFace(
    val cardId: String,
    val values: @RawValue MutableMap<String, Any> = HashMap(),
    val textValues: MutableMap<String, String> = HashMap()
) : Parcelable
