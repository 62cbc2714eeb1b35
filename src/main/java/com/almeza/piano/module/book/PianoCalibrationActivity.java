package com.almeza.piano.module.book;

import android.Manifest;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.module.centralc.CentralCContract;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.renratra.pnlclass.specx.PianoFreqDetectManager;
import com.renratra.pnlclass.specx.bean.PitchFreqResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

/**
 * 中央C校准: the user plays middle C a few times; the ratio of its standard to its measured
 * frequency is saved as the piano's frequency offset scale, which recognition applies to every
 * later recording. Extra "classroom" tells the entrance ("classroom" or "setting"); the caller
 * gets RESULT_OK once a scale is saved.
 */
public class PianoCalibrationActivity extends BaseHActivity implements CentralCContract.View, PianoFreqDetectManager.FreqListener {
    /** MIDI number of middle C. */
    private static final int MIDDLE_C = 60;
    /** Instrument mode of the detector that takes a single target pitch. */
    private static final int DETECT_MODE = 4;
    private static final int SAMPLES_NEEDED = 5;

    private CentralCPresenter presenter;
    private TextView tvTip;
    private TextView tvProgress;
    private float scaleSum;
    private int samples;
    private boolean saving;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piano_calibration;
    }

    @Override
    public void initData() {
        tvTip = findViewById(R.id.tv_tip);
        tvProgress = findViewById(R.id.tv_progress);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_restart).setOnClickListener(v -> restart());
        presenter = new CentralCPresenter(this);
        presenter.getCentralCInfo();
        new RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        startDetect();
                    } else {
                        ToastUtils2.showShort("请开启麦克风权限，否则无法校准");
                    }
                });
    }

    private void startDetect() {
        PianoFreqDetectManager manager = PianoFreqDetectManager.getInstanceWithMode(this, DETECT_MODE);
        manager.setPitchArea(MIDDLE_C);
        if (!manager.isDetecting()) {
            manager.startDetect(this, (code, msg) -> {
                if (code != 1) {
                    runOnUiThread(() -> ToastUtils2.showLong("启动录音失败"));
                }
            });
        }
    }

    private void restart() {
        scaleSum = 0;
        samples = 0;
        saving = false;
        tvTip.setText("请弹奏中央C");
        tvProgress.setText("0/" + SAMPLES_NEEDED);
        startDetect();
    }

    @Override
    public void onResult(PitchFreqResult result) {
        if (result.getPitch() != MIDDLE_C || result.getFreq() <= 0 || result.getStandFreq() <= 0) {
            return;
        }
        runOnUiThread(() -> {
            if (saving) {
                return;
            }
            scaleSum += result.getStandFreq() / result.getFreq();
            samples++;
            tvProgress.setText(samples + "/" + SAMPLES_NEEDED);
            if (samples >= SAMPLES_NEEDED) {
                saving = true;
                PianoFreqDetectManager.getInstanceWithMode(this, DETECT_MODE).stopFreqAction();
                presenter.saveFreqOffsetScale(scaleSum / samples);
            }
        });
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onError(String message) {
        runOnUiThread(() -> ToastUtils2.showShort(message));
    }

    @Override
    public void onDetecting(boolean start) {
        runOnUiThread(() -> tvTip.setText(start ? "正在聆听…" : "请弹奏中央C"));
    }

    @Override
    public void onDebug(String message) {
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean bean) {
        if (bean != null && bean.getFreqOffsetScale() > 0) {
            tvTip.setText("当前校准系数 " + bean.getFreqOffsetScale() + "，请弹奏中央C重新校准");
        }
    }

    @Override
    public void showLoadError(String msg) {
    }

    @Override
    public void showFreqSaveSuccess(String msg) {
        ToastUtils2.showShort("校准完成");
        // Reloads the info so the cached copy used by recognition carries the new scale; without a
        // view the request outlives this screen.
        new CentralCPresenter(null).getCentralCInfo();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSaveError(String msg) {
        ToastUtils2.showShort("保存失败，请重试");
        saving = false;
        tvTip.setText("保存失败，请重新弹奏中央C");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PianoFreqDetectManager.getInstanceWithMode(this, DETECT_MODE).stopFreqAction();
    }
}
