/*
 * Startup screen that decides when to move on. If the privacy agreement flag is already stored, it
 * waits one second; otherwise it shows the privacy dialog and continues only once the user agrees,
 * saving the flag. Moving on initialises the app, then opens the practice home when a user is
 * cached, or the login screen otherwise, and finishes the splash. A permission result with request
 * code 100 takes the same exit and also records a one-time install event, guarded by its own
 * stored flag.
 */
package com.almeza.piano.module.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almeza.piano.R;
import com.almeza.piano.base.App;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.login.SplashLoginActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.DeviceUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.PrivacyDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.AppContextHolder;

import java.util.Date;

import org.json.JSONObject;

public class SplashActivity extends BaseVActivity {
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    PrivacyDialog privacyDialog;
    /**
     * Only created on the one-second path; it stays null when the privacy dialog is shown instead.
     */
    private Handler splashHandler;


    /**
     * App initialisation runs here, so it happens only after the delay or after agreement, and
     * before either next screen starts.
     */
    private void navigateToNext() {
        App.getInstance().initApp(this);

        if (UserCache.hasUser()) {
            Intent intent = new Intent(this, PracticeNewHomeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SplashLoginActivity.class);
            intent.putExtra("formPageName", "启动App");
            startActivity(intent);
        }
        
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already 1 during anything the base onCreate
        // runs.
        App.appState = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // 检查是否已经启动过 避免重复启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning right after finish skips the status bar setup, the dialog and the delayed
            // entry for an instance that was only brought to the front.
            finish();
            return;
        }
        
        StatusBarUtils.setTransparentStatusBar(this);
        
        privacyDialog = new PrivacyDialog(this);

        if(SharedPrefsManager.getInstance().getBooleanValue("privacy_agreement_show_dialog")){
            // Bound to the main looper, so enterApp runs on the UI thread where starting
            // activities is allowed.
            splashHandler = new Handler(getMainLooper());
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterApp();
                }
            }, 1000);
        }else{
            privacyDialog.setAgreeListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The flag is saved before entering, so the next launch takes the one-second
                    // path without the dialog.
                    SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog",true);
                    privacyDialog.dismiss();
                    enterApp();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 检查Activity是否存活，然后显示隐私弹窗
            if (!isFinishing() && !privacyDialog.isShowing()) {
                // The isFinishing check keeps the dialog from being shown on an activity that is
                // already closing.
                privacyDialog.showPrivacyDialog();
            }
        }
        
    }

    private void enterApp() {
        navigateToNext();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing pending callbacks stops the delayed enterApp from starting the next screen
        // after this activity has been destroyed, for example when the user leaves within the
        // second.
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }

        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if(privacyDialog != null && privacyDialog.isShowing()){
            privacyDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 leads onward. Navigation and install tracking both happen here no
        // matter what grantResults holds.
        if (requestCode == 100) {
            navigateToNext();
            trackFirstInstall();
        }
    }

    /**
     * Runs its body once per install. The app_install_first flag defaults to false and is set to
     * true at the end, so later calls do nothing.
     */
    private void trackFirstInstall() {
        if (!SharedPrefsManager.getInstance().getBooleanOrDefault("app_install_first",false)){
            String channelId = NetworkUtils.getChannelId(this);

            // channel_var is sent as an int, so the channel id must parse as a decimal integer.
            // The parse happens outside the try block.
            SensorsUtils.trackEvent("AppInstall_each",new String[]{"app_version", AppUtils.getAppVersion(this)},new String[]{"OS_type","Android"},new String[]{"OS_version", DeviceUtils.getOsVersion()},
                    new String[]{"device_version", DeviceUtils.getModel()}, new String[]{"android_id", DeviceUtils.getAndroidId(AppContextHolder.getAppContext())},new String[]{"imei",DeviceUtils.getImei(AppContextHolder.getAppContext())},
                    new Object[]{"channel_var",Integer.parseInt(channelId)}, new String[]{"install_date_time",DateUtils.formatDateTime(new Date())});

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DownloadChannel", channelId);
                SensorsDataAPI.sharedInstance().trackAppInstall(jsonObject);
            }catch (Exception e){
                // A failure while building the JSON or tracking is only printed. The flag below is
                // still saved, so the install event is not retried.
                e.printStackTrace();
            }

            SharedPrefsManager.getInstance().putBoolean("app_install_first",true);
        }
    }
}
