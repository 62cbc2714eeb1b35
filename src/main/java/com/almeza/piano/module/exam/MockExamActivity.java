/*
 * Lists the mock exams of one series in a horizontal list and opens GradingTestActivity in mock
 * mode for unlocked entries; locked entries play a purchase prompt and show a toast. initData
 * parses productId and seriesId from String extras and asks the presenter for the list and the
 * exam rules, which come back through showMockList and showExamRules. The list is requested again
 * in every onResume. The stored rules and the first exam's id feed the report screen.
 */
package com.almeza.piano.module.exam;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.ExamRulesBean;
import com.almeza.piano.bean.MockBean;
import com.almeza.piano.module.practice.adapter.MockAdapter;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.dialog.ExamRulesDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.ToastUtils2;

import java.util.List;

/**
 * 模拟考试开放活动
 */
public class MockExamActivity extends BaseHActivity implements MockExamView {

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  MockAdapter mockAdapter;
  MockExamPresenter mockExamPresenter;
  ExamRulesDialog rulesDialog;
  private long productId;
  private long seriesId;
  private ExamRulesBean examRulesBean;
  private List<MockBean> mockList;

  private void initRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    mockAdapter = new MockAdapter(this);
    recyclerView.setAdapter(mockAdapter);
    mockAdapter.setOnItemClickListener(
        (holder, bean, position) -> {
          // An isLock of 0 means the exam is open; seriesId is turned back into a String for the
          // exam screen.
          if (bean.getIsLock() == 0) {
            GradingTestActivity.startSeriesExam(this, bean.getExamId(),
                String.valueOf(seriesId), getIntent().getStringExtra("courseName"));
          } else {
            AudioPlayer.buildUrl("2.3GouMaiTiShi.mp3");
            AudioPlayer.getInstance().play(AudioPlayer.buildUrl("2.3GouMaiTiShi.mp3"));
            ToastUtils2.showShort("需要购买课程才能解锁使用");
          }
        });
  }

  private void showRulesDialog() {
    // Built in initData already; this only covers a call made before that.
    if (rulesDialog == null) {
      rulesDialog = new ExamRulesDialog(this);
    }
    if (!rulesDialog.isShowing()) {
      rulesDialog.show();
    }
  }

  @Override
  public void initData() {
    rulesDialog = new ExamRulesDialog(this);
    mockExamPresenter = new MockExamPresenter(this);
    // Both ids arrive as String extras; a missing or non-numeric value makes parseLong throw, and
    // the screen fails to open.
    productId = Long.parseLong(getIntent().getStringExtra("productId"));
    seriesId = Long.parseLong(getIntent().getStringExtra("seriesId"));
    mockExamPresenter.loadMockList(productId, seriesId);
    mockExamPresenter.loadExamRules(seriesId);
    initRecyclerView();
  }

  @Override
  public void showMockList(List<MockBean> beans) {
    // Kept so the report button can read the first exam's id.
    mockList = beans;
    mockAdapter.setNewData(mockList);
  }

  @OnClick
  @SensorsDataInstrumented
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.tv_check_result) {
      SensorsUtils.trackAppClick(
          "模拟考试", "成绩单",
          new Object[][]{new String[]{"course_name", getIntent().getStringExtra("courseName")}});

      // The report screen gets the series id, the first listed exam's id (or 0 while the list is
      // missing or empty) and the rules, which stay null until showExamRules has run.
      startActivity(
          new Intent(this, TestResultActivity.class)
              .putExtra("seriesId", seriesId)
              .putExtra(
                  "examId",
                  mockList != null && mockList.size() > 0
                      ? mockList.get(0).getExamId()
                      : 0)
              .putExtra("examRulesBean", examRulesBean));
    } else if (id == R.id.tv_check_rules) {
      showRulesDialog();
    }
    // Every click, back included, is reported to the analytics helper after it is handled.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_mock_exam;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops a purchase prompt that is still playing when the screen leaves the foreground.
    AudioPlayer.getInstance().stop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    //重新加载数据
    mockExamPresenter.loadMockList(productId, seriesId);
  }

  @Override
  public void showExamRules(ExamRulesBean examRulesBean) {
    this.examRulesBean = examRulesBean;
    // The dialog was made in initData before the rules request, so it exists when this
    // arrives.
    rulesDialog.bindRules(examRulesBean);
  }
}
