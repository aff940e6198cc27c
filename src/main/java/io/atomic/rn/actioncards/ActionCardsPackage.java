/*
 * Registers the session native module and the stream-container and single-card view managers with
 * React Native. It also ties the SDK's background services to the foreground state of the whole
 * app. Every createViewManagers call queues a task on the UI thread, but only the first run adds
 * the process-wide lifecycle observer, and later runs return at once because of the static flag.
 */
package io.atomic.rn.actioncards;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import app.identity.AtomicSdk;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class ActionCardsPackage implements ReactPackage {
  // Only read and written on the main thread.
  private static boolean lifecycleObserverAdded = false;

  @Override
  public List<NativeModule> createNativeModules(
      ReactApplicationContext context) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new AACRNSession(context));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(
      ReactApplicationContext context) {
    List<ViewManager> modules = new ArrayList<>();
    modules.add(new AACRNStreamContainerManager());
    modules.add(new AACRNSingleCardViewManager());

    // ProcessLifecycleOwner observers must be added on the main thread. Only the first call to this
    // method adds an observer.
    context.runOnUiQueueThread(
      new Runnable() {
        // ProcessLifecycleOwner reports ON_STOP when the app as a whole goes to the background and
        // ON_RESUME when it returns, so services stop and restart with it. Other events are
        // ignored.
        private void handleLifecycle(LifecycleOwner source, Lifecycle.Event event) {
          if (event == Lifecycle.Event.ON_STOP) {
            Logger.debug("React Native", "Application backgrounded", "");
            AtomicSdk.stopServices();
          } else if (event == Lifecycle.Event.ON_RESUME) {
            Logger.debug("React Native", "Application foregrounded", "");
            AtomicSdk.startServices();
          }
        }

        @Override
        public void run() {
          if (lifecycleObserverAdded) {
            return;
          }
          // The flag is set before adding so that any later queued run, even one from another
          // React context, never registers a second observer.
          lifecycleObserverAdded = true;
          ProcessLifecycleOwner.get().getLifecycle().addObserver(
            (LifecycleEventObserver) (source, event) -> handleLifecycle(source, event)
          );
        }
      }
    );
    return modules;
  }
}
