/*
 * Walks the user through piano registers 1 to 7, checking by microphone that keys are heard.
 * initData loads the piano config and asks for audio permission, and startDetection needs both
 * before it runs. startDetection configures the detector shared per mode and shows register 1. The
 * continue button moves to the next register, and after register 7 the detector's frequency action
 * is stopped. Detected pitches arrive in onResult and light the matching key on both keyboards
 * through the main thread.
 */
package com.almeza.piano.module.piano;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.PianoConfig;
import com.almeza.piano.widget.keyBoard.PianoKeyBoard;
import com.renratra.pnlclass.specx.PianoFreqDetectManager;
import com.renratra.pnlclass.specx.bean.PitchFreqResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

/**
 * 钢琴检测: checks that every register of the user's piano is heard. The detector is set up from
 * the piano config (extra piano_config, the config file's URL); then, register by register, the
 * user plays keys of the register shown and each key heard lights up on the keyboard. Views are
 * bound by PianoDetectionActivity_ViewBinding.
 */
public class PianoDetectionActivity extends BaseHActivity implements PianoDetectionContract$View, PianoFreqDetectManager.FreqListener {
    /** Instrument type of the detector for a piano, whose pitch areas are the registers 1 to 7. */
    private static final int PIANO_MODE = 1;
    private static final int AREA_COUNT = 7;
    /** MIDI number of the lowest piano key, A0, which is keyboard key 0. */
    private static final int LOWEST_PITCH = 21;

    ImageView ivBack;
    ImageView ivIndicate;
    TextView tvDet;
    View bar2;
    View bar3;
    View guide2;
    View guide3;
    View guide5;
    View guide6;
    FrameLayout keyboardAreaBg;
    PianoKeyBoard keyboardArea;
    PianoKeyBoard keyboard;

    private PianoConfig pianoConfig;
    private boolean permissionGranted;
    /**
     * The register shown, 1 to 7; it is 0 until the first startDetection.
     */
    private int area;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piano_detection;
    }

    @Override
    public void initData() {
        // The config arrives later through showPianoConfig; until it does, startDetection refuses
        // to start.
        new ConfigLoaderImpl(this).loadConfig(getIntent().getStringExtra("piano_config"));
        new RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    // Each answer overwrites the flag, so the flag holds the latest result.
                    permissionGranted = permission.granted;
                    if (!permission.granted) {
                        ToastUtils2.showShort("请开启麦克风权限，否则无法检测");
                    }
                });
        // The listening indicator stays hidden until onDetecting reports that detection started.
        ivIndicate.setVisibility(View.INVISIBLE);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_det) {
            startDetection();
        } else if (id == R.id.tv_continue) {
            // From register 7 this calls showArea(8), which stops detection and shows completion;
            // area stays 7.
            showArea(area + 1);
        }
    }

    @Override
    public void showPianoConfig(PianoConfig config) {
        pianoConfig = config;
    }

    private void startDetection() {
        if (!permissionGranted) {
            ToastUtils2.showShort("请开启麦克风权限，否则无法检测");
            return;
        }
        if (pianoConfig == null) {
            ToastUtils2.showShort("钢琴配置加载中，请稍候");
            return;
        }
        guide2.setVisibility(View.GONE);
        guide3.setVisibility(View.GONE);
        guide5.setVisibility(View.GONE);
        guide6.setVisibility(View.GONE);
        // The same instance for PIANO_MODE is fetched again in showArea and onDestroy.
        PianoFreqDetectManager manager = PianoFreqDetectManager.getInstanceWithMode(this, PIANO_MODE);
        manager.setConfig(pianoConfig.getFreqRanges(), pianoConfig.getStatusCatch());
        // Keys lit in an earlier run are cleared, so a restart begins at register 1 on a blank
        // keyboard.
        keyboard.releaseAllKeys();
        showArea(1);
        // A second tap while detecting reconfigures the detector and goes back to register 1
        // without starting recording twice.
        if (!manager.isDetecting()) {
            manager.startDetect(this, (code, msg) -> {
                // Any code other than 1 means recording did not start; the toast is posted to the
                // main thread.
                if (code != 1) {
                    runOnUiThread(() -> ToastUtils2.showLong("启动录音失败"));
                }
            });
        }
    }

    /** Register a runs from C of octave a to the B above it. */
    private void showArea(int a) {
        if (a > AREA_COUNT) {
            PianoFreqDetectManager.getInstanceWithMode(this, PIANO_MODE).stopFreqAction();
            tvDet.setText("检测完成");
            return;
        }
        area = a;
        // Register 1 starts at MIDI 24, and 24 - 21 gives key 3, so the range is keys 3 to 14;
        // register 7 gives keys 75 to 86.
        int firstKey = 24 + (a - 1) * 12 - LOWEST_PITCH;
        keyboardArea.releaseAllKeys();
        keyboardArea.setKeyRange(firstKey, firstKey + 11);
        // The detector is set to the same register as the highlighted keys.
        PianoFreqDetectManager.getInstanceWithMode(this, PIANO_MODE).setPitchArea(a);
        tvDet.setText("请弹奏第" + a + "区的琴键");
    }

    @Override
    public void onResult(PitchFreqResult result) {
        // Results whose status is not STATUS_OK are ignored.
        if (result.getStatus() != PitchFreqResult.STATUS_OK) {
            return;
        }
        // MIDI 60 maps to key 39, which lights on both the full keyboard and the register strip.
        int key = result.getPitch() - LOWEST_PITCH;
        runOnUiThread(() -> {
            keyboard.setKeyPressed(key, true);
            keyboardArea.setKeyPressed(key, true);
        });
    }

    @Override
    public void onDetecting(boolean start) {
        runOnUiThread(() -> ivIndicate.setVisibility(start ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onError(String message) {
        runOnUiThread(() -> ToastUtils2.showShort(message));
    }

    @Override
    public void onDebug(String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared detector's frequency action when the screen goes, even if detection
        // never started.
        PianoFreqDetectManager.getInstanceWithMode(this, PIANO_MODE).stopFreqAction();
    }
}
