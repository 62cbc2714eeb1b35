/*
 * Builds the request parameters for a model lookup and hands the call to the shared Retrofit
 * service.
 */
package app.model;

import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ModelApiImpl implements ModelApi {
    @Override
    public Observable<BaseResponse<ModelInfoBean>> fetchModel(int framework, int partLabel, int level) {
        // A new map per call: framework is sent as modelType, partLabel as musicLabel and level as
        // modelLevel, all as boxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("modelType", framework);
        params.put("musicLabel", partLabel);
        params.put("modelLevel", level);
        return RetrofitClient.getApiService().getNewModel(params);
    }
}
