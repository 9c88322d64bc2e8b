/*
 * Holds retry state: the attempt count and limit for the current error type, and a backoff delay
 * derived from the attempt count.
 */
package com.ralnonex.apisdk;

public class RetryPolicy {
  public static final int DEFAULT_DELAY_MS = 500;
  public static final float MAX_DELAY_MS = 3000;
  public static final float BACKOFF_MULTIPLIER = 1.5f;

  public ErrorType errorType;

  public enum ErrorType {
    NETWORK,
    INTERNAL_SERVER
  }

  public int maxAttempts;

  public int baseDelayMs = DEFAULT_DELAY_MS;

  public float backoffMultiplier = BACKOFF_MULTIPLIER;

  public int attempts = 0;

  public RetryPolicy() {

  }

  public RetryPolicy(int baseDelayMs, float backoffMultiplier) {
    this.baseDelayMs = baseDelayMs;
    this.backoffMultiplier = backoffMultiplier;
  }

  // Exponential backoff, capped at MAX_DELAY_MS.
  public int nextDelay() {
    // attempts 0 gives 500 × 1.5^-1 = 333 ms; attempts 3 gives 500 × 2.25 = 1125 ms. Results are
    // capped at 3000.
    return (int) Math.min(MAX_DELAY_MS, Math.max(0f, baseDelayMs * Math.pow(backoffMultiplier, attempts - 1)));
  }

  public void reset(final ErrorType errorType, final int maxAttempts) {
    // If the error type is the same, this returns early and keeps the attempt count. Only a change
    // of type restarts the count.
    if (this.errorType == errorType) {
      return;
    }

    this.maxAttempts = maxAttempts;
    this.errorType = errorType;
    this.attempts = 0;
  }

  public boolean canRetry() {
    return attempts < maxAttempts;
  }
}
