/*
 * Supplies device identifiers and details. getAndroidId returns a random id kept both in memory
 * and in shared preferences. getImei reads the hardware id only when phone access is allowed and
 * caches it in a static field. The remaining methods report the OS release, the model name and
 * whether a model is outside the target list.
 */
package com.almeza.piano.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.UUID;

public class DeviceUtils {

    private static String imei;

    private static String deviceId;

    /**
     * 获取android设备id
     */
    public static String getAndroidId(Context context){
        // Checks memory first, then preferences, and only then makes a new id: a random UUID with
        // the hyphens removed, 32 hex characters. The new id is saved so later launches reuse it
        // until preferences are cleared. The context argument is not read.
        if (!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }
        deviceId = SharedPrefsManager.getInstance().getSafeStringOrEmpty("key_android_id");
        if (TextUtils.isEmpty(deviceId)){
            UUID uuid = UUID.randomUUID();
            deviceId  = uuid.toString().replace("-","");
            SharedPrefsManager.getInstance().putString("key_android_id",deviceId);
        }
        return deviceId;
    }
    /**
     * 获取设备IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Without phone access the cached value is returned, which is null until a read has
        // succeeded; any exception is logged and also returns the cached value.
        try {
            if (!hasPhonePermission(context)){
                return imei;
            }
            if (!TextUtils.isEmpty(imei)){
                return imei;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null) {
                // Above API 28 the read also requires carrier privileges. API 26 to 28 use
                // getImei, and older versions fall back to getDeviceId.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {// Android 9
                    if (tm.hasCarrierPrivileges()) {// 确保拥有权限之后
                        imei = tm.getImei();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Android 8
                    imei = tm.getImei();
                } else {
                    imei = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    private static boolean hasPhonePermission(Context context){
        // From API 29 on, carrier privileges take the place of the READ_PHONE_STATE check used on
        // older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {// Android 9
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.hasCarrierPrivileges();
        }
        return SensorsDataUtils.checkHasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * 获取android系统版本
     */
    public static String getOsVersion(){
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public static String getModel(){
        return android.os.Build.MODEL;
    }

    /**
     * Returns false only for an exact, case-sensitive match with a model in the list; an empty or
     * null model returns true.
     */
    public static boolean isNotTargetModel(String model) {
        boolean isNotTargetModel = true;
        if (TextUtils.isEmpty(model)) {
            return true;
        }
        // 定义一个字符串数组
        String[] modelList = {"SCM-W09"};

        for (String targetModel : modelList) {
            if (targetModel.equals(model)) {
                isNotTargetModel = false;
                break;
            }
        }

        return isNotTargetModel;
    }
}
