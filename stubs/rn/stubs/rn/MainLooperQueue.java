package stubs.rn;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadPerfStats;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for React Native's queue threads (UI, native modules, JS), which a running React
 * Native instance owns. Each runs its work on the main looper, as React Native's UI queue does;
 * under Robolectric that work runs when the main looper is idled.
 */
class MainLooperQueue implements MessageQueueThread {
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public boolean runOnQueue(Runnable runnable) {
    return handler.post(runnable);
  }

  @Override
  public <T> Future<T> callOnQueue(Callable<T> callable) {
    FutureTask<T> task = new FutureTask<>(callable);
    handler.post(task);
    return task;
  }

  @Override
  public boolean isOnThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  @Override
  public void assertIsOnThread() {
    assertIsOnThread("Expected to run on the main looper");
  }

  @Override
  public void assertIsOnThread(String message) {
    if (!isOnThread()) {
      throw new AssertionError(message);
    }
  }

  @Override
  public void quitSynchronous() {
  }

  @Override
  public MessageQueueThreadPerfStats getPerfStats() {
    return null;
  }

  @Override
  public void resetPerfStats() {
  }
}
