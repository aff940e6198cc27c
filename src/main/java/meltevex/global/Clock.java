package meltevex.global;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.Instant;

public final class Clock {
  @NonNull
  public final Instant now2() {
    Instant now = Instant.now();
    // This throws if the call yields null, so now2 never returns null.
    Intrinsics.checkNotNullExpressionValue(now, "now()");
    return now;
  }

  /**
   * The current instant, as the token delegate asks for it (see now2).
   */
  @NonNull
  public final Instant now() {
    return now2();
  }

  public final long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
