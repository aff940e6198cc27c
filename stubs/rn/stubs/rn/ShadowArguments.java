package stubs.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native maps (a Robolectric shadow of Arguments). On a device
 * Arguments.createMap/createArray hand out WritableNativeMap/WritableNativeArray, backed by the
 * reactnativejni library built for Android devices, which can't load here. This shadow hands out
 * React Native's own Java-only maps and arrays instead. Use it with
 * {@code @Config(shadows = ShadowArguments.class)}.
 */
@Implements(Arguments.class)
public class ShadowArguments {
  @Implementation
  protected static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  @Implementation
  protected static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
