package guard;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import logging.Logger;

/**
 * Keeps an optional feature from crashing its host: an error reported for an owner (a class or an
 * instance) is logged, and that owner is disabled from then on, so its later calls return early.
 */
public final class CrashGuard {

  private static final Map<Object, Boolean> disabled = Collections.synchronizedMap(new WeakHashMap<>());

  private CrashGuard() {}

  public static boolean isDisabled(Object owner) {
    return disabled.containsKey(owner);
  }

  public static void handleError(Throwable error, Object owner) {
    disabled.put(owner, Boolean.TRUE);
    Logger.error(error, "Disabled " + owner + " after an error");
  }
}
