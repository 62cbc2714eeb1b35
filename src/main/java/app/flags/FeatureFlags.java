/*
 * Fixed answers whatever the context: isAvailable false, getChannelId null, isAllowed true.
 */
package app.flags;

import android.content.Context;

public class FeatureFlags {

    public static boolean isAvailable(Context context) {
        return false;
    }

    public static String getChannelId(Context context) {
        return null;
    }

    public static boolean isAllowed(Context context) {
        return true;
    }
}
