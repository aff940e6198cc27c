/*
 * Describes a font face by family, optional source, weight and style; Moshi parses it through a
 * generated adapter and it can be passed between components as a Parcelable.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * ActionCard Font Family.
 */
@JsonClass(generateAdapter = true)
data class FontFamily (
    val fontFamily: String,
    val src: String? = null,
    val weight: String,
    val style: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The four strings are written in declaration order and read back by position in
        // createFromParcel, so adding or reordering a field means changing both methods together.
        out.writeString(fontFamily)
        out.writeString(src)
        out.writeString(weight)
        out.writeString(style)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FontFamily> {

            override fun createFromParcel(parcel: Parcel): FontFamily {
                return FontFamily(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FontFamily?> {
                return arrayOfNulls(size)
            }
        }
    }
}
