/*
 * Defines the one event the subview view model emits, which pairs a response result with the
 * action that triggered it.
 */
package com.torradex.actioncards.feed.feature.subview

import com.torradex.actioncards.feed.ui.common.ModalMarker
import events.ActionEvent

sealed class SubviewEvent : ModalMarker {
    class ResponseEvent(val result: SubviewResult, val event: ActionEvent) : SubviewEvent()
}
