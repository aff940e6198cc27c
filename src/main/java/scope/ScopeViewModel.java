/*
 * Holds a Koin `Scope` for the `ViewModel`'s lifetime and closes it when the `ViewModel` is
 * cleared.
 */
package scope;

import androidx.lifecycle.ViewModel;
import org.koin.core.scope.Scope;

public final class ScopeViewModel extends ViewModel {
  private Scope scope;

  public final Scope getScope() {
    return this.scope;
  }

  public final void setScope(Scope scope) {
    this.scope = scope;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    Scope klScope = this.scope;
    // An already-closed or absent scope is left alone; the field is nulled either way.
    if (klScope != null && klScope.isNotClosed()) {
      klScope.getLogger().debug("Closing scope " + this.scope);
      klScope.close();
    }
    this.scope = null;
  }
}
