/*
 * Retry policy for RxJava retryWhen. Each upstream error is mapped either to a one-shot timer,
 * whose emission makes retryWhen resubscribe after the delay, or to the same error, which ends the
 * stream.
 */
package com.renratra.pnlclass.tflitetools.tts;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay2 implements Function<Observable<? extends Throwable>, Observable<?>> {
  private int maxRetries = 1;
  private int retryDelayMillis = 1000;
  /**
   * Only ever incremented, so one instance allows maxRetries retries in total across every stream
   * it is attached to.
   */
  private int retryCount;

  public RetryWithDelay2(int maxRetries, int retryDelayMillis) {
    this.maxRetries = maxRetries;
    this.retryDelayMillis = retryDelayMillis;
  }

  @Override
  public Observable<?> apply(Observable<? extends Throwable> errors)
      throws Exception {
    return errors.flatMap(new Function<Throwable, Observable<?>>() {
      @Override
      public Observable<?> apply(Throwable throwable)
          throws Exception {
        // With maxRetries 1, the first error makes the count 1 and retries after the delay, and
        // the second makes it 2 and passes the error on.
        if (++retryCount <= maxRetries) {
          // When this Observable calls onNext, the original
          // Observable will be retried (i.e. re-subscribed).
          String msg = "get error, it will try after " + retryDelayMillis
              + " millisecond, retry count " + retryCount;
          return Observable.timer(retryDelayMillis,
              TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
      }
    });
  }
}
