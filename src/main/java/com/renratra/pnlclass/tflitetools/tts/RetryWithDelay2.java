package com.renratra.pnlclass.tflitetools.tts;

import h.b.a0.n_2;
import h.b.l_2;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay2 implements n_2<l_2<? extends Throwable>, l_2<?>> {
  private int maxRetries = 1;
  private int retryDelayMillis = 1000;
  private int retryCount;

  public RetryWithDelay2(int maxRetries, int retryDelayMillis) {
    this.maxRetries = maxRetries;
    this.retryDelayMillis = retryDelayMillis;
  }

  @Override
  public l_2<?> apply(l_2<? extends Throwable> errors)
      throws Exception {
    return errors.flatMap(new n_2<Throwable, l_2<?>>() {
      @Override
      public l_2<?> apply(Throwable throwable)
          throws Exception {
        // retryCount is kept on the instance, so the limit counts every error this object sees.
        // With maxRetries 1, the first error retries after the delay and the second is passed on.
        if (++retryCount <= maxRetries) {
          // When this Observable calls onNext, the original
          // Observable will be retried (i.e. re-subscribed).
          String msg = "get error, it will try after " + retryDelayMillis
              + " millisecond, retry count " + retryCount;
          return l_2.timer(retryDelayMillis,
              TimeUnit.MILLISECONDS);
        }
        return l_2.error(throwable);
      }
    });
  }
}
