/*
 * Stand-in for the HUAWEI ID login SDK's result callback (lantavia.api), which no registry
 * serves. The app only hands it to LoginManager.revoke; its two results mirror
 * LoginDataCallback's.
 */
package lantavia.api;

public interface LoginCallback {

    void onSuccess();

    void onError(int errorCode, String errMsg);
}
