/*
 * Wraps an optional dark Themes so it can be read by Moshi and passed through a Parcel.
 * writeToParcel emits an int presence flag and then lets Themes write its own fields inline.
 * createFromParcel reads the same flag and then calls Themes.CREATOR, so both sides must keep this
 * layout in step. Equality and hash depend only on dark.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Class for each theme for card.
 */
@JsonClass(generateAdapter = true)
class AlternateTheme(
    val dark: Themes? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a presence flag for `dark`, followed by the theme when present.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (dark == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Themes writes straight after the flag with no length prefix, so its reader must
            // consume exactly what it wrote.
            dark.writeToParcel(dest, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other as? AlternateTheme) == null) return false
        val that: AlternateTheme = other
        // Relies on Themes.equals; two instances whose dark is null are equal.
        return if (dark != that.dark) false else true
    }

    override fun hashCode(): Int {
        // A null dark hashes to 0, which matches equals treating two null themes as equal.
        var result: Int = dark?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "AlternateTheme(dark=$dark)"
    }

    companion object CREATOR : Parcelable.Creator<AlternateTheme> {
        override fun createFromParcel(parcel: Parcel): AlternateTheme {
            /**
             * Reads the presence flag, then the theme when present.
             */
            return AlternateTheme(
            if (parcel.readInt() == 0) null else {
              // Reads from the position right after the flag; a mismatch with Themes.writeToParcel
              // would shift every later read from this parcel.
              Themes.CREATOR.createFromParcel(parcel)
            }
            )
        }

        override fun newArray(size: Int): Array<AlternateTheme?> {
            return arrayOfNulls(size)
        }
    }
}
