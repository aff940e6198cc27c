package app.billing;

import java.util.Map;

/**
 * Stand-in (stubs/) for the purchase logger's billing helpers: billing is not rebuilt here, so no purchase history is kept
 * outside the in-memory cache.
 */
public final class BillingUtils {

  private BillingUtils() {}

  /** The stand-in client offers the newer purchase query. */
  public static boolean isAvailable() {
    return true;
  }

  /** Nothing is stored under the key in this build, so there is nothing more to clear. */
  public static void clearCache(Map<String, Object> cache, String key) {
  }
}
