/*
 * Moshi model for user metrics JSON, holding an optional aggregates tree of cards, totals and
 * per-container entries. Its count methods walk that tree with a null check at each level and
 * return 0 whenever a level is missing. Unseen counts also consult the MELTEVEXGlobal instance:
 * when it and its getPendingCardIds list exist, unseen IDs found in that list are left out of the
 * count.
 */
package com.torradex.actioncards.sdk;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import meltevex.global.MELTEVEXGlobal;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
@Keep
public final class AACUserMetrics {

    /**
     * Null when the JSON had no aggregates object; every count method then returns 0.
     */
    private final AACUserMetricsAggregates aggregates;

    public AACUserMetrics(@Json(name = "aggregates") AACUserMetricsAggregates aggregates) {
        this.aggregates = aggregates;
    }

    /**
     * Counts IDs from aggregates.cards.total.unseenCardInstanceIds. For example, unseen [a, b, c]
     * with pending [b] gives 2, while the same list with no global instance or a null pending list
     * gives 3. Duplicate IDs in the unseen list are each counted.
     */
    private final int getRealUnseenCards() {
        List<String> unseenCardInstanceIds = null;
        if (this.aggregates != null) {
            AACUserMetricsCards cards = this.aggregates.getCards();
            if (cards != null) {
                AACUserMetricsTotal total = cards.getTotal();
                if (total != null) {
                    unseenCardInstanceIds = total.getUnseenCardInstanceIds();
                }
            }
        }

        MELTEVEXGlobal global = MELTEVEXGlobal.Companion.getInstance();
        if (global != null) {
            List<String> pendingCardIds = global.getPendingCardIds();
            if (pendingCardIds != null) {
                if (unseenCardInstanceIds == null) {
                    return 0;
                }
                // Unseen cards that are not pending locally
                List<String> filtered = new ArrayList<>();
                // List.contains is a linear scan, so this loop costs the unseen size times the
                // pending size.
                Iterator<String> iterator = unseenCardInstanceIds.iterator();
                while (iterator.hasNext()) {
                    String element = iterator.next();
                    if (!pendingCardIds.contains(element)) {
                        filtered.add(element);
                    }
                }
                return filtered.size();
            }
        }

        return unseenCardInstanceIds != null ? unseenCardInstanceIds.size() : 0;
    }

    public final AACUserMetricsAggregates getAggregates() {
        return this.aggregates;
    }

    /**
     * Counts total.activeCardInstanceIds without consulting pending IDs, unlike getUnseenCards.
     */
    public final int getTotalCards() {
        if (this.aggregates != null) {
            AACUserMetricsCards cards = this.aggregates.getCards();
            if (cards != null) {
                AACUserMetricsTotal total = cards.getTotal();
                if (total != null) {
                    List<String> cardsList = total.getActiveCardInstanceIds();
                    if (cardsList != null) {
                        return cardsList.size();
                    }
                }
            }
        }

        return 0;
    }

    public final int getUnseenCards() {
        return this.getRealUnseenCards();
    }

    /**
     * Uses the first byContainer entry whose containerId equals the argument, and ignores later
     * entries with the same id. A match with no active list gives 0 rather than searching on.
     * Throws NullPointerException for a null id.
     */
    public final int totalCardsForStreamContainer(String streamContainerId) {
        Intrinsics.checkNotNullParameter(streamContainerId, "streamContainerId");
        List<AACUserMetricsContainer> byContainer = null;
        if (this.aggregates != null) {
            AACUserMetricsCards cards = this.aggregates.getCards();
            if (cards != null) {
                byContainer = cards.getByContainer();
            }
        }

        if (byContainer == null) {
            byContainer = CollectionsKt.emptyList();
        }

        Iterator<AACUserMetricsContainer> iterator = byContainer.iterator();

        while (iterator.hasNext()) {
            AACUserMetricsContainer container = iterator.next();
            if (Intrinsics.areEqual(container.getContainerId(), streamContainerId)) {
                List<String> activeCardInstanceIds = container.getActiveCardInstanceIds();
                if (activeCardInstanceIds != null) {
                    return activeCardInstanceIds.size();
                }

                return 0;
            }
        }

        return 0;
    }

    /**
     * Scans byContainer for entries whose containerId matches. If the global instance or its
     * pending list is missing, the first match's unseen list size is returned unfiltered.
     * Otherwise a match with no unseen list is passed over and the scan moves to any later entry
     * with the same id, and the first match that has a list returns its count minus pending IDs.
     * No usable match gives 0.
     */
    public final int unseenCardsForStreamContainer(String streamContainerId) {
        Intrinsics.checkNotNullParameter(streamContainerId, "streamContainerId");
        List<AACUserMetricsContainer> byContainer = null;
        if (this.aggregates != null) {
            AACUserMetricsCards cards = this.aggregates.getCards();
            if (cards != null) {
                byContainer = cards.getByContainer();
            }
        }

        if (byContainer == null) {
            byContainer = CollectionsKt.emptyList();
        }

        Iterator<AACUserMetricsContainer> iterator = byContainer.iterator();
        AACUserMetricsContainer container;

        while (true) {
            if (!iterator.hasNext()) {
                return 0;
            }
            container = iterator.next();
            if (!Intrinsics.areEqual(container.getContainerId(), streamContainerId)) {
                continue;
            }

            // The global instance is looked up again for each matching entry, not once before the
            // loop.
            MELTEVEXGlobal global = MELTEVEXGlobal.Companion.getInstance();
            if (global == null) {
                break;
            }

            List<String> pendingCardIds = global.getPendingCardIds();
            if (pendingCardIds == null) {
                break;
            }

            if (container.getUnseenCardInstanceIds() == null) {
                continue;
            }

            List<String> containerUnseenIds = container.getUnseenCardInstanceIds();
            Collection<String> filtered = new ArrayList<>();
            for (String id : containerUnseenIds) {
                if (!pendingCardIds.contains(id)) {
                    filtered.add(id);
                }
            }

            return filtered.size();
        }

        // Reached only through a break, so container is the matching entry found in that pass.
        List<String> unseenCardInstanceIds = container.getUnseenCardInstanceIds();
        return unseenCardInstanceIds != null ? unseenCardInstanceIds.size() : 0;
    }
}
