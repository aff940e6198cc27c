/*
 * Holds a color string and an opacity float, with value-based equality and Android Parcel support;
 * ColorCreator rebuilds instances from a Parcel, and the annotation asks Moshi for a JSON adapter.
 */
package com.torradex.actioncards.feed.data.model;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class Color implements Parcelable {
  public static final Parcelable.Creator<Color> CREATOR = new ColorCreator();

  private final String color;

  private final float opacity;

  public Color(String color, float opacity) {
    Intrinsics.checkNotNullParameter(color, "color");
    this.color = color;
    this.opacity = opacity;
  }

  public final String getColor() {
    return color;
  }

  public final float getOpacity() {
    return opacity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof Color)) {
      return false;
    } else {
      Color other = (Color) o;
      if (!Intrinsics.areEqual(this.color, other.color)) {
        return false;
      } else {
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        return Float.compare(this.opacity, other.opacity) == 0;
      }
    }
  }

  @Override
  public int hashCode() {
    int result = this.color.hashCode();
    // Standard 31-multiplier combination; Float.hashCode uses the same float bit view as
    // Float.compare, so colors that are equal also hash alike.
    return result * 31 + Float.hashCode(this.opacity);
  }

  @Override
  public String toString() {
    return "Color(color=" + this.color + ", opacity=" + this.opacity + ")";
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    Intrinsics.checkNotNullParameter(out, "out");
    // The write order must match createFromParcel, which reads the string and then the float.
    out.writeString(this.color);
    out.writeFloat(this.opacity);
  }

  public static final class ColorCreator implements Parcelable.Creator<Color> {
    @Override
    public final Color createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      return new Color(parcel.readString(), parcel.readFloat());
    }

    @Override
    public final Color[] newArray(int size) {
      // Required by the Parcelable.Creator contract; every slot in the new array starts as null.
      return new Color[size];
    }
  }
}
