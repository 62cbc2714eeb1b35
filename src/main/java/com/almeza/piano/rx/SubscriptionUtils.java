package com.almeza.piano.rx;

/**
 * Rx订阅管理
 *
 */
public class SubscriptionUtils {
    private static h.b.y.a subscriptions = new h.b.y.a();
    /**
     * 添加到Rx订阅
     */
    public static void add(h.b.y.b subscription) {
        // Null subscriptions are ignored and never reach the shared static container.
        if (subscription != null) {
            subscriptions.b(subscription);
        }
    }
    /**
     * 从Rx订阅删除
     */
    public static void remove(h.b.y.b subscription) {
        // A null subscription is skipped, matching add.
        if (subscription != null) {
            subscriptions.a(subscription);
        }
    }
}
