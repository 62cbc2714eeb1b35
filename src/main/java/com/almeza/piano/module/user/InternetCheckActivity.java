/*
 * Runs a chain of timed network checks. Each presenter callback records its row and starts the
 * next step: fetch the test resources, up to five downloads, an upload of a zero-filled sample,
 * then a simulated score. At the end, all timings and the city go to the server through
 * saveModelResult. rows holds the lines shown, results holds the report, and both are cleared at
 * each start. The checking flag blocks a second run until the score step ends or the resource
 * fetch fails.
 */
package com.almeza.piano.module.user;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.InternetCheckResourceBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.practice.adapter.InternetCheckAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络检测: fetches the test resources, downloads each of them, uploads a test sample and asks
 * for a simulated score, one step after the other; each step's time is listed and the whole set
 * is reported to the server at the end.
 */
public class InternetCheckActivity extends BaseVActivity implements InternetCheckContract.InternetCheckView {
    /** Size of the generated upload sample. */
    private static final int UPLOAD_TEST_BYTES = 64 * 1024;

    private InternetCheckPresenter presenter;
    private InternetCheckAdapter adapter;
    private InternetCheckResourceBean resource;
    /**
     * The adapter always gets a copy of this list, so the two never share one list.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * Maps each step's key to its milliseconds, plus "city".
     */
    private final Map<String, Object> results = new HashMap<>();
    private TextView tvStatus;
    private boolean checking;

    @Override
    public int getLayoutId() {
        return R.layout.activity_internet_check;
    }

    @Override
    public void initViews() {
        tvStatus = findViewById(R.id.tv_status);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv_check);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InternetCheckAdapter(this);
        rv.setAdapter(adapter);
        presenter = new InternetCheckPresenter(this);
        findViewById(R.id.tv_restart).setOnClickListener(v -> startCheck());
        startCheck();
    }

    private void startCheck() {
        // A restart tap during a run is ignored.
        if (checking) {
            return;
        }
        checking = true;
        rows.clear();
        results.clear();
        // An empty list clears the previous run's rows.
        adapter.setNewData(new ArrayList<>(rows));
        tvStatus.setText("网络检测中…");
        presenter.checkInternetResource();
    }

    private void addRow(String key, String name, String msg, long time) {
        // The time is stored even when the step failed. The row shows the failure text instead of
        // it, for example msg "ok" and time 120 give "name：120ms".
        results.put(key, time);
        rows.add(name + "：" + (InternetCheckContract.FAILED.equals(msg)
                ? getString(R.string.user_internet_check_failed) : time + "ms"));
        adapter.setNewData(new ArrayList<>(rows));
    }

    /** The next download, or the upload test once every resource URL is tried. */
    private void download(int step) {
        // The order here matches the switch cases below and the callbacks One to Five. The array
        // is rebuilt from resource on each call.
        String[] urls = {resource.getScoreModelResourceUrl(), resource.getMidiResourceUrl(),
                resource.getMmusicResourceUrl(), resource.getMmusicConfigResourceUrl(), resource.getShapeResourceUrl()};
        // Step 5 is reached after the fifth download's callback.
        if (step >= urls.length) {
            presenter.uploadInternetCheckAudio(new byte[UPLOAD_TEST_BYTES]);
            return;
        }
        // An empty URL is skipped at once, leaving no row and no results entry. With no MIDI URL,
        // step 1 goes straight to step 2.
        if (TextUtils.isEmpty(urls[step])) {
            download(step + 1);
            return;
        }
        switch (step) {
            // Each download's callback calls download with the next step, which keeps the chain
            // moving.
            case 0: presenter.downloadTestModelOne(this, urls[step]); break;
            case 1: presenter.downloadTestModelTwo(this, urls[step]); break;
            case 2: presenter.downloadTestModelThree(this, urls[step]); break;
            case 3: presenter.downloadTestModelFour(this, urls[step]); break;
            default: presenter.downloadTestModelFive(this, urls[step]); break;
        }
    }

    @Override
    public void onCheckResourceLoaded(InternetCheckResourceBean bean, String msg, long time) {
        // A null bean gives a failure row whatever msg says.
        addRow("resourceTime", "获取检测资源", bean == null ? InternetCheckContract.FAILED : msg, time);
        if (bean == null) {
            tvStatus.setText("检测失败，请检查网络后重试");
            checking = false;
            return;
        }
        resource = bean;
        results.put("city", bean.getCity());
        download(0);
    }

    @Override
    public void onTestModelOneFinished(String msg, long time) {
        addRow("scoreModelTime", "评分模型下载", msg, time);
        download(1);
    }

    @Override
    public void onTestModelTwoFinished(String msg, long time) {
        addRow("midiTime", "MIDI资源下载", msg, time);
        download(2);
    }

    @Override
    public void onTestModelThreeFinished(String msg, long time) {
        addRow("mmusicTime", "曲谱资源下载", msg, time);
        download(3);
    }

    @Override
    public void onTestModelFourFinished(String msg, long time) {
        addRow("mmusicConfigTime", "曲谱配置下载", msg, time);
        download(4);
    }

    @Override
    public void onTestModelFiveFinished(String msg, long time) {
        addRow("shapeTime", "识别模型下载", msg, time);
        download(5);
    }

    @Override
    public void onUploadTestFinished(String msg, long time) {
        addRow("uploadTime", "上传测试", msg, time);
        // The argument is the current time in milliseconds, as text.
        presenter.submitScoreSimulation(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onScoreTestFinished(String msg, long time) {
        addRow("scoreTime", "评分测试", msg, time);
        tvStatus.setText("检测完成");
        // checking is cleared before the report is sent, so a restart works while the report is
        // still in flight.
        checking = false;
        RetrofitClient.getApiService()
                .saveModelResult(new HashMap<>(results))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    // The response is not shown on screen.
                    @Override
                    public void onResult(BaseResponse response) {
                    }
                });
    }
}
