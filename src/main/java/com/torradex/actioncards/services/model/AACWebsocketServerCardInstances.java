/*
 * Immutable server payload that holds a list of cards and a separate total count, decoded through
 * a Moshi-generated adapter. toCardFeed turns it into a CardFeed built from the cards alone.
 * Equality and hashing cover both the list and the count.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import com.torradex.actioncards.feed.data.model.Card;
import com.torradex.actioncards.feed.data.model.CardFeed;

import java.util.List;

import com.squareup.moshi.JsonClass;

import kotlin.collections.CollectionsKt;

@JsonClass(generateAdapter = true)
public final class AACWebsocketServerCardInstances {
    private final List<Card> instances;
    private final int totalCards;

    /**
     * instances must be non-null but may be empty. totalCards is stored as given, with no check
     * against instances.size().
     */
    public AACWebsocketServerCardInstances(List<Card> instances, int totalCards) {
        Intrinsics.checkNotNullParameter(instances, "instances");
        this.instances = instances;
        this.totalCards = totalCards;
    }

    public final List<Card> getInstances() {
        return this.instances;
    }

    public final int getTotalCards() {
        return this.totalCards;
    }

    /**
     * Copies the cards into a new mutable list before building the feed, so changes to the feed's
     * list do not reach this payload's list; totalCards is not passed on.
     */
    public final CardFeed toCardFeed() {
        return new CardFeed(CollectionsKt.toMutableList(this.instances));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AACWebsocketServerCardInstances)) {
            return false;
        }
        AACWebsocketServerCardInstances other = (AACWebsocketServerCardInstances) obj;
        if (!Intrinsics.areEqual(this.instances, other.instances)) {
            return false;
        }
        // Equal lists with different totals are unequal, so the count matters even when the cards
        // match.
        return this.totalCards == other.totalCards;
    }

    public int hashCode() {
        // Follows the same 31-multiplier pattern: instances hash times 31, plus the int hash of
        // totalCards, which is the int value itself.
        return (this.instances.hashCode() * 31) + Integer.hashCode(this.totalCards);
    }

    public String toString() {
        return "AACWebsocketServerCardInstances(instances=" + this.instances + ", totalCards=" + this.totalCards + ')';
    }
}
