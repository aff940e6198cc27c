package com.torradex.actioncards.feed.data.model;

import am.m_2;

import java.util.List;

import jk.i_2;

@i_2(generateAdapter = true)
public final class CardSubview extends CardView {
  private final String title;

  public CardSubview(List<LayoutNode> nodes, String title) {
    // The superclass call must come first, so nodes reaches CardView before it is checked.
    super(nodes);
    m_2.h(nodes, "nodes");
    m_2.h(title, "title");
    this.title = title;
  }

  public final String getTitle() {
    return title;
  }
}
