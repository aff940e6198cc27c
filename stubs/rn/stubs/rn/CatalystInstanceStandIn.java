/*
 * Serves a ReactContext with three queue getters that return one queue object, unlike React
 * Native, whose UI, native-modules and JavaScript queues run on separate threads. JavaScript and
 * native modules come from the owning ReactNativeStandIn. Every call that would load or run
 * JavaScript throws UnsupportedOperationException, and destroy only sets the flag isDestroyed
 * reports.
 */
package stubs.rn;

import android.content.res.AssetManager;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeArrayInterface;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for React Native's CatalystInstance, the bridge between native modules and the
 * JavaScript engine (CatalystInstanceImpl runs on native libraries built for Android devices).
 * It serves what a ReactContext asks of it: the queue threads, the JavaScript modules (recording
 * proxies of {@link ReactNativeStandIn}) and the native modules added there. Loading and running
 * JavaScript is not part of it.
 */
class CatalystInstanceStandIn implements CatalystInstance {
  private final ReactNativeStandIn owner;
  private final MessageQueueThread queue = new MainLooperQueue();
  private final ReactQueueConfiguration queues = new ReactQueueConfiguration() {
    @Override public MessageQueueThread getUIQueueThread() { return queue; }
    @Override public MessageQueueThread getNativeModulesQueueThread() { return queue; }
    @Override public MessageQueueThread getJSQueueThread() { return queue; }
    @Override public void destroy() { }
  };
  private boolean destroyed;

  CatalystInstanceStandIn(ReactNativeStandIn owner) {
    this.owner = owner;
  }

  @Override public ReactQueueConfiguration getReactQueueConfiguration() { return queues; }

  @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    return owner.jsModule(type);
  }

  @Override public <T extends NativeModule> boolean hasNativeModule(Class<T> type) {
    return owner.nativeModule(type) != null;
  }

  @Override public <T extends NativeModule> T getNativeModule(Class<T> type) {
    return type.cast(owner.nativeModule(type));
  }

  @Override public NativeModule getNativeModule(String name) { return owner.nativeModule(name); }

  @Override public Collection<NativeModule> getNativeModules() { return new ArrayList<>(owner.nativeModules()); }

  /**
   * Reports true though no bundle is ever loaded, whereas React Native's instance reports true
   * only once its bundle has run.
   */
  @Override public boolean hasRunJSBundle() { return true; }

  @Override public void destroy() { destroyed = true; }

  @Override public boolean isDestroyed() { return destroyed; }

  @Override public void initialize() { }

  @Override public void runJSBundle() { throw unsupported("runJSBundle"); }
  @Override public String getSourceURL() { throw unsupported("getSourceURL"); }
  @Override public void invokeCallback(int id, NativeArrayInterface args) { throw unsupported("invokeCallback"); }
  @Override public void callFunction(String module, String method, NativeArray args) { throw unsupported("callFunction"); }
  @Override public JSIModule getJSIModule(JSIModuleType type) { throw unsupported("getJSIModule"); }
  @Override public void extendNativeModules(NativeModuleRegistry modules) { throw unsupported("extendNativeModules"); }
  @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener l) { throw unsupported("addBridgeIdleDebugListener"); }
  @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener l) { throw unsupported("removeBridgeIdleDebugListener"); }
  @Override public void registerSegment(int id, String path) { throw unsupported("registerSegment"); }
  @Override public void setGlobalVariable(String name, String json) { throw unsupported("setGlobalVariable"); }
  @Override public JavaScriptContextHolder getJavaScriptContextHolder() { throw unsupported("getJavaScriptContextHolder"); }
  @Override public RuntimeExecutor getRuntimeExecutor() { throw unsupported("getRuntimeExecutor"); }
  @Override public RuntimeScheduler getRuntimeScheduler() { throw unsupported("getRuntimeScheduler"); }
  @Override public void addJSIModules(List<JSIModuleSpec> specs) { throw unsupported("addJSIModules"); }
  @Override public CallInvokerHolder getJSCallInvokerHolder() { throw unsupported("getJSCallInvokerHolder"); }
  @Override public CallInvokerHolder getNativeCallInvokerHolder() { throw unsupported("getNativeCallInvokerHolder"); }
  @Override public void setTurboModuleManager(JSIModule manager) { throw unsupported("setTurboModuleManager"); }
  @Override public void handleMemoryPressure(int level) { throw unsupported("handleMemoryPressure"); }
  @Override public void loadScriptFromAssets(AssetManager assets, String url, boolean sync) { throw unsupported("loadScriptFromAssets"); }
  @Override public void loadScriptFromFile(String file, String url, boolean sync) { throw unsupported("loadScriptFromFile"); }
  @Override public void loadSplitBundleFromFile(String file, String url) { throw unsupported("loadSplitBundleFromFile"); }
  @Override public void setSourceURLs(String device, String remote) { throw unsupported("setSourceURLs"); }

  private static UnsupportedOperationException unsupported(String method) {
    return new UnsupportedOperationException("CatalystInstance." + method + " runs JavaScript; the stand-in has none");
  }
}
