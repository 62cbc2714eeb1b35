/*
 * Process-wide holder for the application context; it must be set at app start, before any getter
 * call.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

public final class AppContextHolder {


    @SuppressLint("StaticFieldLeak")
    private static Context appContext;


    public static void setAppContext(@NonNull Context context) {
        // Keeping the application context rather than the one passed in avoids holding on to an
        // Activity.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("should be initialized in application");
        }
        return appContext;
    }
}
