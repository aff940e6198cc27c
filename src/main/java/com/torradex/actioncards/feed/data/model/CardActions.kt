/*
 * Groups a card's four actions: dismiss and snooze as CardActionType, and voteUp and voteDown as
 * CardVoteAction. The Parcel layout is the four children written back to back with no tags or
 * lengths. Because of that, createFromParcel must read them in exactly the order writeToParcel
 * wrote them. equals and hashCode take all four into account.
 */
package com.torradex.actioncards.feed.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Class for actions for the card.
 */
@JsonClass(generateAdapter = true)
class CardActions(
        val dismiss: CardActionType = CardActionType(),
        val snooze: CardActionType = CardActionType(),
        val voteUp: CardVoteAction = CardVoteAction(),
        val voteDown: CardVoteAction = CardVoteAction()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Save each action in order: dismiss, snooze, voteUp, voteDown.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each child writes its fields directly, so reordering these calls without changing
        // createFromParcel misreads every later field.
        dismiss.writeToParcel(dest, flags)
        snooze.writeToParcel(dest, flags)
        voteUp.writeToParcel(dest, flags)
        voteDown.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other as? CardActions) == null) return false
        val that: CardActions = other
        // Delegates to each child's equals; for CardActionType that means comparing both flags.
        if (dismiss != that.dismiss) return false
        if (snooze != that.snooze) return false
        if (voteUp != that.voteUp) return false
        return if (voteDown != that.voteDown) false else true
    }

    override fun hashCode(): Int {
        // Combines the hashes in field order with multiplier 31; if the four hashes were 1, 2, 3
        // and 4, the result is ((1*31+2)*31+3)*31+4 = 31810.
        var result: Int = dismiss.hashCode()
        result = 31 * result + snooze.hashCode()
        result = 31 * result + voteUp.hashCode()
        result = 31 * result + voteDown.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardActions(dismiss=$dismiss, snooze=$snooze, voteUp=$voteUp, voteDown=$voteDown)"
    }

    companion object CREATOR : Parcelable.Creator<CardActions> {
        /**
         * Arguments are evaluated left to right, so the reads follow the writing order: two
         * CardActionType readers, then two CardVoteAction readers.
         */
        override fun createFromParcel(parcel: Parcel): CardActions {
            // Recover each action in the order it was written.
            return CardActions(CardActionType.CREATOR.createFromParcel(parcel), CardActionType.CREATOR.createFromParcel(parcel), CardVoteAction.CREATOR.createFromParcel(parcel), CardVoteAction.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CardActions?> {
            return arrayOfNulls(size)
        }
    }
}
