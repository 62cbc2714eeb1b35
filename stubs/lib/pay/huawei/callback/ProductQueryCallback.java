/*
 * Stand-in for the Huawei in-app payment wrapper's product query callback, which no registry
 * serves. Written from its callers (HuaweiOrderRepair, WebViewActivity).
 */
package lib.pay.huawei.callback;

import java.util.List;
import java.util.Map;

public interface ProductQueryCallback {

    /**
     * One map per product or purchase record, as key/value strings.
     */
    void onSuccess(List<Map<String, String>> productInfoList);

    void onError(int returnCode, String errMsg);
}
