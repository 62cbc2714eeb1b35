package com.almeza.piano.http;

import h.b.a0.n_2;
import h.b.l_2;

import java.util.concurrent.TimeUnit;

/**
 重试请求功能类
 */
@SuppressWarnings("all")
public class RetryWithDelay implements n_2<l_2<? extends Throwable>, l_2<?>> {

    private static final String TAG = "RetryWithDelay";
    private int maxRetries = 1;
    private int retryDelayMillis = 1000;
    /**
     * Never reset, so one instance shares a single retry budget across every subscription that
     * uses it.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public l_2<?> apply(final l_2<? extends Throwable> attempts) throws Exception {

        return attempts
                .flatMap(new n_2<Throwable, l_2<?>>() {
                    @Override
                    public l_2<?> apply(Throwable throwable)  {

                        // With maxRetries 2, the first two errors each wait retryDelayMillis and
                        // resubscribe; the third error is passed on.
                        if (++retryCount <= maxRetries) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            String log = "get error, it will try after " + retryDelayMillis
                                    + " millisecond, retry count " + retryCount;

                            return l_2.timer(retryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }
                        // Max retries hit. Just pass the error along.
                        return l_2.error(throwable);
                    }
                });
    }
}
