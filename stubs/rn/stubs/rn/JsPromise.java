package stubs.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * Stand-in for the Promise that React Native hands a native module's method when JavaScript
 * calls it (its PromiseImpl passes the result to JavaScript callbacks, and builds rejections in
 * native maps that can't be made here). It records how the method settled it; like PromiseImpl,
 * it ignores every call after the first.
 */
public class JsPromise implements Promise {
  public boolean resolved;
  public boolean rejected;
  public Object value;
  public String code;
  public String message;
  public Throwable error;

  @Override
  public synchronized void resolve(Object value) {
    if (!resolved && !rejected) {
      resolved = true;
      this.value = value;
    }
  }

  @Override
  public void reject(String code, String message) {
    rejectWith(code, message, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    rejectWith(code, null, throwable);
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    rejectWith(code, message, throwable);
  }

  @Override
  public void reject(Throwable throwable) {
    rejectWith(null, null, throwable);
  }

  @Override
  public void reject(Throwable throwable, WritableMap userInfo) {
    rejectWith(null, null, throwable);
  }

  @Override
  public void reject(String code, WritableMap userInfo) {
    rejectWith(code, null, null);
  }

  @Override
  public void reject(String code, Throwable throwable, WritableMap userInfo) {
    rejectWith(code, null, throwable);
  }

  @Override
  public void reject(String code, String message, WritableMap userInfo) {
    rejectWith(code, message, null);
  }

  @Override
  public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
    rejectWith(code, message, throwable);
  }

  @Override
  @Deprecated
  public void reject(String message) {
    rejectWith(null, message, null);
  }

  private synchronized void rejectWith(String code, String message, Throwable error) {
    if (!resolved && !rejected) {
      rejected = true;
      this.code = code;
      this.message = message;
      this.error = error;
    }
  }
}
