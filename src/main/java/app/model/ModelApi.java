package app.model;

import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.BaseResponse;

import h.b.l_2;

public interface ModelApi {

    /**
     * Returns the server response for the given model type, music label and level.
     */
    l_2<BaseResponse<ModelInfoBean>> fetchModel(int framework, int partLabel, int level);
}
