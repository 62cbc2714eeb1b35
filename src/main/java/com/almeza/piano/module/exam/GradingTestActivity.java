/*
 * Runs one question set in one of three modes, chosen by the EXAM_TYPE extra: 1 loads a practice
 * exam through the presenter, 2 loads a series mock exam, and 3 shows a question list passed in
 * the Intent. The presenter calls back showExam, which applies the timing config, fills the
 * TopicAdapter and moves the pager. Each page selection then runs startCurrentTopic, which either
 * plays the question's stem audio a set number of times or hands the question's countdown seconds
 * to startCountdown. currentIndex, the paused flag and the single countDownTimer are shared by
 * lifecycle callbacks, dialogs and clicks. In mode 2 the last question submits the answers map
 * through the presenter, and the result comes back in showExamResult.
 */
package com.almeza.piano.module.exam;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.ExamResultBean;
import com.almeza.piano.bean.TopicBean;
import com.almeza.piano.bean.TopicResp;
import com.almeza.piano.module.exam.adapter.TopicAdapter;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.ExamCountDownTimer;
import com.almeza.piano.utils.GradeNameUtils;
import com.almeza.piano.widget.dialog.PromptDialog;
import com.almeza.piano.widget.dialog.ResultImageDialog;
import com.almeza.piano.widget.dialog.TestResultDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随堂练习、模拟考试与错题解析
 */
public class GradingTestActivity extends BaseHActivity implements GradingView {

