/*
 * Shaped as a retryWhen handler: each upstream error is mapped to a timer of retryDelayMillis
 * whose emission resubscribes the source. Once the count passes maxRetries, the error is passed
 * along and ends the chain.
 */
package com.almeza.piano.http;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 重试请求功能类
 */
@SuppressWarnings("all")
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private static final String TAG = "RetryWithDelay";
    private int maxRetries = 1;
    private int retryDelayMillis = 1000;
    /**
     * Kept on the instance and never reset, so one instance counts errors across every
     * subscription it serves.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) throws Exception {

        return attempts
                .flatMap(new Function<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Throwable throwable)  {

                        // With maxRetries 3, errors 1 to 3 each wait retryDelayMillis and retry;
                        // the 4th makes retryCount 4, which is greater than 3, so Observable.error
                        // is returned.
                        if (++retryCount <= maxRetries) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            String log = "get error, it will try after " + retryDelayMillis
                                    + " millisecond, retry count " + retryCount;

                            return Observable.timer(retryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }
                        // Max retries hit. Just pass the error along.
                        return Observable.error(throwable);
                    }
                });
    }
}
