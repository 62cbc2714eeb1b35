/*
 * Opens the system dialer with the number already filled in, using ACTION_DIAL, so the user still
 * has to confirm the call.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开系统拨号盘并填好号码，由用户确认拨出
 */
public class PhoneUtil {

    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
