/*
 * Benchmarks recognition speed on the device and picks a model level. Tapping start hides the
 * intro and arms a 60-second timeout. detectModelLevel then loads the level-1 model, replays the
 * asset test frames through GZReader on an io thread, and averages timing windows from
 * recordCostAndAverage. A level that is too slow steps to the next one; otherwise the level is
 * uploaded, saved to preferences and shown by showResult on the main thread. resultLevel decides
 * what the action button does, and failures show a toast and dismiss.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almeza.piano.R;

import com.renratra.pnlclass.algo.GZReader;
import com.renratra.pnlclass.specx.diagnostics.ThrowableUtils;
import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.renratra.pnlclass.tflitetools.loader.ByteBufferInfo;
import com.renratra.pnlclass.tflitetools.loader.TFLiteLoader;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.toast.ToastUtils2;

import lib.utils.core.log.FileLogger;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceTestDialog extends Dialog {


    private final TextView titleView;
    private final TextView contentView;
    private final TextView highlightView, actionButton;
    private final LinearLayout progressLayout;
    private final TextView resultTextView;
    private final ImageView resultIconView;
    private final ImageView closeButton;
    /**
     * Last GZReader.idx() value seen, or -1 before any frame, so the first frame's cost is
     * recorded unless idx is itself -1; reset to -1 for each new level.
     */
    private int lastModelIndex = -1; // 记录上次模型输出索引
    /**
     * Ring buffer of the latest 50 recorded costs in ms. Only its index is reset between levels,
     * but an average needs 50 fresh writes, so stale values are overwritten before they count.
     */
    private final long [] recentCostWindow = new long[50];
    /**
     * Slot last written in recentCostWindow; starting at -1 makes the first write land in slot 0.
     */
    private int windowIndex = -1; // 缓存数组当前下标
    private int resultLevel; // 结果等级  0未检测，1优秀，2一般，3不佳
    private long averageTimeMillis; // 检测耗时
    private String modelLevel; // 模型等级
    private String modelVersion; // 模型版本
    /**
     * Cleared on the worker thread once a model buffer starts processing; the 60-second timeout
     * acts only while it is still true.
     */
    private boolean detecting = true;// 检测中
    /**
     * Build.HARDWARE followed by the core count and 核, sent as the processor field of every
     * upload.
     */
    private final String processorInfo = Build.HARDWARE + " " + Runtime.getRuntime().availableProcessors() + "核";


    public PerformanceTestDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493029);

        titleView = findViewById(R.id.title);
        contentView = findViewById(com.mobile.auth.R.id.content);
        highlightView = findViewById(R.id.tv_highlight);
        actionButton = findViewById(R.id.action_button);
        progressLayout = findViewById(R.id.progressLayout);
        resultTextView = findViewById(R.id.tv_result);
        resultIconView = findViewById(R.id.iv_result);
        closeButton = findViewById(R.id.iv_close);

        setCanceledOnTouchOutside(false);
        closeButton.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        actionButton.setOnClickListener(v -> {
            // resultLevel stays 0 until showResult runs, so the first tap starts detection and any
            // later tap closes the dialog.
            if (resultLevel == 0){
                SensorsUtils.trackEvent("$AppClick",new String[]{"$title","设置"},
                        new String[]{"element_type","性能检测弹窗"},new String[]{"$element_content","开始检测"});
                // Swaps the intro views for the progress layout; the close icon is hidden as well,
                // so the dialog's own controls can't end it while detection runs.
                contentView.setVisibility(View.GONE);
                highlightView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                setTitleText("性能检测中");
                resultTextView.setText("稍等片刻，结果很快就出来了哦～");
                resultIconView.setImageResource(2131624583);
                detecting = true;

                // If no model buffer has begun processing within 60 s, detecting is still true and
                // the dialog gives up with a toast; after processing starts, this does nothing.
                actionButton.postDelayed(() -> {
                    if (detecting){
                        ToastUtils2.showShort("性能检测发生异常，请稍后重试。");
                        dismiss();
                    }
                }, 60 * 1000L);

                // Detection always starts at level 1 and moves upward from there.
                detectModelLevel(1);
            }else {
                // The result event is sent only when an average was actually computed.
                if (averageTimeMillis > 0){
                    SensorsUtils.trackEvent("$AppClick",new String[]{"$title","设置"},
                            new String[]{"element_type","性能检测结果弹窗"},new String[]{"$element_content","我知道了"},
                            new String[]{"detection_result",modelLevel});
                }
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Posts the average time, level label, processor and model version, with result set to the
     * final label or 切换 for a level switch. The request runs on an io thread and every callback is
     * empty, so nothing waits on its outcome.
     */
    private void uploadModelResult(String level){
        Map<String, Object> params = new HashMap<>();
        // Sent as text with an ms suffix, e.g. 37 becomes "37ms".
        params.put("avgTime", averageTimeMillis + "ms");
        params.put("modelLevel", modelLevel);
        params.put("result", level);
        params.put("processor", processorInfo);
        params.put("modelVersion",this.modelVersion);

        RetrofitClient.getApiService().saveModelResult(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BaseResponse>() {
                    @Override
                    public void onNext(@NonNull BaseResponse baseResponse) {
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setTitleText(String text){
        titleView.setText(text);
    }

    private Disposable modelLoadDisposable;
    @Override
    public void onDetachedFromWindow() {
        // Disposing here stops a late benchmark result from reaching showResult or dismiss after
        // the dialog leaves the window.
        if (modelLoadDisposable != null && !modelLoadDisposable.isDisposed()) {
            modelLoadDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Colors characters 6 through 31 of text; text shorter than 32 characters makes setSpan throw.
     */
    public void setHighlightText(String text){
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFA300")),6,32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        highlightView.setText(spannable);
    }

    public void setActionText(String text){
        actionButton.setText(text);
    }

    public void setContentText(String text){
        contentView.setText(text);
    }

    /**
     * Sets resultLevel first so the action button now closes the dialog. Levels 1 to 3 each color
     * their two-character rating word (chars 10–11 for level 1, 6–7 otherwise) and set an icon;
     * any other level changes only the title and button text.
     */
    public void showResult(int level){
        resultLevel = level;
        setTitleText("性能检测结果");
        actionButton.setVisibility(View.VISIBLE);
        setActionText("我知道了");
        switch (level){
            case 1:
                SpannableStringBuilder spannable1 = new SpannableStringBuilder();
                spannable1.append("恭喜您！您的设备性能优秀，在古筝教室的练琴体验较为流畅哦～");
                spannable1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2ABC6F")),10,12,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultTextView.setText(spannable1);
                resultIconView.setImageResource(2131624584);
                break;
            case 2:
                SpannableStringBuilder spannable2 = new SpannableStringBuilder();
                spannable2.append("您的设备性能一般，已为您匹配适合的算法模型，可能会对识别准确度稍有影响，可以更换设备获得更好的练琴体验哦~");
                spannable2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFE9218")),6,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultTextView.setText(spannable2);
                resultIconView.setImageResource(2131624585);
                break;
            case 3:
                SpannableStringBuilder spannable3 = new SpannableStringBuilder();
                spannable3.append("您的设备性能不佳，已为您匹配适合的算法模型，但会对识别准确度造成影响，建议您更换设备获得更好的练琴体验哦~");
                spannable3.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5748")),6,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultTextView.setText(spannable3);
                resultIconView.setImageResource(2131624582);
                break;
        }
    }

    private void detectModelLevel(int level){
        // A level that is too slow calls this again with level + 1 from the worker thread, so one
        // dialog may run up to three loads in turn; disposing here drops the previous level's
        // chain.
        if (modelLoadDisposable != null && !modelLoadDisposable.isDisposed()){
            modelLoadDisposable.dispose();
        }
        RecognizeRecorder.loadModel(getContext(), null, 1, 4, level, new TFLiteLoader.BufferLoadCallback() {
            @Override
            public void onBufferLoaded(ByteBufferInfo byteBufferInfo) {
                // A null buffer is handled the same way as a load error.
                if (byteBufferInfo != null){
                    modelLoadDisposable = Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                        try {
                            FileLogger.debug("jdoe","是否下载模型" + (byteBufferInfo.getType() == 1) + "模型地址" + byteBufferInfo.getPath());
                            // Processing has begun, so the 60-second timeout must no longer fire.
                            detecting = false;
                            // Releasing before loading replaces any model left by the previous
                            // level.
                            GZReader.release();
                            GZReader.load(byteBufferInfo.getBuffer());
                            HashMap<Integer, float[]> gzData = readTestData(getContext());
                            List<Long> averageList = new ArrayList<>();
                            if (gzData != null){
                                // Keys are line numbers from 0, so this visits the test lines in
                                // file order.
                                for (int i = 0; i < gzData.size(); i++) {
                                    float[] floats = gzData.get(i);
                                    if (floats != null){
                                        long start = System.currentTimeMillis();
                                        GZReader.processMatch(floats,floats.length);
                                        // Whole-millisecond cost; a frame under 1 ms gives 0,
                                        // which recordCostAndAverage ignores.
                                        int timeSpent = (int) (System.currentTimeMillis() - start);
                                        int idx = GZReader.idx();
                                        int index = lastModelIndex;

                                        // 模型输出有变化才更新
                                        if (index != idx) {
                                            lastModelIndex = idx;

                                            // 取50个缓存以后再计算平均耗时以评估模型性能
                                            long averageTimeMillis = recordCostAndAverage(timeSpent);
                                            // -1 means the window is not yet full; a positive
                                            // value is one 50-sample average.
                                            if (averageTimeMillis > 0){
                                                averageList.add(averageTimeMillis);
                                                FileLogger.debug("jdoe","模型耗时：" + averageTimeMillis);
                                            }
                                        }
                                    }
                                }
                            }

                            // If no lap completed, the chain ends with an error, so the dialog
                            // closes with a toast.
                            if (!averageList.isEmpty()){
                                long total = 0;
                                for (Long value: averageList) {
                                    total = total + value;
                                }
                                // Mean of the window averages with integer division, e.g. windows
                                // of 40 and 51 ms give 45 ms.
                                PerformanceTestDialog.this.averageTimeMillis = total / averageList.size();
                                // 标准时长
                                int standardTime = (int) (GZReader.hopLen() * 32 * 36.0 / 64.0);
                                // standardTime is hopLen × 18 truncated, e.g. a hopLen of 10 gives
                                // 180; averageTimeMillis here is the field just set.
                                FileLogger.debug("jdoe","模型等级：" + level + "标准时间：" + standardTime + "检测耗时：" + averageTimeMillis);

                                String modelPath = byteBufferInfo.getPath();

                                // The version is the file name after the last separator, e.g.
                                // a/b/m.tflite gives m.tflite; an empty path keeps the previous
                                // value.
                                if (!TextUtils.isEmpty(modelPath)){
                                    int index = modelPath.lastIndexOf(File.separator);
                                    PerformanceTestDialog.this.modelVersion = modelPath.substring(index + 1);
                                }
                                PerformanceTestDialog.this.modelLevel = (level == 1 ? "优秀" : level == 2 ? "一般" : "不佳");
                                // At or over the standard: levels 1 and 2 retry one level up after
                                // resetting the output index and window index, while level 3 is
                                // accepted even though slow.
                                if (averageTimeMillis >= standardTime){
                                    // 继续下一级模型检测
                                    if (level < 3){
                                        uploadModelResult("切换");
                                        lastModelIndex = -1;
                                        windowIndex = -1;
                                        // This call disposes the current chain, so this emitter
                                        // never emits.
                                        detectModelLevel(level + 1);
                                    }else{
                                        uploadModelResult(modelLevel);
                                        // The emitted level reaches showResult on the main thread,
                                        // and the same level is stored under gz_model_level.
                                        emitter.onNext(level);
                                        SharedPrefsManager.getInstance().putIntValue("gz_model_level", level);
                                    }
                                }else{
                                    uploadModelResult(modelLevel);
                                    emitter.onNext(level);
                                    SharedPrefsManager.getInstance().putIntValue("gz_model_level", level);
                                }
                            }else{
                                emitter.tryOnError(new IllegalStateException("no lap of timings completed"));
                            }
                        }catch (Exception ex){
                            // Logged, then the chain ends with the error, so the dialog closes with
                            // a toast. A chain already disposed by the next level drops it.
                            FileLogger.debug("jdoe",ThrowableUtils.describeRootCause(ex));
                            emitter.tryOnError(ex);
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        // Any value other than 1 or 2 shows the level-3 result.
                        if (integer == 1){
                            showResult(1);
                        }else if (integer == 2){
                            showResult(2);
                        }else{
                            showResult(3);
                        }
                    }, throwable -> {
                        ToastUtils2.showShort("性能检测发生异常，请稍后重试。");
                        dismiss();
                    });
                }else{
                    ToastUtils2.showShort("性能检测发生异常，请稍后重试。");
                    dismiss();
                }
            }

            @Override
            public void onError(String error) {
                // A failed load ends the test the same way as a null buffer.
                ToastUtils2.showShort("性能检测发生异常，请稍后重试。");
                dismiss();
            }
        });
    }

    // 记录耗时列表
    private long recordCostAndAverage(long cost){
        // Only positive costs enter the ring. The mean of all 50 slots is returned only when a
        // write lands in slot 49, so after a reset the 50th, 100th and 150th positive costs each
        // yield one average, e.g. a sum of 2000 gives 40; every other call returns -1.
        if (cost > 0){
            windowIndex ++;
            windowIndex %= recentCostWindow.length;
            recentCostWindow[windowIndex] = cost;
        }
        if (cost > 0 && windowIndex == (recentCostWindow.length - 1)){
            long total = 0;
            for (long value: recentCostWindow) {
                total = total + value;
            }
            return total / recentCostWindow.length;
        }
        return -1L;
    }

    /**
     * Parses the gz_data.txt asset into one float array per line, keyed by line number from 0. Any
     * failure, such as a missing asset, a non-numeric field or an empty line (which splits into
     * one empty string), returns null, and detection then fails with no timings.
     */
    private HashMap<Integer,float[]> readTestData(Context context){
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = context.getResources().getAssets().open("gz_data.txt");
            inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str = null;
            HashMap<Integer,float[]> gzData = new HashMap<>();
            int i = 0;
            while ((str = bufferedReader.readLine()) != null){
                String[] split = str.split(",");
                float[] array = new float[split.length];
                for (int i1 = 0; i1 < split.length; i1++) {
                    float value = Float.parseFloat(split[i1]);
                    array[i1] = value;
                }
                gzData.put(i,array);
                i ++;
            }
            return gzData;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (inputStreamReader != null){
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
