package com.torradex.actioncards.feed.ui.common;

/**
 * A marker interface.
 */
public interface ModalMarker {
}
