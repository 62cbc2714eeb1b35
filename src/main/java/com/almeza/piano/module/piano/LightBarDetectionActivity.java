/*
 * Shows the cached light bar's serial number and firmware version, and sends the user's verdict on
 * its lights to the server. Without a cached bar the screen only says so and the verdict buttons
 * get no listeners, so save runs only when lightBarInfo is set. A saved verdict shows a toast,
 * with the detection time when the server returns one, and closes the screen.
 */
package com.almeza.piano.module.piano;

import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.LightBarInfo;
import com.almeza.piano.bean.LightDetectionBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;

import app.toast.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 灯条检测: shows the light bar last connected (cached as key_light_bar_info) and records the
 * user's verdict on whether all of its lights work, for that serial number.
 */
public class LightBarDetectionActivity extends BaseVActivity {
    private LightBarInfo lightBarInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_light_bar_detection;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Read once when the screen opens; a bar connected while the screen is showing is not
        // picked up.
        lightBarInfo = (LightBarInfo) SharedPrefsManager.getInstance().getObject("key_light_bar_info");
        TextView tvSerial = findViewById(R.id.tv_serial_num);
        TextView tvVersion = findViewById(R.id.tv_firm_version);
        if (lightBarInfo == null) {
            tvSerial.setText("未连接灯条");
            // Returning here leaves the firmware text unset and the verdict buttons without
            // listeners.
            return;
        }
        tvSerial.setText(lightBarInfo.getProductSerialNum());
        tvVersion.setText(lightBarInfo.getMainMCUFirmVersion());
        // The normal button sends 1 and the abnormal button sends 0.
        findViewById(R.id.tv_normal).setOnClickListener(v -> save(1));
        findViewById(R.id.tv_abnormal).setOnClickListener(v -> save(0));
    }

    /** result 1: every light works; 0: some do not. */
    private void save(int result) {
        Map<String, Object> map = new HashMap<>();
        // The serial number ties the verdict to one bar. lightBarInfo is non-null here because the
        // buttons are wired only after the null check.
        map.put("hardwareSerialNum", lightBarInfo.getProductSerialNum());
        map.put("detectResult", result);
        RetrofitClient.getApiService()
                .saveLightDetectionData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<LightDetectionBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<LightDetectionBean> response) {
                        LightDetectionBean bean = response.getResult();
                        ToastUtils2.showShort(bean == null ? "检测结果已保存" : "检测结果已保存：" + bean.getDetectTime());
                        // The screen closes only after a successful save.
                        finish();
                    }
                });
    }
}
