/*
 * Holds text styling values: five style strings, a line height, scaling settings and an optional
 * font family, each with a default so any subset can be given. Equality and hashing cover all
 * eight properties. The Parcelable methods write and read them in one fixed order so the object
 * can pass through a Parcel.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Typography(
  val align: String = "",
  val weight: String = "",
  val style: String = "",
  val size: String = "",
  val transform: String = "",
  val lineHeight: Float = 1.0f,
  val scaling: TypographyScalingAttributes = TypographyScalingAttributes(),
  val fontFamily: String? = null,
) : Parcelable {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Typography) return false

    if (align != other.align) return false
    if (weight != other.weight) return false
    if (style != other.style) return false
    if (size != other.size) return false
    if (transform != other.transform) return false
    // compareTo rather than == makes NaN equal to NaN and 0.0f differ from -0.0f, which matches
    // Float.hashCode below, so equal objects hash alike.
    if (lineHeight.compareTo(other.lineHeight) != 0) return false
    if (scaling != other.scaling) return false
    if (fontFamily != other.fontFamily) return false

    return true
  }

  override fun hashCode(): Int {
    var result = align.hashCode()
    result = 31 * result + weight.hashCode()
    result = 31 * result + style.hashCode()
    result = 31 * result + size.hashCode()
    result = 31 * result + transform.hashCode()
    result = 31 * result + lineHeight.hashCode()
    result = 31 * result + scaling.hashCode()
    result = 31 * result + (fontFamily?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "Typography(align=$align, weight=$weight, style=$style, size=$size, transform=$transform, " +
      "lineHeight=$lineHeight, scaling=$scaling, fontFamily=$fontFamily)"

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The field order here must match createFromParcel exactly, because a Parcel keeps no names.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      writeString(align)
      writeString(weight)
      writeString(style)
      writeString(size)
      writeString(transform)
      writeFloat(lineHeight)
      // Scaling is written inline with no null marker, since it is never null, and is read back
      // directly through its CREATOR.
      scaling.writeToParcel(parcel, flags)
      writeString(fontFamily)
    }
  }

  companion object {
    @field:JvmField
    val CREATOR: Parcelable.Creator<Typography> = TypographyCreator()
  }

  class TypographyCreator : Parcelable.Creator<Typography> {

    override fun createFromParcel(parcel: Parcel): Typography {
      return parcel.run {
        // The five style strings are never written as null, so the !! reads hold for parcels made
        // by writeToParcel; only fontFamily may come back null.
        Typography(
          align = this.readString()!!,
          weight = this.readString()!!,
          style = this.readString()!!,
          size = this.readString()!!,
          transform = this.readString()!!,
          lineHeight = readFloat(),
          scaling = TypographyScalingAttributes.CREATOR.createFromParcel(this),
          fontFamily = this.readString(),
        )
      }
    }

    override fun newArray(size: Int): Array<Typography?> {
      return arrayOfNulls(size)
    }
  }
}
