/*
 * Keeps Rx subscriptions in one static CompositeDisposable; remove also disposes the subscription,
 * and null arguments are ignored.
 */
package com.almeza.piano.rx;

/**
 * Rx订阅管理
 *
 */
public class SubscriptionUtils {
    /**
     * Shared by every caller; nothing here clears or disposes the whole set.
     */
    private static io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    /**
     * 添加到Rx订阅
     */
    public static void add(io.reactivex.disposables.Disposable subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }
    /**
     * 从Rx订阅删除
     */
    public static void remove(io.reactivex.disposables.Disposable subscription) {
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
    }
}
