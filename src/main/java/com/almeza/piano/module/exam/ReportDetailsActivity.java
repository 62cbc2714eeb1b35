/*
 * Shows one graded exam report. initData wires the header, a rate list and a five-column answer
 * grid, then requests the grade detail by result id. showReport fills both adapters on the main
 * thread. Tapping an answer passes the grid's whole current data and the tapped position to the
 * wrong-question review, so the review keeps the grid's order.
 */
package com.almeza.piano.module.exam;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.ExamGradeResult;
import com.almeza.piano.bean.ExamResultBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.exam.adapter.AnswerResultAdapter;
import com.almeza.piano.module.exam.adapter.TestResultAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 成绩报告: one graded exam, its rate per question type (or score) and every question marked
 * right or wrong; a question opens the wrong-question review at that question. The result id
 * comes under the extra key TestResultDialog writes it with, the exam name as "title".
 */
public class ReportDetailsActivity extends BaseHActivity {
    private TestResultAdapter rateAdapter;
    private AnswerResultAdapter answerAdapter;
    private String title;

    @Override
    public void initData() {
        // Read under the same extra key that TestResultActivity writes the result id with. If the
        // keys differ the extra is absent, this is null, and the request sends a null id.
        String resultId = getIntent().getStringExtra("");
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView rvRate = findViewById(R.id.rv_rate);
        rvRate.setLayoutManager(new LinearLayoutManager(this));
        rateAdapter = new TestResultAdapter(this);
        rvRate.setAdapter(rateAdapter);

        RecyclerView rvAnswers = findViewById(R.id.rv_answers);
        // Five answers per row. The click position is the index into getData, not the row.
        rvAnswers.setLayoutManager(new GridLayoutManager(this, 5));
        answerAdapter = new AnswerResultAdapter(this);
        rvAnswers.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener((holder, bean, position) ->
                GradingTestActivity.startWrongQuestionReview(this, title, answerAdapter.getData(), position));

        Map<String, Object> map = new HashMap<>();
        map.put("id", resultId);
        RetrofitClient.getApiService()
                .examGradeDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<ExamGradeResult>>(true) {
                    @Override
                    public void onResult(BaseResponse<ExamGradeResult> response) {
                        showReport(response.getResult());
                    }
                });
    }

    private void showReport(ExamGradeResult report) {
        // A null result leaves the screen as first drawn.
        if (report == null) {
            return;
        }
        ExamResultBean result = report.getExamResult();
        // Without an exam result the date, score and rates stay empty, but the answer grid is
        // still filled.
        if (result != null) {
            ((TextView) findViewById(R.id.tv_date)).setText(result.getCurDate());
            ((TextView) findViewById(R.id.tv_score)).setText(String.valueOf(result.getScore()));
            rateAdapter.setNewData(result.getRate());
        }
        // Replaces the grid data that the click listener hands to the review; it does not append
        // to it.
        answerAdapter.setNewData(report.getQuestionList());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_details;
    }
}
