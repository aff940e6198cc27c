package stubs.rn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.ReactChoreographer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for a running React Native instance: its CatalystInstance (the bridge to the
 * JavaScript engine, whose native libraries are built for Android devices and can't load here),
 * its queue threads, and the JavaScript side. It gives a ReactApplicationContext that native
 * modules and view managers can use: getJSModule hands out proxies that record each call that
 * would reach JavaScript (RCTDeviceEventEmitter.emit, RCTEventEmitter.receiveEvent, ...) and hand
 * the events to the listeners that stand for JavaScript's,
 * getNativeModule finds the modules added here, and runOnUiQueueThread runs on the main looper.
 */
public class ReactNativeStandIn {
  /** One call that would have reached JavaScript. */
  public static class JsCall {
    public final String module;
    public final String method;
    public final List<Object> args;

    JsCall(String module, String method, Object[] args) {
      this.module = module;
      this.method = method;
      this.args = args == null ? Collections.emptyList() : Arrays.asList(args);
    }

    @Override
    public String toString() {
      return module + "." + method + args;
    }
  }

  public final ReactApplicationContext context;
  public final List<JsCall> jsCalls = Collections.synchronizedList(new ArrayList<>());
  private final Map<Class<?>, NativeModule> nativeModules = new LinkedHashMap<>();
  private final Map<Class<?>, Object> jsModules = new LinkedHashMap<>();
  private final List<BiConsumer<String, Object>> listeners = new CopyOnWriteArrayList<>();

  public ReactNativeStandIn(Context appContext) {
    // As React Native's instance manager does first: UIManagerModule and its event dispatcher
    // schedule their frame work through it.
    ReactChoreographer.initialize();
    context = new ReactApplicationContext(appContext);
    context.initializeWithInstance(new CatalystInstanceStandIn(this));
  }

  public synchronized <T extends NativeModule> T addNativeModule(Class<T> type, T module) {
    nativeModules.put(type, module);
    return module;
  }

  /**
   * The data of each event of that name sent to JavaScript, in order: the payload of
   * RCTDeviceEventEmitter.emit(name, data) and the map of RCTEventEmitter.receiveEvent(viewTag,
   * name, map).
   */
  public List<Object> events(String name) {
    List<Object> result = new ArrayList<>();
    synchronized (jsCalls) {
      for (JsCall call : jsCalls) {
        if (call.method.equals("emit") && name.equals(call.args.get(0))) {
          result.add(call.args.get(1));
        } else if (call.method.equals("receiveEvent") && name.equals(call.args.get(1))) {
          result.add(call.args.get(2));
        }
      }
    }
    return result;
  }

  /**
   * JavaScript's listener of the events (NativeEventEmitter.addListener and a view's event
   * props): it gets each event's name and data later, on the JS queue (the main looper here).
   */
  public void addListener(BiConsumer<String, Object> listener) {
    listeners.add(listener);
  }

  private void deliver(JsCall call) {
    boolean device = call.method.equals("emit");
    if (device || call.method.equals("receiveEvent")) {
      String name = (String) call.args.get(device ? 0 : 1);
      Object data = call.args.get(device ? 1 : 2);
      for (BiConsumer<String, Object> listener : listeners) {
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(name, data));
      }
    }
  }

  @SuppressWarnings("unchecked")
  synchronized <T> T jsModule(Class<T> type) {
    return (T) jsModules.computeIfAbsent(type, t -> Proxy.newProxyInstance(
        t.getClassLoader(), new Class<?>[] {t}, (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                : "JavaScript module " + t.getSimpleName();
          }
          JsCall call = new JsCall(t.getSimpleName(), method.getName(), args);
          jsCalls.add(call);
          deliver(call);
          return null;
        }));
  }

  synchronized Collection<NativeModule> nativeModules() {
    return nativeModules.values();
  }

  /** The module added under that class, or the one of that name. */
  synchronized NativeModule nativeModule(Object key) {
    if (key instanceof Class) {
      return nativeModules.get(key);
    }
    for (NativeModule module : nativeModules.values()) {
      if (module.getName().equals(key)) {
        return module;
      }
    }
    return null;
  }
}
