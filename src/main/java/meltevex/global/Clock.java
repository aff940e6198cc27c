package meltevex.global;

import androidx.annotation.NonNull;

import jvm.Intrinsics;

public final class Clock {
  @NonNull
  public final wo.e_2 now2() {
    wo.e_2 now = wo.e_2.K();
    // This throws if the call yields null, so now2 never returns null.
    Intrinsics.checkNotNullExpressionValue(now, "now()");
    return now;
  }

  public final long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
