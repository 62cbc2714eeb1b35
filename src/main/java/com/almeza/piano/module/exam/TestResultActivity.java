/*
 * Two linked lists: the papers of a series load first, then picking a paper marks it selected and
 * loads its graded attempts. selectedExamId is the shared state. It starts from the examId extra,
 * is reset by every selectPaper, and names the paper whose title goes with a report. A tap on an
 * attempt opens ReportDetailsActivity with the attempt id and that paper's name. The rules button
 * shows one reused dialog.
 */
package com.almeza.piano.module.exam;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.ExamRulesBean;
import com.almeza.piano.bean.MockBean;
import com.almeza.piano.bean.MockResultBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.practice.adapter.PapersAdapter;
import com.almeza.piano.module.practice.adapter.TestAdapter;
import com.almeza.piano.widget.dialog.ExamRulesDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟考试成绩单: the papers of a series across the top, the graded attempts of the selected one
 * below. Extras: seriesId (long), examId (the paper to open on) and examRulesBean.
 */
public class TestResultActivity extends BaseHActivity {
    private PapersAdapter papersAdapter;
    private TestAdapter resultAdapter;
    private ExamRulesDialog rulesDialog;
    private String selectedExamId;

    @Override
    public void initData() {
        // A missing seriesId falls back to 0 and is still sent.
        long seriesId = getIntent().getLongExtra("seriesId", 0);
        // examId is read as Serializable and turned into text, so a number or a string extra both
        // compare against the papers' string ids. If the extra is absent the id is null.
        Serializable examId = getIntent().getSerializableExtra("examId");
        selectedExamId = examId == null ? null : String.valueOf(examId);

        RecyclerView rvPapers = findViewById(R.id.rv_papers);
        rvPapers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        papersAdapter = new PapersAdapter(this);
        rvPapers.setAdapter(papersAdapter);
        // Selecting re-requests the attempts even when the paper is already selected.
        papersAdapter.setOnItemClickListener((holder, bean, position) -> selectPaper(bean.getExamId()));

        RecyclerView rvResults = findViewById(R.id.rv_results);
        rvResults.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new TestAdapter(this);
        rvResults.setAdapter(resultAdapter);
        // The attempt id goes under the key ReportDetailsActivity reads it from. The title is
        // looked up at tap time from selectedExamId and is empty when no loaded paper matches.
        resultAdapter.setOnItemClickListener((holder, bean, position) -> startActivity(
                new Intent(this, ReportDetailsActivity.class)
                        .putExtra("", String.valueOf(bean.getId()))
                        .putExtra("title", getPaperName(selectedExamId))));

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Read once. If the bean is missing, the dialog still shows, just without rules bound.
        ExamRulesBean rules = (ExamRulesBean) getIntent().getSerializableExtra("examRulesBean");
        findViewById(R.id.tv_check_rules).setOnClickListener(v -> {
            // Built on the first tap and reused afterwards, with the rules rebound on each tap.
            if (rulesDialog == null) {
                rulesDialog = new ExamRulesDialog(this);
            }
            if (rules != null) {
                rulesDialog.bindRules(rules);
            }
            rulesDialog.show();
        });

        loadPapers(seriesId);
    }

    private void loadPapers(long seriesId) {
        Map<String, Object> map = new HashMap<>();
        map.put("seriesId", seriesId);
        RetrofitClient.getApiService()
                .getTestList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<MockBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<MockBean>> response) {
                        List<MockBean> papers = response.getResult();
                        papersAdapter.setNewData(papers);
                        // With no papers nothing is selected, so no attempt request is made.
                        if (papers == null || papers.isEmpty()) {
                            return;
                        }
                        // Opens on the paper passed in; an unknown id falls back to the first.
                        String target = papers.get(0).getExamId();
                        // The loop keeps the last match. For example, papers with ids "7" and "9"
                        // and selectedExamId "9" give target "9", while selectedExamId "4" keeps
                        // the first id, "7".
                        for (MockBean paper : papers) {
                            if (paper.getExamId() != null && paper.getExamId().equals(selectedExamId)) {
                                target = paper.getExamId();
                            }
                        }
                        selectPaper(target);
                    }
                });
    }

    private void selectPaper(String examId) {
        selectedExamId = examId;
        // Flags exactly the papers whose id equals examId; a null id clears every flag.
        for (MockBean paper : papersAdapter.getData()) {
            paper.setSelect(examId != null && examId.equals(paper.getExamId()));
        }
        papersAdapter.notifyDataSetChanged();
        Map<String, Object> map = new HashMap<>();
        map.put("examId", examId);
        RetrofitClient.getApiService()
                .getTestResultList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<MockResultBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<MockResultBean>> response) {
                        resultAdapter.setNewData(response.getResult());
                        // The empty-result hint shows for a null or empty list and is hidden
                        // otherwise.
                        findViewById(R.id.tv_no_result).setVisibility(
                                response.getResult() == null || response.getResult().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Scans the loaded papers in order. It returns empty text when examId is null or unknown, and
     * that text then becomes the report's title.
     */
    private String getPaperName(String examId) {
        for (MockBean paper : papersAdapter.getData()) {
            if (examId != null && examId.equals(paper.getExamId())) {
                return paper.getExamName();
            }
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_result;
    }
}
