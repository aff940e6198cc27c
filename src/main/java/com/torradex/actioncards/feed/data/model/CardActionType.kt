/*
 * Holds the swipe and overflow flags for one card action, both true by default. The flags are
 * readable by Moshi and passable through a Parcel. writeToParcel stores each flag as an int, swipe
 * first, and createFromParcel reads them back in that order. equals and hashCode compare both
 * flags.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Class for actions for a card.
 */
@JsonClass(generateAdapter = true)
class CardActionType(
        val swipe: Boolean = true,
        val overflow: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Save actions for swipe and overflow from card.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // True is written as 1 and false as 0; this order must match the reads in
        // createFromParcel.
        dest.writeInt(if (swipe) 1 else 0)
        dest.writeInt(if (overflow) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other as? CardActionType) == null) return false
        val that: CardActionType = other
        if (swipe != that.swipe) return false
        return if (overflow != that.overflow) false else true
    }

    override fun hashCode(): Int {
        // For example, swipe=true and overflow=false gives 31*1+0 = 31, both true gives 32, and
        // both false gives 0.
        var result: Int = if (swipe) 1 else 0
        result = 31 * result + (if (overflow) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CardActionType(swipe=$swipe, overflow=$overflow)"
    }

    companion object CREATOR : Parcelable.Creator<CardActionType> {
        /**
         * Kotlin evaluates arguments left to right, so the first readInt becomes swipe and the
         * second becomes overflow; any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel): CardActionType {
            // Recover actions for swipe and overflow from card.
            return CardActionType(parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CardActionType?> {
            return arrayOfNulls(size)
        }
    }
}
