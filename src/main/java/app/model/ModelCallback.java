/*
 * Receives either the fetched model info or an error message.
 */
package app.model;

import com.almeza.piano.bean.ModelInfoBean;

/**
 * 模型加载回调
 */
public interface ModelCallback {
    void onSuccess(ModelInfoBean modelInfo);

    void onFailure(String errorMsg);
}
