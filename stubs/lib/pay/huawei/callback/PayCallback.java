/*
 * Stand-in for the Huawei in-app payment wrapper's purchase callback, which no registry serves.
 * Written from its caller (WebViewActivity.startPaymentFlow).
 */
package lib.pay.huawei.callback;

import com.valrolor.paylib.client.hw.bean.PayCredential;

public interface PayCallback {

    /**
     * The purchase data (key) and its signature (secret) of a completed payment.
     */
    void onSuccess(PayCredential credential);

    void onCancel();

    void onError(int returnCode, String errMsg);
}
