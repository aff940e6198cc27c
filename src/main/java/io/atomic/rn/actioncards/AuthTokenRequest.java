/*
 * Holds one pending auth-token callback under a random UUID identifier; complete hands the token
 * to the callback and then clears the reference.
 */
package io.atomic.rn.actioncards;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

public class AuthTokenRequest {
  private String requestId = UUID.randomUUID().toString();
  private Function1 callback;

  public AuthTokenRequest(Function1 callback) {
    this.callback = callback;
  }

  public String getIdentifier() {
    return requestId;
  }

  public void complete(String variables) {
    callback.invoke(variables);
    callback = null;
  }
}
