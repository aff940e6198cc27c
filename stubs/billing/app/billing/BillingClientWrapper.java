package app.billing;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in (stubs/) for the billing client wrapper of the purchase logger: billing is not rebuilt here. It reaches no store and
 * knows no purchases (unpaid): the purchase cache starts empty and purchase logging starts
 * disabled; only a test's own call may fill or enable them.
 */
public final class BillingClientWrapper {

  public static final Companion companion = new Companion();

  private BillingClientWrapper() {}

  /** Runs the task for the product type ("inapp", "subs"); the stand-in store is always ready. */
  public void runIfAvailable(String productType, Runnable task) {
    task.run();
  }

  /** Same as runIfAvailable, for a client without the newer purchase query. */
  public void runFallback(String productType, Runnable task) {
    task.run();
  }

  public static final class Companion {
    private final BillingClientWrapper client = new BillingClientWrapper();
    private final AtomicBoolean enabled = new AtomicBoolean(false);
    private final Map<String, Object> purchaseCache = new ConcurrentHashMap<>();

    private Companion() {}

    public BillingClientWrapper getClient(Context context) {
      return client;
    }

    public AtomicBoolean getEnabled() {
      return enabled;
    }

    public Map<String, Object> getPurchaseCache() {
      return purchaseCache;
    }

    public String getPurchaseCacheKey() {
      return "purchase_cache";
    }
  }
}
