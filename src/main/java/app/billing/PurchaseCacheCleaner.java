/*
 * Runs a purchase cache clean-up through the billing client wrapper. initialize picks a callback
 * based on library and client availability, and either callback ends in clearPurchaseCache, which
 * hands the shared cache and its key to BillingUtils and then empties the cache. Each method first
 * checks CrashGuard and sends any Throwable to it instead of throwing.
 */
package app.billing;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import guard.CrashGuard;

/**
 * Asks the billing client to run the purchase cache clean-up for in-app purchases, when the billing library is
 * present and the client is enabled.
 */
public final class PurchaseCacheCleaner {

  private PurchaseCacheCleaner() {}

  public static final PurchaseCacheCleaner instance = new PurchaseCacheCleaner();

  public static void initialize(Context context) {
    if (CrashGuard.isDisabled(PurchaseCacheCleaner.class)) {
      return;
    }
    try {
      Intrinsics.checkNotNullParameter(context, "context");
      // Returns quietly when findClass yields null for the billing Purchase class name.
      if (BillingAvailability.findClass("com.android.billingclient.api.Purchase") == null) {
        return;
      }
    
      BillingClientWrapper client = BillingClientWrapper.companion.getClient(context);
      if (client == null) {
        return;
      }

      // Nothing runs unless the wrapper's shared enabled flag is set at call time.
      // BillingUtils.isAvailable then picks runIfAvailable or runFallback; both get the "inapp"
      // type and differ only in the callback.
      if (BillingClientWrapper.companion.getEnabled().get()) {
        if (BillingUtils.isAvailable()) {
          client.runIfAvailable("inapp", PurchaseCacheCleaner::clearInAppCache);
        } else {
          client.runFallback("inapp", PurchaseCacheCleaner::clearSubsCache);
        }
      }
    } catch (Throwable t) {
      CrashGuard.handleError(t, PurchaseCacheCleaner.class);
    }
  }

  /**
   * Both callbacks have the same body, so initialize does the same clean-up on either path.
   */
  private static void clearInAppCache() {
    if (CrashGuard.isDisabled(PurchaseCacheCleaner.class)) {
      return;
    }
    try {
      instance.clearPurchaseCache();
    } catch (Throwable t) {
      CrashGuard.handleError(t, PurchaseCacheCleaner.class);
    }
  }

  private static void clearSubsCache() {
    if (CrashGuard.isDisabled(PurchaseCacheCleaner.class)) {
      return;
    }
    try {
      instance.clearPurchaseCache();
    } catch (Throwable t) {
      CrashGuard.handleError(t, PurchaseCacheCleaner.class);
    }
  }

  private void clearPurchaseCache() {
    if (CrashGuard.isDisabled(this)) {
      return;
    }
    try {
      // The cache goes to clearCache before it is emptied. Reversing these two steps would hand
      // clearCache an empty cache.
      BillingUtils.clearCache(
        BillingClientWrapper.companion.getPurchaseCache(),
        BillingClientWrapper.companion.getPurchaseCacheKey()
      );
      BillingClientWrapper.companion.getPurchaseCache().clear();
    } catch (Throwable t) {
      CrashGuard.handleError(t, this);
    }
  }
}
