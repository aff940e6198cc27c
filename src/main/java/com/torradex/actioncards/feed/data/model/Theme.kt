package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Parcel layout and equality are hand-written here, so a new property must be added to
 * writeToParcel, createFromParcel, equals, hashCode and toString together.
 */
@JsonClass(generateAdapter = true)
 class Theme(

    val name: String = "",

    val colors: Map<String, Map<String, Color>> = HashMap(),

    val typography: Map<String, Typography> = HashMap(),

    val shape: Map<String, Map<String, Any?>> = HashMap(),

): Parcelable {

    override fun describeContents(): Int {
        return 0 // Return 0 if there are no special objects
    }

    /**
     * Layout is name, then each map as a count followed by its entries, nested maps as key, inner
     * count, inner entries; createFromParcel reads in exactly this order, so both sides change
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Write the name
        parcel.writeString(name)

        // Write colors map
        parcel.writeInt(colors.size) // write the size of the colors map for deserialization
        for ((key, value) in colors) {
            parcel.writeString(key) // write the color type
            parcel.writeInt(value.size) // write the size of each color type map

            for ((colorKey, colorValue) in value) {
                parcel.writeString(colorKey) // write the color key
                colorValue.writeToParcel(parcel, flags) // write each Color object
            }
        }
        // write typography map
        parcel.writeInt(typography.size)
        for ((key, value) in typography) {
            parcel.writeString(key) // write the typography type
            value.writeToParcel(parcel, flags)
        }
        // write shape map
        parcel.writeInt(shape.size)
        for ((key, value) in shape) {
            parcel.writeString(key) // write the shape type
            parcel.writeInt(value.size) // write the size of each shape type map

            for ((shapeKey, shapeValue) in value) {
                parcel.writeString(shapeKey) // write the shape key
                // Shape values are untyped, so each must be a type Parcel.writeValue can marshal
                // (strings, numbers, booleans, lists, maps and the like), or writing throws.
                parcel.writeValue(shapeValue) // write the shape value
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Theme> {
        override fun createFromParcel(parcel: Parcel): Theme {

            // Read the name
            val name = parcel.readString()!!

            // Read colors map
            val colorsSize = parcel.readInt()
            val colors = mutableMapOf<String, MutableMap<String, Color>>()
            for (i in 0 until colorsSize) {
                val colorType = parcel.readString() ?: ""
                val colorMapSize = parcel.readInt()
                val colorMap = mutableMapOf<String, Color>()

                for (j in 0 until colorMapSize) {
                    val colorKey = parcel.readString() ?: ""
                    val color = Color.CREATOR.createFromParcel(parcel) // Deserialize Color object
                    colorMap[colorKey] = color
                }

                colors[colorType] = colorMap
            }
            // Read typography map
            val typographySize = parcel.readInt()
            val typography = mutableMapOf<String, Typography>()
            for (i in 0 until typographySize) {
                val typographyType = parcel.readString() ?: ""
                typography[typographyType] = Typography.CREATOR.createFromParcel(parcel)
            }
            // Read shape map
            val shapeSize = parcel.readInt()
            val shape = mutableMapOf<String, MutableMap<String, Any?>>()
            for (i in 0 until shapeSize) {
                val shapeType = parcel.readString() ?: ""
                val shapeMapSize = parcel.readInt()
                val shapeMap = mutableMapOf<String, Any?>()

                for (j in 0 until shapeMapSize) {
                    val shapeKey = parcel.readString() ?: ""
                    // Theme's class loader is used so nested Parcelable values can be resolved.
                    val shapeValue = parcel.readValue(Theme::class.java.classLoader)
                    shapeMap[shapeKey] = shapeValue
                }

                shape[shapeType] = shapeMap
            }
            // Maps come back as insertion-ordered maps rather than the original map types, which
            // is fine because equals compares map contents only.
            return Theme(name, colors, typography, shape)
        }

        override fun newArray(size: Int): Array<Theme?> {
            return arrayOfNulls(size)

        }
    }
    override fun toString(): String {
        return "Theme(name=$name, colors=$colors, typography=$typography, shape=$shape)"
    }

    /**
     * Map equality is by content, so a parceled copy equals its source whatever the entry order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true // Check if same reference
        if (other !is Theme) return false // Check if same type

        // Compare relevant fields
        if (name != other.name) return false
        if (colors != other.colors) return false
        if (typography != other.typography) return false
        if (shape != other.shape) return false
        return true // All relevant fields are equal
    }

    /**
     * Uses the same four fields as equals, keeping equal themes at equal hash codes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + typography.hashCode()
        result = 31 * result + shape.hashCode()
        return result
    }

}
