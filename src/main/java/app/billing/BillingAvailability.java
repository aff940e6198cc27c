package app.billing;

/** Tells whether a billing library class is on the class path, without loading the library. */
public final class BillingAvailability {

  private BillingAvailability() {}

  /** Returns the class of that name, or null when it is absent. */
  public static Class<?> findClass(String className) {
    try {
      return Class.forName(className, false, BillingAvailability.class.getClassLoader());
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }
}
