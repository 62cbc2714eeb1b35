/*
 * Stand-in for the HUAWEI ID login SDK's sign-in callback (lantavia.api), which no registry
 * serves. Written from its callers (HuaweiLoginHelper, SettingActivity).
 */
package lantavia.api;

import java.util.Map;

public interface LoginDataCallback {

    /**
     * The signed-in account's data; the app reads serverAuthCode, accountFlag and openId.
     */
    void onSuccess(Map<String, Object> data);

    void onError(int errorCode, String errMsg);
}
