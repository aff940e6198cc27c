/*
 * Immutable request body that pairs a card instance id with a stream container id, both required
 * to be non-null. Equality, hashing and the string form all derive from exactly those two values.
 * The @JsonClass annotation has Moshi use a generated adapter, which is
 * DismissRequestBodyJsonAdapter.
 */
package com.torradex.actioncards.feed.repositories;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class DismissRequestBody {
  private final String cardInstanceId;
  private final String streamContainerId;

  public DismissRequestBody(String cardInstanceId, String streamContainerId) {
    // Null for either argument is rejected here, which is what lets hashCode call hashCode() on
    // both fields without a null check.
    Intrinsics.checkNotNullParameter(cardInstanceId, "cardInstanceId");
    Intrinsics.checkNotNullParameter(streamContainerId, "streamContainerId");
    this.cardInstanceId = cardInstanceId;
    this.streamContainerId = streamContainerId;
  }

  public final String getCardInstanceId() {
    return cardInstanceId;
  }

  public final String getStreamContainerId() {
    return streamContainerId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DismissRequestBody)) {
      return false;
    }
    DismissRequestBody body = (DismissRequestBody) o;
    if (!Intrinsics.areEqual(cardInstanceId, body.cardInstanceId)) {
      return false;
    }
    if (!Intrinsics.areEqual(streamContainerId, body.streamContainerId)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Consistent with equals: two bodies holding the same pair of ids produce the same hash.
    return cardInstanceId.hashCode() * 31 + streamContainerId.hashCode();
  }

  @Override
  public String toString() {
    return "DismissRequestBody(cardInstanceId=" + cardInstanceId + ", streamContainerId=" + streamContainerId + ")";
  }
}
