/*
 * Gives the whole process one cached thread pool for background work and one Handler bound to the
 * main looper. Both are created once in the static initializer, so every caller shares the same
 * instances. Each accessor also advances the two sequence counters, but the returned objects never
 * depend on them.
 */
package util.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// represents an async processes dispatching service.
public final class TaskDispatcher {
  private static int sequenceA = 0;
  private static final ExecutorService executor;
  private static int sequenceB = 1;
  private static final Handler mainHandler;

  // sequenceA and sequenceB are counters that never change the returned values.
  static {
    executor = Executors.newCachedThreadPool();
    mainHandler = new Handler(Looper.getMainLooper());
    int step = sequenceA + 46;
    // This reduces to step - 1, because step & ~0 is step and step | 0xffffffff is -1. On class
    // load sequenceB therefore becomes 45.
    int next = (step & ~0) + (step | 0xffffffff);
    sequenceB = next % 128;
    int parity = next % 2;
  }

  public static Handler mainHandler() {
    int step = sequenceB + 118;
    int next = ~step + ((step & ~0) << 1);
    int current = next % 128;
    sequenceA = current;
    int parity = next % 2;
    Handler handler = mainHandler;
    // These two steps add 0x44 and then subtract one, so sequenceB ends as (current + 67) % 128.
    int step2 = ((current | 0x44) << 1) - (current ^ 0x44);
    int next2 = ((step2 | 0xffffffff) << 1) - ~step2;
    sequenceB = next2 % 128;
    int parity2 = next2 % 2;
    return handler;
  }

  // returns the shared executor service for processes settled outside
  // the main thread.
  public static ExecutorService executorService() {
    int current = sequenceB;
    int flipped = current & ~0x6b | ~current & 0x6b;
    int carry = -(-((current & 0x6b) << 1));
    // The sum of the XOR and carry terms equals current + 0x6b, so sequenceA becomes (sequenceB +
    // 107) % 128.
    int next = ((flipped | carry) << 1) - (carry ^ flipped);
    int updated = next % 128;
    sequenceA = updated;
    int parity = next % 2;
    ExecutorService service = executor;
    int masked = updated & 0x3f;
    int next2 = ((updated | 0x3f) & ~masked) + (masked << 1);
    sequenceB = next2 % 128;
    int parity2 = next2 % 2;
    return service;
  }
}