  // 音频资源
  private static final String examStartAudio = AudioPlayer.buildUrl("2.3MoNiKaoShi.mp3");
  private static final String exam45MinAudio = AudioPlayer.buildUrl("2.3KaoShi45FenZhong.mp3");
  private static final String exam90MinAudio = AudioPlayer.buildUrl("2.3KaoShi90FenZhong.mp3");
  /**
   * exitAudio plays when back opens the abandon dialog; submitExam picks timeUpAudio or
   * examFinishAudio by its type argument.
   */
  private static final String exitAudio = AudioPlayer.buildUrl("2.3BanTuErFei.mp3");
  private static final String timeUpAudio = AudioPlayer.buildUrl("2.3ShiJianDao.mp3");
  private static final String examFinishAudio = AudioPlayer.buildUrl("2.3KaoShiWanCheng.mp3");
  private int examType;// 考试类型，1随堂考试，2模拟考试，3错题解析
  private String examId;// 考试id
  private String examSeriesId;
  /**
   * The page the activity treats as current. goToNextTopic, the previous button, restart and
   * showExam change it before they call setCurrentItem, because user swiping is disabled and
   * onPageSelected never writes it.
   */
  private int currentIndex = 0;
  @BindView(R.id.back_title)
  TextView backTitle;
  @BindView(R.id.ll_time)
  LinearLayout llTime;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.viewPager)
  ViewPager2 viewPager;
  @BindView(R.id.bt_next_topic)
  TextView btNextTopic;//下一题
  @BindView(R.id.bt_pre_topic)
  TextView btPreTopic;//上一题
  @BindView(R.id.ll_pause)
  LinearLayout llPause;
  //倒计时
  private ExamCountDownTimer countDownTimer;
  /**
   * Tracks whether btNextTopic has been slid into view, so showNextButton and hideNextButton each
   * animate only on a real change; a mock-mode page selection resets it to false.
   */
  private boolean nextButtonShown;
  List<TopicBean> topics = new ArrayList<>();
  /**
   * This class only submits this map in submitExam and clears it on restart.
   */
  public Map<String, Object> answers = new HashMap<>();
  private TopicAdapter topicAdapter;
  private GradingPresenter presenter;
  private PromptDialog abandonDialog = null;
  private PromptDialog startDialog = null;
  private TestResultDialog resultDialog;
  private ResultImageDialog loadingDialog;
  /**
   * Set from the loaded exam: 1 builds one whole-exam timer in applyExamConfig, 2 enables
   * per-question countdowns in startCountdown, and any other value gets no timer.
   */
  private int examTimeType;
  /**
   * While true, startCurrentTopic does nothing. onPause sets it in mode 2, and applyExamConfig
   * sets it for timing type 1 so the first question waits for the start dialog; dismissing that
   * dialog, continue, restart and applyExamConfig for other types clear it.
   */
  private boolean paused = false;

  /**
   * Builds both prompt dialogs once; initData calls this first, so later code can count on them
   * being non-null. Any dismissal of the abandon dialog ends in startCurrentTopic through its
   * dismiss listener; after "give up", finish has already been requested by then.
   */
  private void initDialogs() {
    abandonDialog = new PromptDialog(this);
    abandonDialog.setPositiveMode(2);
    abandonDialog.setTitleText("请不要半途而废哦");
    abandonDialog.setContentText("中途离开考试将不计入成绩");
    abandonDialog.setPositiveText("有事放弃");
    abandonDialog.setNegativeText("坚持到底");

    abandonDialog.setNegativeListener(
        v -> {
          abandonDialog.dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    abandonDialog.setPositiveListener(
        v -> {
          abandonDialog.dismiss();
          finish();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    abandonDialog.setOnDismissListener(dialogInterface -> startCurrentTopic());

    startDialog = new PromptDialog(this);
    startDialog.setPositiveMode(1);
    startDialog.setTitleText("考试即将开始");
    startDialog.setContentText("考试时间为XX分钟，点击开始进入模拟考试并计时");
    startDialog.setNegativeText("开始答题");
    startDialog.setNegativeListener(
        v -> {
          startDialog.dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    // The exam actually starts in this dismiss listener, not in the button: it starts the
    // whole-exam timer from applyExamConfig if one was built, clears paused and runs the current
    // question.
    startDialog.setOnDismissListener(
        v -> {
          if (countDownTimer != null) {
            countDownTimer.start();
          }
          paused = false;
          startCurrentTopic();
        });
  }

  //  开始当前题目
  private void startCurrentTopic() {
    // Skipped while paused or before any topics have loaded; otherwise currentIndex must be a
    // valid index into topics.
    if (paused || topics.size() == 0) {
      return;
    }
    TopicBean bean = topics.get(currentIndex);
    //    如果题目音频不为空
    if (!TextUtils.isEmpty(bean.getStemAudio())) {
      //      隐藏倒计时
      llTime.setVisibility(View.GONE);
      //      不播放
      if (bean.getAudioAutoCount() == 0) {
        // An audioAutoCount of 0 means the stem is not auto-played, so leftover audio is stopped
        // and the countdown starts at once; a positive count plays the stem that many times, and
        // the countdown starts after the last play.
        AudioPlayer.getInstance().stop();
        startCountdown(bean.getCountdown());
      } else {
        playStemAudio(bean, bean.getAudioAutoCount(), true);
      }
    } else {
      //    没有音频显示倒计时
      llTime.setVisibility(View.VISIBLE);
      AudioPlayer.getInstance().stop();
      startCountdown(bean.getCountdown());
    }
  }

  /**
   * Type 2 marks a time-up submission from the whole-exam timer; any other value (1 from the last
   * question) plays the finish clip instead. The same type goes to ResultImageDialog, which stays
   * up until showExamResult dismisses it.
   */
  private void submitExam(int type) {
    if (type == 2) {
      AudioPlayer.getInstance().play(timeUpAudio);
    } else {
      AudioPlayer.getInstance().play(examFinishAudio);
    }
    loadingDialog = new ResultImageDialog(this, type);
    loadingDialog.show();
    presenter.submitAnswers(examId, answers);
  }

  @Override
  public void initData() {

    initDialogs();
    // Read after initDialogs and before the adapter is built, because TopicAdapter takes the mode;
    // a missing EXAM_TYPE defaults to practice (1).
    examType = getIntent().getIntExtra("EXAM_TYPE", 1);
    examId = getIntent().getStringExtra("EXAM_ID");
    examSeriesId = getIntent().getStringExtra("EXAM_SERIES_ID");

    topicAdapter = new TopicAdapter(this, examType);
    viewPager.setAdapter(topicAdapter);
    //    禁止滑动
    viewPager.setUserInputEnabled(false);
    viewPager.setOffscreenPageLimit(1);
    // Every page change restarts the question flow and restyles the buttons: the previous button
    // greys out on page 0, and the next button turns into the red "完成" button on the last page.
    viewPager.registerOnPageChangeCallback(
        new ViewPager2.OnPageChangeCallback() {
          @Override
          public void onPageSelected(int position) {
            startCurrentTopic();
            if (position == 0) {
              btPreTopic.setBackgroundResource(R.drawable.shape_btn_r8_ccc);
              btPreTopic.setTextColor(Color.parseColor("#CBCBCB"));
            } else {
              btPreTopic.setBackgroundResource(R.drawable.shape_btn_r8_fff9e6);
              btPreTopic.setTextColor(Color.parseColor("#8C3202"));
            }
            if (position == topics.size() - 1) {
              btNextTopic.setBackgroundResource(R.drawable.shape_btn_r8_fe5e40);
              btNextTopic.setTextColor(Color.parseColor("#FFFFFF"));
              btNextTopic.setText("完成");
            } else {
              btNextTopic.setBackgroundResource(R.drawable.shape_btn_r8_fff9e6);
              btNextTopic.setTextColor(Color.parseColor("#8C3202"));
              btNextTopic.setText("下一题");
            }

            // Mock mode has no way back. A question with answer options hides the next button
            // until showNextButton is called, and nextButtonShown is reset so that call animates.
            if (examType == 2) {
              nextButtonShown = false;
              btPreTopic.setVisibility(View.GONE);
              if (topicAdapter.getData().get(position).getAnswerList().size()
                  != 0) {
                btNextTopic.setVisibility(View.GONE);
              }
            } else {
              btPreTopic.setVisibility(View.VISIBLE);
            }
          }
        });
    //    播放题目音频
    topicAdapter.setOnItemChildClickListener(
        R.id.iv_audio,
        (holder, bean, position) -> {
          // A non-zero count means the stem is already playing, so taps are ignored. Setting it to
          // 1 marks it as playing for the adapter, and playStemAudio resets it to 0 when done,
          // without starting a countdown because autoCountDown is false.
          if (bean.getAudioAutoCount() != 0) {
            return;
          }
          bean.setAudioAutoCount(1);
          topicAdapter.notifyItemChanged(position);
          playStemAudio(bean, 1, false);
        });
    topicAdapter.setOnItemChildClickListener(
        R.id.iv_audio_2,
        (holder, bean, position) -> {
          // Same guard for the analysis clip: the flag blocks repeat taps until playAnalysisAudio
          // clears it on completion.
          if (bean.isAnalysisAudioPlay()) {
            return;
          }
          bean.setAnalysisAudioPlay(true);
          topicAdapter.notifyItemChanged(position);
          playAnalysisAudio(bean);
        });

    presenter = new GradingPresenter(this);

    // Modes 1 and 2 wait for the presenter to call showExam, while mode 3 already has its data in
    // the Intent and shows it at once. Any other EXAM_TYPE loads nothing.
    if (examType == 1) {
      presenter.loadExam(examId);
    } else if (examType == 2) {
      presenter.loadSeriesExam(examId, examSeriesId);
    } else if (examType == 3) {
      TopicResp dataBean = (TopicResp) getIntent().getSerializableExtra("EXAM_DATA");
      showExam(dataBean);
    }
  }

  /**
   * Slides btNextTopic 60dp down over 300ms; the view stays VISIBLE and is only moved out of
   * place.
   */
  public void hideNextButton() {
    if (nextButtonShown) {
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(
              btNextTopic, "translationY", 0, DisplayUtils.dp2px(60));
      animator.setDuration(300);
      animator.start();
      nextButtonShown = false;
    }
  }

  /**
   * On the last question a mock exam cancels its timer and submits with type 1, and the other
   * modes simply close. Otherwise it advances currentIndex and the page, and the page change runs
   * onPageSelected. The next button and an expiring per-question countdown both call this.
   */
  public void goToNextTopic() {
    if (currentIndex == topics.size() - 1) {
      if (examType == 2) {
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
        submitExam(1);
      } else {
        finish();
      }
    } else {
      viewPager.setCurrentItem(
          currentIndex < topics.size() - 1 ? ++currentIndex : currentIndex);
    }
  }

  /**
   * Sets the button visible first, because a mock-mode page selection may have set it GONE, then
   * slides it up 60dp into place.
   */
  public void showNextButton() {
    if (!nextButtonShown) {
      btNextTopic.setVisibility(View.VISIBLE);
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(
              btNextTopic, "translationY", DisplayUtils.dp2px(60), 0);
      animator.setDuration(300);
      animator.start();
      nextButtonShown = true;
    }
  }

  /**
   * Only a mock exam with per-question timing (examTimeType 2) and a non-zero time gets a
   * countdown; otherwise the timer row is hidden and nothing is scheduled. Any earlier timer is
   * cancelled before it is replaced. For example, 30 becomes 30000ms with 1000ms ticks, each shown
   * as whole seconds left, and onFinish moves to the next question.
   */
  public void startCountdown(int countdownTimes) {
    if (examType != 2 || examTimeType != 2 || countdownTimes == 0) {
      llTime.setVisibility(View.GONE);
      return;
    }
    llTime.setVisibility(View.VISIBLE);
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer =
        new ExamCountDownTimer(countdownTimes * 1000, 1000) {

          @Override
          public void onTick(long millisUntilFinished) {
            tvTime.setText(millisUntilFinished / 1000 + "s");
          }

          @Override
          public void onFinish() {
            llTime.setVisibility(View.GONE);
            goToNextTopic();
          }
        };
    countDownTimer.start();
  }

  @Override
  public void onBackPressed() {
    // In mock mode back never leaves directly: it shows the abandon dialog with its audio, and
    // only the "give up" button finishes. The other modes leave normally.
    if (examType == 2) {
      if (abandonDialog != null && !abandonDialog.isShowing()) {
        abandonDialog.show();
        AudioPlayer.getInstance().play(exitAudio);
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    //    刷新
    viewPager.setCurrentItem(currentIndex, false);
  }

  @Override
  protected void onDestroy() {
    // Cancels the timer so its onFinish cannot act on a finished screen, releases the shared
    // AudioPlayer and dismisses every dialog still showing.
    super.onDestroy();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    AudioPlayer.getInstance().stop();
    AudioPlayer.getInstance().release();
    if (abandonDialog != null && abandonDialog.isShowing()) {
      abandonDialog.dismiss();
    }
    if (startDialog != null && startDialog.isShowing()) {
      startDialog.dismiss();
    }
    if (resultDialog != null && resultDialog.isShowing()) {
      resultDialog.dismiss();
    }
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // In mock mode paused makes later startCurrentTopic calls do nothing until continue or
    // restart; audio stops in every mode.
    if (examType == 2) {
      paused = true;
    }
    AudioPlayer.getInstance().stop();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (examType == 2 && countDownTimer != null) {
      // A mock exam's time does not run while it is in the background; continue resumes it.
      countDownTimer.pause();
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Back from the background, a mock exam shows the pause overlay and keeps its timer paused
    // until continue or restart; the other modes resume the current question directly.
    if (examType == 2) {
      llPause.setVisibility(View.VISIBLE);
      if (countDownTimer != null) {
        countDownTimer.pause();
      }
    } else {
      startCurrentTopic();
    }
  }

  @OnClick
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.back_title) {
      onBackPressed();
    } else if (id == R.id.tv_continue) {
      // Continue undoes the pause: it clears paused, hides the overlay, resumes the timer and the
      // audio, and selects currentIndex again.
      paused = false;
      llPause.setVisibility(View.GONE);
      if (countDownTimer != null) {
        countDownTimer.resume();
      }
      AudioPlayer.getInstance().resume();
      viewPager.setCurrentItem(currentIndex, false);
    } else if (id == R.id.bt_next_topic) {
      if (topics == null || topics.size() == 0) {
        return;
      }
      // Only questions with answer options are checked, so questions without options can always be
      // passed, and mode 3 is never blocked here.
      if (topics.get(currentIndex).getAnswerList() != null
          && topics.get(currentIndex).getAnswerList().size() > 0) {
        //        模拟考试须先选择答案
        if (examType == 2) {
          boolean hasAns = false;
          for (int i = 0; i < topics.get(currentIndex).getAnswerList().size(); i++) {
            if (topics.get(currentIndex).getAnswerList().get(i).isMockSelect()) {
              hasAns = true;
            }
          }
          if (!hasAns) {
            ToastUtils2.showShort("不可以跳过答题哦");
            return;
          }
        }
        //        随堂考试显示解析后才允许切题
        if (examType == 1 && !topics.get(currentIndex).isShowAnalysis()) {
          ToastUtils2.showShort("不可以跳过答题哦");
          return;
        }
      }
      // Cancelled only once the tap is accepted; a rejected tap leaves the per-topic timer running.
      if (examType == 2 && examTimeType == 2 && countDownTimer != null) {
        countDownTimer.cancel();
      }
      AudioPlayer.getInstance().stop();
      goToNextTopic();
    } else if (id == R.id.bt_pre_topic) {
      AudioPlayer.getInstance().stop();
      // Stays on page 0 at the start; otherwise moving the page runs onPageSelected, which
      // restarts the question flow.
      viewPager.setCurrentItem(currentIndex > 0 ? --currentIndex : currentIndex);
    } else if (id == R.id.tv_restart) {

      // Restart wipes the answers, returns to question 0 and reloads the series exam with the same
      // presenter call initData makes in mode 2.
      paused = false;

      llPause.setVisibility(View.GONE);

      answers.clear();
      currentIndex = 0;

      viewPager.setCurrentItem(currentIndex, false);
      presenter.loadSeriesExam(examId, examSeriesId);
      startCurrentTopic();
    }
  }

  //  跳转训练模式
  public static void startExam(Context context, String examId) {
    // Opens practice mode (1) only when AppUtils.checkLogin passes; otherwise nothing starts.
    if (AppUtils.checkLogin(context)) {
      Intent intent = new Intent(context, GradingTestActivity.class);
      intent.putExtra("EXAM_TYPE", 1);
      intent.putExtra("EXAM_ID", examId);
      context.startActivity(intent);
    }
  }

  //  跳转考试模式
  public static void startSeriesExam(Context context, String examId, String seriesId,
      String courseName) {
    // Mock mode also carries the series id for loadSeriesExam and a course name that showExam
    // passes to the result dialog.
    if (AppUtils.checkLogin(context)) {
      Intent intent = new Intent(context, GradingTestActivity.class);
      intent.putExtra("EXAM_TYPE", 2);
      intent.putExtra("EXAM_ID", examId);
      intent.putExtra("EXAM_SERIES_ID", seriesId);
      intent.putExtra("EXAM_COURSE_NAME", courseName);
      context.startActivity(intent);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_grading_test;
  }

  /**
   * Plays the stem and replays itself from the completion listener until autoCount reaches 1; for
   * example, autoCount 3 plays it three times. After the last play the count is set to 0 and the
   * adapter is redrawn. The countdown starts only when autoCountDown is true, which is the
   * automatic path and not a tap.
   */
  public void playStemAudio(TopicBean bean, int autoCount, boolean autoCountDown) {
    AudioPlayer.getInstance().play(bean.getStemAudio());
    AudioPlayer.getInstance()
        .getPlayer()
        .setOnCompletionListener(
            mediaPlayer -> {
              if (autoCount == 1) {
                bean.setAudioAutoCount(0);
                topicAdapter.notifyDataSetChanged();
                if (autoCountDown) {
                  startCountdown(bean.getCountdown());
                }
              } else {
                playStemAudio(bean, autoCount - 1, autoCountDown);
              }
            });
  }

  /**
   * Clears the playing flag when the clip ends, so the iv_audio_2 tap handler accepts taps again.
   */
  private void playAnalysisAudio(TopicBean bean) {
    AudioPlayer.getInstance().play(bean.getAnalysisAudio());
    AudioPlayer.getInstance()
        .getPlayer()
        .setOnCompletionListener(
            mediaPlayer -> {
              bean.setAnalysisAudioPlay(false);
              topicAdapter.notifyDataSetChanged();
            });
  }

  @Override
  public void showExam(TopicResp dataBean) {
    // Null data is ignored. The timing config is applied first, so paused is already set before
    // this method moves the pager.
    if (dataBean == null) {
      return;
    }
    applyExamConfig(dataBean);
    topics = dataBean.getQuestionList();
    // A null or empty list is not passed to the adapter.
    if (topics != null && topics.size() > 0) {
      topicAdapter.setNewData(topics);
    }
    // showExamResult later relies on this dialog, so it is created once the exam data exists.
    resultDialog = new TestResultDialog(this,
        GradeNameUtils.formatExamName(dataBean.getExamName()),
        getIntent().getStringExtra("EXAM_COURSE_NAME"));
    if (examType == 1) {
      backTitle.setText("退出随堂练习");
    } else if (examType == 2) {
      backTitle.setText("退出模拟考试");
    } else if (examType == 3) {
      backTitle.setText("退出错题解析");
    }

    // Mode 3 opens at the question the caller chose (EXAM_POSITION); the other modes open at the
    // first.
    int index = examType == 3 ? getIntent().getIntExtra("EXAM_POSITION", 0) : 0;
    currentIndex = index;
    viewPager.setCurrentItem(index, false);
  }

  // 切换考试模式计时模式
  private void applyExamConfig(TopicResp dataBean) {
    // With whole-exam timing (1) the timer is built but not started, paused holds back the first
    // question, and the start dialog shows whole minutes; for example, a timeout of 2700 seconds
    // reads 45. A zero timeout builds no timer. The other types only clear paused and hide the
    // timer row.
    examTimeType = dataBean.getExamTimeType();
    if (examTimeType == 1) {
      paused = true;
      //      隐藏倒计时
      llTime.setVisibility(View.GONE);

      if (dataBean.getExamTimeout() != 0) {
        countDownTimer =
            new ExamCountDownTimer(dataBean.getExamTimeout() * 1000, 1000) {
              @Override
              public void onTick(long millisUntilFinished) {
                String time = millisUntilFinished / 1000 + "s";
              }

              @Override
              public void onFinish() {
                // Time up submits with type 2, whatever question is showing.
                submitExam(2);
              }
            };
      }

      if (!TextUtils.isEmpty(dataBean.getStartAudio())) {
        AudioPlayer.getInstance().play(dataBean.getStartAudio());
      }
      if (startDialog != null && !startDialog.isShowing()) {
        startDialog.setContentText(
            "考试时间为" + dataBean.getExamTimeout() / 60 + "分钟，点击开始进入模拟考试并计时");
        startDialog.show();
      }
    } else {
      paused = false;
      //      隐藏倒计时
      llTime.setVisibility(View.GONE);
    }
  }

  //  启动错题复习
  public static void startWrongQuestionReview(
      Context context, String name, List<TopicBean> topicBeans, int cur) {
    // Wraps the given questions and name in a TopicResp and opens review mode (3) at index cur;
    // this mode loads nothing through the presenter.
    if (AppUtils.checkLogin(context)) {
      TopicResp dataBean = new TopicResp();
      dataBean.setExamName(name);
      dataBean.setQuestionList(topicBeans);
      Intent intent = new Intent(context, GradingTestActivity.class);
      intent.putExtra("EXAM_TYPE", 3);
      // Sent as a Serializable and read back as EXAM_DATA in initData.
      intent.putExtra("EXAM_DATA", dataBean);
      intent.putExtra("EXAM_POSITION", cur);
      context.startActivity(intent);
    }
  }

  @Override
  public void showExamResult(ExamResultBean bean) {
    // Called after submitAnswers; it swaps the submitting dialog for the result dialog that
    // showExam created.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    resultDialog.showResult(bean);
    resultDialog.show();
  }
}
