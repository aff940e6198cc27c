/*
 * Immutable wrapper for a single boolean ok flag, compared, hashed and printed by that flag alone;
 * Moshi serialises it through the generated OkResponseJsonAdapter.
 */
package com.torradex.actioncards.feed.repositories;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class OkResponse {
  private final boolean ok;

  public OkResponse(boolean ok) {
    this.ok = ok;
  }

  public final boolean getOk() {
    return ok;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OkResponse)) {
      return false;
    }
    OkResponse response = (OkResponse) o;
    return ok == response.ok;
  }

  @Override
  public int hashCode() {
    // Yields 1 for true and 0 for false.
    int value = this.ok ? 1 : 0;
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "OkResponse(ok=" + ok + ")";
  }
}
