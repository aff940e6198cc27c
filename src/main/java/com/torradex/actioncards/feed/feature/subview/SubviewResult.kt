/*
 * Lists the three outcomes a subview response can end in.
 */
package com.torradex.actioncards.feed.feature.subview

sealed class SubviewResult {
    object Submitted : SubviewResult()
    object Failed    : SubviewResult()
    object Rejected  : SubviewResult()
}
