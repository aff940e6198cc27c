/*
 * Declares static functions taking a `ScopeUtils` receiver, typed against Koin's `Scope`,
 * `KoinScope` and `CardListUpdate`.
 */
package scope;

import container.KoinScope;
import org.koin.core.scope.Scope;
import cards.CardListUpdate;

public final class ScopeUtils {

  public static final void bindScope(ScopeUtils receiver, Scope from) {
    throw null;
  }

  public static final KoinScope getScopeInfo(ScopeUtils receiver) {
    throw null;
  }

  public static final CardListUpdate getDefinitions(ScopeUtils receiver) {
    throw null;
  }
}
