/*
 * Contract for fetching model info for a framework, part label and level as an RxJava observable.
 */
package app.model;

import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.BaseResponse;

import io.reactivex.Observable;

public interface ModelApi {

    Observable<BaseResponse<ModelInfoBean>> fetchModel(int framework, int partLabel, int level);
}
