/*
 * Carries one card's context, including its source, ids, status, layout, stream position, styling
 * and actions, and flattens it into an Android Parcel by hand. A Parcel has no field names, so
 * writeToParcel and createFromParcel must handle fields in exactly the same order.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.style.model.ThemeStyler
import analytics.CardActionSource

@Keep
data class CardFeedContext(
    val source: CardActionSource,
    val containerInstanceId: String? = null,
    val cardId: String? = null,
    val cardStatus: String? = null,
    var layoutId: String? = null,
    val cardPositionInStream: Int? = null,
    val streamLength: Int? = null,
    val themeManager: ThemeStyler,
    val cardActions: CardActions
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(source.name)
        out.writeString(containerInstanceId)
        out.writeString(cardId)
        out.writeString(cardStatus)
        out.writeString(layoutId)
        // A nullable Int is written as a 0/1 presence flag, and the value follows only when the
        // flag is 1.
        if (cardPositionInStream == null)
            out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(cardPositionInStream)
        }
        if (streamLength == null)
            out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(streamLength)
        }
        out.writeParcelable(themeManager, flags)
        // CardActions is written inline with no class name, so it is read back directly through
        // CardActions.CREATOR.
        cardActions.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardFeedContext> {
            override fun createFromParcel(parcel: Parcel): CardFeedContext {
                // Kotlin evaluates arguments left to right, so these reads follow the write order.
                // The first string must be non-null and name a CardActionSource constant, or
                // valueOf throws.
                return CardFeedContext(
                    CardActionSource.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readParcelable(CardFeedContext::class.java.classLoader)!!,
                    CardActions.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<CardFeedContext?> {
                return arrayOfNulls(size)
            }
        }
    }
}
