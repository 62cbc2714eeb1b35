/*
 * Stand-in for the Huawei in-app payment SDK's entry point (renvelia.PayManager), which no
 * registry serves. Billing is not rebuilt: there is no payment service on this device, so every
 * query and every purchase answers through the callback's onError with PAY_SERVICE_UNAVAILABLE.
 * Nothing is ever reported as paid. Answers are posted to the main thread, where the SDK answers.
 */
package renvelia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lib.pay.huawei.callback.PayCallback;
import lib.pay.huawei.callback.ProductQueryCallback;
import renvelia.model.PayConfig;

public final class PayManager {

    /**
     * The code every answer carries. It is not -2, which the web page's pay flow retries on.
     */
    public static final int PAY_SERVICE_UNAVAILABLE = -1;

    private static final String UNAVAILABLE_MESSAGE = "in-app payment service is not available";

    private static final PayManager INSTANCE = new PayManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the purchases of one price type (0 or 1) that are still owned.
     */
    public void queryProducts(Context context, int priceType, final ProductQueryCallback callback) {
        answerUnavailable(callback);
    }

    /**
     * Looks up the owned purchases of single (one-off) products.
     */
    public void queryProductsSingle(Context context, final ProductQueryCallback callback) {
        answerUnavailable(callback);
    }

    /**
     * Starts a purchase for the given order.
     */
    public void pay(Context context, PayConfig order, final PayCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onError(PAY_SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
    }

    private void answerUnavailable(final ProductQueryCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onError(PAY_SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
    }
}
