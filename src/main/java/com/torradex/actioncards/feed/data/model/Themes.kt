package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Plain class, so equality, hashing and the Parcel layout are written by hand below and must
 * change together.
 */
@JsonClass(generateAdapter = true)
 class  Themes(

    val feed: Theme = Theme(),


    val workflow: Theme = Theme(),

    val fontFamilies: List<FontFamily> = ArrayList(),
):Parcelable {
    override fun describeContents(): Int {
        return 0 // Return 0 if there are no special objects
    }

    // Write object data into the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order is feed, workflow, family count, then each family; createFromParcel relies on the
        // same order.
        feed.writeToParcel(parcel, flags)     // Serialize feed
        workflow.writeToParcel(parcel, flags) // Serialize workflow

        parcel.writeInt(fontFamilies.size) // Write size for List<FontFamily>
        for (family in fontFamilies) {
            family.writeToParcel(parcel, flags) // Serialize each FontFamily
        }

    }

    companion object CREATOR : Parcelable.Creator<Themes> {
        // Recreate object from parcel
        override fun createFromParcel(parcel: Parcel): Themes {
            // feed and workflow are always written, so no presence flag is needed.
            val feed = Theme.createFromParcel(parcel)           // Deserialize feed
            val workflow = Theme.createFromParcel(parcel)

            val familiesSize = parcel.readInt()
            val fontFamilies = mutableListOf<FontFamily>()
            for (i in 0 until familiesSize) {
                fontFamilies.add(FontFamily.CREATOR.createFromParcel(parcel))
            }

            return Themes(feed, workflow, fontFamilies)
        }

        // Create an array of requested size
        override fun newArray(size: Int): Array<Themes?> {
            return arrayOfNulls(size)
        }
    }
    override fun toString(): String {
        return "Themes(feed=$feed, workflow=$workflow, fontFamilies=$fontFamilies)"
    }

    /**
     * fontFamilies is compared as a list, so the same families in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true // Check if same reference
        if (other !is Themes) return false // Check if same type

        // Compare relevant fields
        if (feed != other.feed) return false
        if (workflow != other.workflow) return false
        if (fontFamilies != other.fontFamilies) return false
        return true // All relevant fields are equal
    }

    /**
     * Uses the same three fields as equals.
     */
    override fun hashCode(): Int {
        var result = feed.hashCode()
        result = 31 * result + workflow.hashCode()
        result = 31 * result + fontFamilies.hashCode()
        return result
    }

}
