/*
 * Holds whether text size scaling is on, plus optional minimum and maximum size strings,
 * defaulting to off with no limits. Equality and hashing use all three values. The Parcelable
 * methods write and read them in one fixed order.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TypographyScalingAttributes(
    val enabled: Boolean = false,
    val minimumSize: String? = null,
    val maximumSize: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypographyScalingAttributes) return false

        if (enabled != other.enabled) return false
        if (minimumSize != other.minimumSize) return false
        if (maximumSize != other.maximumSize) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans hash as 1 or 0 and each null string adds 0, so an instance with all defaults
        // hashes to 0.
        var result = if (enabled) 1 else 0
        result = 31 * result + (minimumSize?.hashCode() ?: 0)
        result = 31 * result + (maximumSize?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "TypographyScalingAttributes(enabled=$enabled, minimumSize=$minimumSize, maximumSize=$maximumSize)"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The Parcel carries the boolean as an int, 1 for true and 0 for false.
            writeInt(if (enabled) 1 else 0)
            writeString(minimumSize)
            writeString(maximumSize)
        }
    }

    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<TypographyScalingAttributes> =
            TypographyScalingAttributesCreator()
    }

    class TypographyScalingAttributesCreator : Parcelable.Creator<TypographyScalingAttributes> {

        override fun createFromParcel(parcel: Parcel): TypographyScalingAttributes {
            return parcel.run {
                // Kotlin evaluates arguments left to right, so the int and the two strings are
                // read in the order writeToParcel wrote them; any nonzero int reads back as true.
                TypographyScalingAttributes(readInt() != 0, readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<TypographyScalingAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
