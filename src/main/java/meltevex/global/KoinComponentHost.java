package meltevex.global;

import app.identity.AtomicSdk;

import logging.Logger;

import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.koin.core.component.KoinComponent;

import static kotlin.jvm.internal.Intrinsics.checkNotNull;

public interface KoinComponentHost extends KoinComponent {

      /**
       * The SDK's own Koin application (see KoinInstance), not the global one.
       */
      @Override
      default Koin getKoin() {
            return DefaultImpls.getKoin(this);
      }

      /**
       * A utility class for retrieving a Koin instance.
       * Provides helper methods to interact with the Koin dependency injection framework.
       */
      final class DefaultImpls {


            /**
             * Initializes Koin with default modules if it has not been initialized yet.
             * Retrieves the Koin instance from the host and returns it.
             *
             * @return The Koin instance for the host class.
             */
            public static Koin getKoin(KoinComponentHost host) {
                  // When no Koin application exists, the SDK is initialized with defaults using
                  // the context AtomicSdk holds, and then lookup proceeds.
                  if (KoinInstance.INSTANCE.getKoinApplication() == null) {
                        Logger.log("ActionCardKoinComponent", "*** koinApplication was null so recreating");

                        AtomicSdk sdkCompanion = AtomicSdk.INSTANCE;
                        sdkCompanion.initialize(sdkCompanion.getAppContext());
                  }
                  KoinApplication koinApplication1= KoinInstance.INSTANCE.getKoinApplication();
                  // Throws if initialization still left no Koin application.
                  checkNotNull(koinApplication1);
                  return koinApplication1.getKoin();
            }
      }
}
