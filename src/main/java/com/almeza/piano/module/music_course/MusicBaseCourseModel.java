/*
 * Wraps four network requests for the music base course screen and passes their results to the
 * MusicBaseCourseView given at construction. Each method builds a parameter map and runs the
 * request on the io scheduler. The result is delivered on the Android main thread. Course list,
 * category list and progress results are forwarded only when both the response and its result are
 * non-null. Saving progress reports success without looking at the body. A failed progress request
 * is turned into an error-flagged bean, so the view still receives a callback.
 */
package com.almeza.piano.module.music_course;

import com.almeza.piano.bean.CourseProgressInfoBean;
import com.almeza.piano.bean.MusicBaseCourseCategoryBean;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicBaseCourseModel {
   /**
    * Set only by the view constructor; the marker constructor leaves it null.
    */
   private MusicBaseCourseView callback;

   public MusicBaseCourseModel(MusicBaseCourseView callback) {
      this.callback = callback;
   }

   /**
    * Sends subjectId and productId. An empty list is still forwarded, because only null is
    * filtered out.
    */
   public void getCourseInfoList(String productId, String subjectId) {
      Map<String, Object> params = new HashMap();
      params.put("subjectId", subjectId);
      params.put("productId", productId);
      RetrofitClient.getApiService()
            .getMusicBaseCourseInfoList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new ApiDisposableObserver<BaseResponse<ArrayList<MusicBaseCourseInfoBean>>>() {
            @Override
            public void onResult(BaseResponse<ArrayList<MusicBaseCourseInfoBean>> response) {
               if (response != null && response.getResult() != null) {
                  MusicBaseCourseModel.this.callback.onCourseInfoLoaded(response.getResult());
               }
            }
         });
   }

   /**
    * Sends seriesId and productId; only a non-null result reaches onCategoriesLoaded.
    */
   public void getCategoryList(String seriesId, String productId) {
      Map<String, Object> params = new HashMap();
      params.put("seriesId", seriesId);
      params.put("productId", productId);
      RetrofitClient.getApiService()
            .getMusicBaseCourseCategoryList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new ApiDisposableObserver<BaseResponse<ArrayList<MusicBaseCourseCategoryBean>>>() {
            @Override
            public void onResult(BaseResponse<ArrayList<MusicBaseCourseCategoryBean>> response) {
               if (response != null && response.getResult() != null) {
                  MusicBaseCourseModel.this.callback.onCategoriesLoaded(response.getResult());
               }
            }
         });
   }

   /**
    * videoStatus is boxed into the map alongside the three ids. onProgressSaved fires for any
    * delivered result, whatever the body holds.
    */
   public void saveProgress(String courseId, String seriesId, String subjectId, int videoStatus) {
      Map<String, Object> params = new HashMap();
      params.put("courseId", courseId);
      params.put("seriesId", seriesId);
      params.put("subjectId", subjectId);
      params.put("videoStatus", videoStatus);
      RetrofitClient.getApiService()
            .saveMusicBasicProgress(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new ApiDisposableObserver<BaseResponse>() {
            @Override
            public void onResult(BaseResponse bean) {
               MusicBaseCourseModel.this.callback.onProgressSaved();
            }
         });
   }

   /**
    * Requests progress for one series. Successful non-null results and failures both end in
    * onCourseProgressLoaded.
    */
   public void getCourseProgress2(String seriesId) {
      Map<String, Object> map = new HashMap();
      map.put("seriesId", seriesId);
      RetrofitClient.getApiService()
            .getCourseProgress(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new ApiDisposableObserver<BaseResponse<CourseProgressInfoBean>>() {
            @Override
            public void onResult(BaseResponse<CourseProgressInfoBean> baseResponse) {
               if (baseResponse != null && baseResponse.getResult() != null) {
                  MusicBaseCourseModel.this.callback.onCourseProgressLoaded(baseResponse.getResult());
               }
            }

            // A failed request still reaches the view. A new bean with its error flag set stands
            // in for the result, so the view can tell failure from success by that flag.
            @Override
            public void onError(Throwable throwable) {
               CourseProgressInfoBean courseProgressInfoBean = new CourseProgressInfoBean();
               courseProgressInfoBean.setError(true);
               MusicBaseCourseModel.this.callback.onCourseProgressLoaded(courseProgressInfoBean);
            }
         });
   }

   /**
    * Builds a model without a callback.
    */
   public MusicBaseCourseModel(MusicBaseCourseMarker working) {
   }
}
