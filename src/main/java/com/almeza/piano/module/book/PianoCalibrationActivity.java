package com.almeza.piano.module.book;

import android.Manifest;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.module.centralc.CentralCContract;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.renratra.pnlclass.melspec.PianoCentralCAdjust;
import com.renratra.pnlclass.specx.PianoCheckerCallback;
import com.renratra.pnlclass.specx.PianoCheckerManager;
import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

/**
 * 中央C校准: the user plays middle C until the project's central-C checker (PianoCheckerManager with
 * PianoCentralCAdjust) has heard it often enough; the checker's scale (standard over measured
 * frequency) is saved as the piano's frequency offset scale, which recognition applies to every later
 * recording. The checker takes its offset interval from v1/index/pianoThreshold and the number of
 * checks from v1/user/centerCInfo. Extra "classroom" tells the entrance ("classroom" or "setting");
 * the caller gets RESULT_OK once a scale is saved.
 */
public class PianoCalibrationActivity extends BaseHActivity implements CentralCContract.View, PianoCheckerCallback {
    private CentralCPresenter presenter;
    private TextView tvTip;
    private TextView tvProgress;
    private CentralCInfoBean info;
    private int[] threshold;
    private boolean permissionGranted;
    private boolean saving;
    private float scale;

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
        presenter.loadPianoThreshold().subscribe(bean -> {
            threshold = bean.getPianoThreshold();
            startCheck();
        }, Throwable::printStackTrace);
        new RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        permissionGranted = true;
                        startCheck();
                    } else {
                        ToastUtils2.showShort("请开启麦克风权限，否则无法校准");
                    }
                });
    }

    /** Starts once the permission, the central C info and the threshold are all in. */
    private void startCheck() {
        PianoCheckerManager manager = PianoCheckerManager.getInstance(this);
        if (!permissionGranted || info == null || threshold == null || threshold.length < 2 || manager.isChecking()) {
            return;
        }
        manager.setCentralCOffsets(new int[]{threshold[0], threshold[1], info.getCheckStatus()});
        manager.start(getLifecycle(), this, ok -> {
            if (!ok) {
                runOnUiThread(() -> ToastUtils2.showLong("启动录音失败"));
            }
        });
    }

    private void restart() {
        saving = false;
        tvTip.setText("请弹奏中央C");
        tvProgress.setText("0%");
        PianoCheckerManager.getInstance(this).release();
        startCheck();
    }

    @Override
    public void onProgress(PianoCentralCAdjust adjust, float progress) {
        tvProgress.setText(Math.round(progress * 100) + "%");
    }

    @Override
    public void onResult(PianoCentralCAdjust adjust, float scale, int results) {
        if (saving) {
            return;
        }
        saving = true;
        this.scale = scale;
        PianoCheckerManager.getInstance(this).pauseRecorder();
        presenter.saveFreqOffsetScale(scale);
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onError(String message) {
        runOnUiThread(() -> ToastUtils2.showShort(message));
    }

    @Override
    public void onChecking(boolean start) {
        runOnUiThread(() -> tvTip.setText(start ? "正在聆听…" : "请弹奏中央C"));
    }

    @Override
    public void onCentralC(int central) {
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean bean) {
        info = bean;
        if (bean != null && bean.getFreqOffsetScale() > 0) {
            tvTip.setText("当前校准系数 " + bean.getFreqOffsetScale() + "，请弹奏中央C重新校准");
        }
        startCheck();
    }

    @Override
    public void showLoadError(String msg) {
    }

    @Override
    public void showFreqSaveSuccess(String msg) {
        ToastUtils2.showShort("校准完成");
        // the config the class room and the recorder share gets the new scale for the page opened next
        if (RecognizeRecorder.getCentralConfig() != null) {
            RecognizeRecorder.getCentralConfig().setFreqOffsetScale(scale);
        }
        // Reloads the info so the cached copy used by recognition carries the new scale; without a
        // view the request outlives this screen.
        new CentralCPresenter(null).getCentralCInfo();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSaveError(String msg) {
        ToastUtils2.showShort("保存失败，请重试");
        restart();
        tvTip.setText("保存失败，请重新弹奏中央C");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PianoCheckerManager.getInstance(this).release();
    }
}
