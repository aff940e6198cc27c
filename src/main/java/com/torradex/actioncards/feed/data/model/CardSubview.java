/*
 * Card view with a required title that passes its layout nodes to the parent CardView; the
 * annotation asks Moshi for a JSON adapter.
 */
package com.torradex.actioncards.feed.data.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class CardSubview extends CardView {
  private final String title;

  public CardSubview(List<LayoutNode> nodes, String title) {
    super(nodes);
    Intrinsics.checkNotNullParameter(nodes, "nodes");
    Intrinsics.checkNotNullParameter(title, "title");
    this.title = title;
  }

  public final String getTitle() {
    return title;
  }
}
