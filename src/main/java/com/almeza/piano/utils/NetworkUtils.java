/*
 * Static helpers for app-wide tasks: throttling clicks, copying to the clipboard, reading the
 * network type, detecting a proxy, logging to Bugly, launching the dialer and WeChat, reading a
 * channel id, checking permissions, detecting a tracer and deep-copying lists. The state they
 * share is lastActionTime for throttling and a channelId cache. There is also logMap, which putLog
 * and putLogClearing fill and reportCatchedLog sends as one caught exception.
 */
package com.almeza.piano.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import app.toast.ToastUtils2;
import app.toast.AppContextHolder;
import lib.utils.core.log.FileLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NetworkUtils {

    /**
     * Shared by every caller, so a click anywhere in the app throttles all others; it starts at 0,
     * so the first call passes.
     */
    private static long lastActionTime;
    private static String channelId;

    public static boolean checkClickInterval() {
        long now = System.currentTimeMillis();
        // The time is updated even when the check fails. Taps at 5000, 5600 and 6300 ms give true,
        // false, false, because each gap is under 1000 ms.
        boolean good = (now - lastActionTime) >= 1000;
        lastActionTime = now;
        return good;
    }

    /**
     * Any failure is swallowed, and the toast is shown only after a successful copy.
     */
    public static void copyToClipboard(String value, String tip) {
        try {
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", value);
            clipboard.setPrimaryClip(clipData);
            ToastUtils2.showShort(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "NULL" when offline, "WIFI", or for mobile data "2G", "3G", "4G" or "5G" ("MOBILE" when the
     * generation is unknown). Other transports such as Ethernet answer "OTHER".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Offline or without a connectivity service, the answer is "NULL".
        if (info == null || !info.isConnected()) {
            return "NULL";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "OTHER";
        }
        // The subtype is read only for mobile networks, where it names the radio technology.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isProxyEnabled() {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1, so a proxy counts as on only when the host is non-empty and a
        // port is set.
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }

    /**
     * Created lazily by putLogClearing and keyed by position, so a later message for the same
     * position overwrites the earlier one.
     */
    private static HashMap<String, String> logMap;

    public static void reportCatchedLog() {
        try {
            // The whole map is sent as the message of an exception that is reported without being
            // thrown; if nothing was ever logged, Gson serializes the null map as "null".
            String infoStr = new Gson().toJson(logMap);
            CrashReport.postCatchedException(new RuntimeException(infoStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyText(String content) {
        copyToClipboard(content, "复制成功");
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. No ActivityNotFoundException is
     * caught here.
     */
    public static void dialPhone(Context ctx, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        ctx.startActivity(intent);
    }

    /**
     * Launches WeChat's launcher activity by explicit component; it returns false and shows a
     * toast only when that activity is missing.
     */
    public static boolean openWeChat(Context ctx) {
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(cn);
            ctx.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils2.showShort("检查到您手机没有安装微信，请安装后使用该功能");
            return false;
        }
    }

    /**
     * The result is cached in the static field, so the metadata is read once per process.
     */
    public static String getChannelId(Context ctx) {
        if (!TextUtils.isEmpty(channelId))
            return channelId;
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object val = appInfo.metaData.get("DM_CHANNEL_ID");
            // A missing metadata bundle or key throws inside this try, so the id falls back to
            // "1000"; non-string values are stored through toString.
            channelId = TextUtils.isEmpty(val.toString()) ? String
                    .valueOf(1000) : val.toString();
        } catch (Exception e) {
            channelId = String.valueOf(1000);
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * Looks up ContextCompat by reflection, trying the support library first and then AndroidX;
     * with neither present, the permission is treated as granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        Class ContextCompat = null;
        try {
            ContextCompat = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
        }
        if (ContextCompat == null) {
            try {
                ContextCompat = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e) {
            }
        }
        if (ContextCompat == null)
            return true;
        try {
            Method checkSelfPermission = ContextCompat.getMethod("checkSelfPermission", Context.class, String.class);
            // checkSelfPermission is static, hence the null receiver.
            int invoke = (int) checkSelfPermission.invoke(null, context, permission);
            if (invoke != PackageManager.PERMISSION_GRANTED) {
                FileLogger.info("Permission ", "You can fix this by adding the following to your AndroidManifest.xml file:\n"
                        + "<uses-permission android:name=\"" + permission + "\" />");
                return false;
            }
        } catch (Exception e) {
            // Reflection failures are logged and the method still returns true.
            FileLogger.info("Permission ", e.toString());
        }
        return true;
    }

    public static void putLog(String position, String msg) {
        putLogClearing(false, position, msg);
    }

    public static void putLogClearing(boolean clearOld, String position, String msg) {
        // With clearOld, all earlier entries are dropped before this one is added.
        if (clearOld && logMap != null) {
            logMap.clear();
        }
        if (logMap == null)
            logMap = new HashMap<>();
        // For example, a stored value looks like "ok##time：" followed by the current time in
        // milliseconds.
        logMap.put(position, msg + "##time：" + System.currentTimeMillis());
    }

    /**
     * Reads this process's /proc status file; a non-zero TracerPid means another process is
     * attached with ptrace. Read or parse errors give false.
     */
    public static boolean isBeingTraced() {
        String tracerpid = "TracerPid";
        String path = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(path);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String str;
            while ((str = br.readLine()) != null) {
                if (str.contains(tracerpid)) {
                    // A line such as "TracerPid:\t123" splits into two parts, and the trimmed
                    // second part is parsed.
                    String[] split = str.split(":");
                    if (split.length == 2) {
                        int tracerPid = Integer.parseInt(split[1].trim());
                        if (tracerPid != 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 深度拷贝集合.
     *
     * @param src src
     * @param <E> E
     * @return List
     */
    public static <E> List<E> deepCopyList(List<E> src) {
        // Copies by Java serialization, so the list and its elements must be Serializable; on
        // failure an empty list is returned, not null.
        List<E> dest = new ArrayList<>();
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(byteOut);
            oos.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream input = new ObjectInputStream(byteIn);
            dest = (List<E>) input.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }
}
