package com.almeza.piano.module.exam;

import com.almeza.piano.bean.ExamResultBean;
import com.almeza.piano.bean.TopicBean;
import com.almeza.piano.bean.TopicResp;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the topics of an in-class practice (by course) or of a mock exam (by exam and series) and
 * submits the collected answers for grading.
 */
public class GradingPresenter {
    private final GradingView view;

    public GradingPresenter(GradingView view) {
        this.view = view;
    }

    /**
     * In-class practice: the id is the course id, whose topics come as a plain list.
     */
    public void loadExam(String courseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        RetrofitClient.getApiService()
                .courseExamList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<TopicBean>>>(true) {
                    @Override
                    public void onResult(BaseResponse<List<TopicBean>> response) {
                        TopicResp resp = new TopicResp();
                        resp.setQuestionList(response.getResult());
                        view.showExam(resp);
                    }
                });
    }

    public void loadSeriesExam(String examId, String seriesId) {
        Map<String, Object> map = new HashMap<>();
        map.put("examId", examId);
        map.put("seriesId", seriesId);
        RetrofitClient.getApiService()
                .examInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<TopicResp>>(true) {
                    @Override
                    public void onResult(BaseResponse<TopicResp> response) {
                        view.showExam(response.getResult());
                    }
                });
    }

    /**
     * answers maps each question id to its {"a": option code, "r": isRight} object; it is sent as
     * one JSON text.
     */
    public void submitAnswers(String examId, Map<String, Object> answers) {
        Map<String, Object> map = new HashMap<>();
        map.put("examId", examId);
        map.put("answers", new JSONObject(answers).toString());
        RetrofitClient.getApiService()
                .examSubmit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<ExamResultBean>>() {
                    @Override
                    public void onResult(BaseResponse<ExamResultBean> response) {
                        view.showExamResult(response.getResult());
                    }
                });
    }
}
