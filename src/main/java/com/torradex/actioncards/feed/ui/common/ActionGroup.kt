package com.torradex.actioncards.feed.ui.common

/** A group of rows of a card's action sheet, shown one after another (see ModalActionGroups). */
data class ActionGroup(val actions: List<ModalItem>)
