/*
 * Holds a light theme set plus an optional alternate and picks one of them for the current
 * interface style. resolveInterfaceStyle sets that style from a stream container, and resolveTheme
 * reads it, so the style must be resolved first; until then it is LIGHT. Parceling writes a
 * presence flag before each optional theme and the style's enum name last.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.torradex.actioncards.sdk.AACInterfaceStyle
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.identity.StreamContainer

@JsonClass(generateAdapter = true)
data class ThemePayload(
    @Json(name = "theme")
    val lightTheme: Themes? = null,

    val alternate: AlternateTheme? = null,

    var interfaceStyle : AACInterfaceStyle = AACInterfaceStyle.LIGHT

    ): Parcelable {
    /**
     * Returns alternate.dark only when it is non-null and the style is DARK. LIGHT, AUTOMATIC or a
     * missing alternate gives lightTheme, which may itself be null.
     */
    fun resolveTheme(): Themes? {
        // Check if the alternate theme is null
        return if (alternate?.dark ==  null) {
            lightTheme
        } else {
            // Use the interfaceStyle to determine which theme to use
            when (interfaceStyle) {
                AACInterfaceStyle.DARK -> alternate?.dark
                else -> lightTheme
            }
        }
    }
    /**
     * AUTOMATIC becomes DARK or LIGHT from isDark; any other container style is copied as is.
     * Because interfaceStyle is a data class property, this also changes equals and hashCode.
     */
    fun resolveInterfaceStyle(aacStreamContainer: StreamContainer, isDark: Boolean) {
        val interfaceStyle = aacStreamContainer.interfaceStyle
        if (interfaceStyle==AACInterfaceStyle.AUTOMATIC){
            this.interfaceStyle = if (isDark) AACInterfaceStyle.DARK else AACInterfaceStyle.LIGHT
        }else{
            this.interfaceStyle = interfaceStyle
        }
     }
    override fun describeContents(): Int {
        return 0 // Return 0 if there are no special objects
    }

    /**
     * createFromParcel reads in exactly this order: flag and lightTheme, flag and alternate, then
     * the style name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (lightTheme == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lightTheme.writeToParcel(parcel, flags)
        }

        if (alternate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            alternate.writeToParcel(parcel, flags)
        }

        parcel.writeString(interfaceStyle.name)

    }

    companion object CREATOR : Parcelable.Creator<ThemePayload> {
        override fun createFromParcel(parcel: Parcel): ThemePayload {
            val theme = if (parcel.readInt() == 0) null else Themes.createFromParcel(parcel)
            val alternate = if (parcel.readInt() == 0) null else AlternateTheme.createFromParcel(parcel)

            // valueOf throws IllegalArgumentException if the name matches no AACInterfaceStyle
            // constant.
            val interfaceStyle = AACInterfaceStyle.valueOf(parcel.readString()!!)

            return ThemePayload(theme, alternate, interfaceStyle)
        }

        override fun newArray(size: Int): Array<ThemePayload?> {
            return arrayOfNulls(size)
        }
    }
}
