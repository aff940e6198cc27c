/*
 * Adapts a one-argument Kotlin function into a lifecycle Observer, calling it with each changed
 * value and exposing it as the function delegate.
 */
package com.torradex.actioncards.feed.feature.cardfeed;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class FunctionObserver implements Observer, FunctionAdapter {
  private final Function1 function;

  FunctionObserver(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final Function<?> getFunctionDelegate() {
    return this.function;
  }

  @Override
  public final void onChanged(Object p0) {
    function.invoke(p0);
  }

  /**
   * Equal only to another Observer that is also a FunctionAdapter wrapping an equal function, so
   * two wrappers of the same function match. hashCode uses the same delegate to stay consistent
   * with this.
   */
  @Override
  public final boolean equals(Object other) {
    if (other instanceof Observer) {
      if (other instanceof FunctionAdapter)
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()); 
      return false;
    } 
    return false;
  }

  @Override
  public final int hashCode() {
    return getFunctionDelegate().hashCode();
  }
}
