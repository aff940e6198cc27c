package com.torradex.actioncards.feed.ui.common;

/**
 * A modal item defines an action or a separator that is being populated in the bottom sheet.
 * Actions are rows with an icon and text that trigger a callback; separators are divider rows.
 */
public class ModalItem {
}
