/*
 * Stand-in for the HUAWEI ID login SDK's entry point (lantavia.LoginManager), which no registry
 * serves. Sign-in is not rebuilt: there is no HUAWEI ID service on this device, so no account is
 * ever signed in, login and revoke answer through the callback's onError, and signOut2 has
 * nothing to sign out. Answers are posted to the main thread, where the SDK answers.
 */
package lantavia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lantavia.api.LoginCallback;
import lantavia.api.LoginDataCallback;

public final class LoginManager {

    public static final int LOGIN_SERVICE_UNAVAILABLE = -1;

    private static final String UNAVAILABLE_MESSAGE = "HUAWEI ID sign-in is not available";

    private static final LoginManager INSTANCE = new LoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in with HUAWEI ID and hands the account data to the callback.
     */
    public void login(Context context, final LoginDataCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onError(LOGIN_SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
    }

    /**
     * Revokes the app's authorisation of the signed-in account.
     */
    public void revoke(Context context, final LoginCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onError(LOGIN_SERVICE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
    }

    /**
     * Signs the current account out without a callback. No account is ever signed in here, so
     * there is nothing to clear.
     */
    public void signOut2(Context context) {
    }
}
