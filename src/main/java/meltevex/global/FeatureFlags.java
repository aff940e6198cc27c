/*
 * Feature flags whose isEnabled returns false. DefaultFeatureFlags is a single-instance subclass
 * that does not override it, and Default refers to that instance.
 */
package meltevex.global;

public class FeatureFlags {
   public static final class DefaultFeatureFlags
          extends FeatureFlags {
      public static final DefaultFeatureFlags INSTANCE;

      private DefaultFeatureFlags() {
      }

      static {
         INSTANCE = new DefaultFeatureFlags();
      }
   }

   /**
    * The plain flags, as feed results name them.
    */
   public static final FeatureFlags Default = DefaultFeatureFlags.INSTANCE;

   public boolean isEnabled() {
      return false;
   }
}
