/*
 * Fetches model info through ModelApiImpl and sends the outcome both to RecognizeRecorder and to
 * an optional ModelCallback. loadModel gives the base class's request helper a lambda that builds
 * the observable when invoked, plus success and failure handlers. Each handler updates
 * RecognizeRecorder first, then notifies the callback if there is one.
 */
package app.model;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.almeza.piano.base.BaseRequestHelper;
import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.BaseResponse;

import io.reactivex.Observable;

/**
 * 模型加载器
 */
public class ModelLoader extends BaseRequestHelper {

    /**
     * May be null, as ModelUpdater passes it; it is forwarded unchanged to request.
     */
    private final Lifecycle lifecycle;
    private final ModelCallback callback;
    private final ModelApi api;

    /**
     * 构造函数
     *
     * @param context   上下文
     * @param lifecycle 生命周期
     * @param callback  模型加载回调
     */
    public ModelLoader(Context context, @Nullable Lifecycle lifecycle, ModelCallback callback) {
        this.lifecycle = lifecycle;
        this.callback = callback;
        this.api = new ModelApiImpl();
    }

    /**
     * 请求模型信息
     *
     * @param partLabel 乐器类型
     * @param level   模型等级
     * @return 模型信息响应
     */
    private Observable<BaseResponse<ModelInfoBean>> requestModel(int partLabel, int level) {
        // The framework argument is fixed at 7 for every request made here.
        return api.fetchModel(7, partLabel, level);
    }

    /**
     * 加载模型
     *
     * @param partLabel 乐器类型
     * @param level   模型等级
     */
    public void loadModel(int partLabel, int level) {
        request(lifecycle, (ResponseObservableProvider<ModelInfoBean>) () -> requestModel(partLabel, level),
                data -> {
                    // The recorder is updated before the callback, so it already holds the new
                    // model when the callback runs.
                    RecognizeRecorder.setModelInfo(data);
                    if (callback != null) callback.onSuccess(data);
                },
                msg -> {
                    // A failed load clears the recorder's model instead of leaving the previous
                    // one in place.
                    RecognizeRecorder.setModelInfo((ModelInfoBean) null);
                    if (callback != null) callback.onFailure(msg);
                });
    }

    public void release() {

    }
}
