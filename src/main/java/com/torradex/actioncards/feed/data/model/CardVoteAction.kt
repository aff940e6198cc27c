/*
 * Holds a single overflow flag, defaulting to true, that Moshi reads through a generated adapter
 * and that travels in a Parcel as one int.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * ActionCard Votes.
 */
@JsonClass(generateAdapter = true)
data class CardVoteAction constructor(
    val overflow: Boolean = true
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and createFromParcel maps any nonzero int back to true,
        // so the two methods must stay in step.
        out.writeInt(if (overflow) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardVoteAction> {

            override fun createFromParcel(parcel: Parcel): CardVoteAction {
                return CardVoteAction(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<CardVoteAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
