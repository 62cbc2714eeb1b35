/*
 * Drives the task center screen, where three tabs (novice tasks, daily tasks, medal wall) share
 * one header bar, a task list and a medal grid. Tab clicks swap images, set tabState and let
 * refreshList repopulate the task list, while the medal tab only toggles which list is visible.
 * Requests go through a TaskRepository built with this activity as its TaskView, and results are
 * handled in the TaskView methods showTaskData, showMedals, onCrystalReceived and
 * onTaskStatusSaved. Whether the once-task minutes are -1 decides hasMember, which the tab
 * handlers read to pick their image set.
 */
package com.almeza.piano.module.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.bean.ClassAlertBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MedalBean;
import com.almeza.piano.bean.TaskBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.book.ClassInfoRequester;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.practice.adapter.MedalAdapter;
import com.almeza.piano.module.practice.adapter.TaskAdapter;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.SingleButtonDialog;
import com.almeza.piano.widget.dialog.VerticalCourseAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterVActivity extends BaseVActivity implements TaskView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.tv_crystalNum)
    TextView tvCrystalNum;
    @BindView(R.id.iv_exchange)
    ImageView ivExchange;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.iv_novice)
    ImageView ivNovice;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.iv_task_every_day)
    ImageView ivTaskEveryDay;
    @BindView(R.id.iv_medal_wall)
    ImageView ivMedalWall;
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.iv_rule)
    ImageView ivRule;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_medal)
    RecyclerView rlMedal;
    @BindView(R.id.iv_corner)
    ImageView ivCorner;
    @BindView(R.id.iv_corner1)
    ImageView ivCorner1;
    @BindView(R.id.tv_nUm)
    TextView tvNUm;
    @BindView(R.id.lottie_animation_view)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.mask)
    ConstraintLayout mask;
    /**
     * Created first in initViews, because setupTaskList hands it to TaskAdapter and setupMedalGrid
     * calls loadMedals on it.
     */
    private TaskRepository presenter;
    private TaskAdapter taskAdapter;
    private MedalAdapter medalAdapter;
    /**
     * Latest payload from showTaskData. It stays null until the first load, yet tab clicks still
     * pass it to refreshList, which accepts null.
     */
    private TaskBean taskBean;
    // 0: novice tasks, 1: daily tasks, 3: medal wall
    private int tabState = 0;
    /**
     * Set to false when the once-task minutes are -1 and to true for any other value; the tab
     * click handlers read it to choose images.
     */
    private boolean hasMember = false;
    private SingleButtonDialog ruleDialog;
    /**
     * Inflated once in setupHeaderView and reused every time it is added to the task adapter as a
     * header.
     */
    private View headerView;
    private ImageView headerImage;
    // 1: the crystal count is refreshed when task data arrives
    private int pageType = 1;

    /**
     * Set to 1 in onPause and never reset in this class. showTaskData checks it before adding the
     * purchase header for daily status 0.
     */
    private int paused = 0;

    /**
     * Resets pageType to 1 so that the reload also refreshes the crystal count. The
     * classroom-share event in initViews calls this as well.
     */
    @Override
    public void onTaskStatusSaved() {
        pageType = 1;
        presenter.loadTaskData();
    }

    @Override
    public void initViews() {
        presenter = new TaskRepository(this);
        setupTaskList();
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "任务中心"});
        ruleDialog = new SingleButtonDialog(this);
        setupHeaderView();
        setupMedalGrid();

        // Observed on the main thread because the handler ends in view updates; the subscription
        // is disposed at ON_DESTROY, so it lasts no longer than the activity.
        RxBus.getInstance().observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> {
                    // Null events are ignored. Only the classroom-share-back id triggers a reload,
                    // and every other event id is dropped.
                    if (s == null)
                        return;
                    if (EventBean.EVENT_CLASSROOM_SHARE_BACK == s.getEventId())
                        onTaskStatusSaved();
                });
    }

    private void setupMedalGrid() {
        // Three-column grid; showMedals replaces its contents whenever medal data arrives.
        rlMedal.setLayoutManager(new GridLayoutManager(this, 3));
        medalAdapter = new MedalAdapter(this);
        rlMedal.setAdapter(medalAdapter);
        // Initial medal request. After this, onResume requests medals again only while the medal
        // tab is active.
        this.presenter.loadMedals();
        medalAdapter.setOnItemClickListener(new ItemClickListener<MedalBean.MedalData>() {
            @Override
            public void onItemClick(ViewHolder holder, MedalBean.MedalData item, int position) {
            }
        });
    }

    private void setupTaskList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        taskAdapter = new TaskAdapter(this, presenter);
        recyclerView.setAdapter(taskAdapter);
    }

    private void setupHeaderView() {
        // Inflated with no parent because it is attached later through taskAdapter.addHeaderView
        // rather than to a layout here.
        headerView = getLayoutInflater().inflate(R.layout.layout_task_header, null);
        headerImage = headerView.findViewById(R.id.iv_course);
        headerImage.setOnClickListener(v -> {
            // With no cached user, the click is only tracked and no alert is requested.
            UserBean userBean = UserCache.getUser();
            if (userBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The title chosen below only labels the analytics event; the dialog itself receives
            // the raw member level.
            new ClassInfoRequester().loadClassAlert(new ClassInfoRequester.ClassAlertCallback() {
                @Override
                public void onAlert(ClassAlertBean data) {
                    String title = "";
                    // Levels 0 and -1 share one title, 3 and 5 share another, and 4 has its own.
                    // Any other level, e.g. 2, leaves the title empty, so the event is sent with
                    // empty element content.
                    switch (userBean.getMemberLevel()) {
                        case 0:
                        case -1:
                            title = "购买体验营";
                            break;
                        case 3:
                            title = "购买年卡";
                            break;
                        case 4:
                            title = "体验营未开营";
                            break;
                        case 5:
                            title = "购买年卡";
                            break;
                    }
                    SensorsUtils.trackEvent("$AppViewScreen", new String[]{"entrance", "任务中心"},
                            new String[]{"trigger", "点击开通会员"},
                            new String[]{"$title", "会员弹窗"},
                            new String[]{"$element_content", title},
                            new String[]{"goods_name", data.getProductName()},
                            new String[]{"goods_id", String.valueOf(data.getProductId())}
                    );

                    // Carries the same properties as the event above except the element content.
                    // If a put throws, the exception is printed and the dialog still opens with
                    // whatever was already added.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("entrance", "任务中心");
                        param.put("trigger", "点击开通会员");
                        param.put("$title", "会员弹窗");
                        param.put("goods_name", data.getProductName());
                        param.put("goods_id", String.valueOf(data.getProductId()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    VerticalCourseAlertDialog alertDialog = new VerticalCourseAlertDialog(TaskCenterVActivity.this,userBean.getMemberLevel(), param);
                    alertDialog

                        .bindBean(data);
                    alertDialog.show();
                }
            });
            // Tracked on this path after the alert request has been issued, matching the tracking
            // on the no-user path.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center_v;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the window exists before the status bar is styled
        // white.
        StatusBarUtils.init(this);
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void showTaskData(TaskBean data) {
        taskBean = null;
        taskBean = data;
        // pageType is 0 only after onCrystalReceived, so that one reload leaves the shown count
        // untouched. Setting it back to 1 right after lets the next load update the count again.
        if (pageType == 1)
            tvCrystalNum.setText(String.format("%d", data.getPoints()));
        pageType = 1;

        // Hidden on every load; only the tab click handlers show it again.
        ivCorner.setVisibility(View.GONE);
        // Minutes of -1 route to the daily-only layout, where status 0 adds the purchase header
        // and status 1 shows the reset tip. Any other value, e.g. 1500, keeps the current tab
        // through refreshList and then shows the remaining time.
        if (data.getOnceTask().getMinutes() == -1) {
            hasMember = false;
            switch (data.getEveryTask().getStatus()) {
                case 0:
                    if (paused != 1)
                        taskAdapter.addHeaderView(headerView);
                    tvTip.setText("需要购买会员才能每天获取水晶奖励");
                    break;
                case 1:
                    tvTip.setText("每日任务凌晨0点重置");
                    // The mode is first reset without arguments, then set to the daily status two
                    // lines below for both status values.
                    taskAdapter.setMode();
                    break;
            }
            taskAdapter.setMode(data.getEveryTask().getStatus());
            taskAdapter.setNewData(data.getEveryTask().getTaskList());
            ivTaskEveryDay.setVisibility(View.VISIBLE);
            ivNovice.setImageResource(2131624574);
            ivNovice.setVisibility(View.GONE);
            ivTaskEveryDay.setImageResource(2131624004);
            SensorsUtils.trackEvent("$AppViewScreen",
                    new String[]{"$title", "任务勋章页"},
                    new String[]{"element_type", "每日任务"});
            ivMedalWall.setImageResource(2131624539);
            tvLimit.setVisibility(View.GONE);
            ivCorner1.setVisibility(View.VISIBLE);
        } else {
            ivCorner1.setVisibility(View.VISIBLE);
            SensorsUtils.trackEvent("$AppViewScreen",
                    new String[]{"$title", "任务勋章页"},
                    new String[]{"element_type", "新手任务"});
            hasMember = true;
            // On the daily tab, refreshList sets a tip, but updateRemainTime below overwrites it,
            // so the remaining time is the text that stays shown.
            refreshList(data);
            updateRemainTime(data.getOnceTask().getMinutes());
        }

    }

    private void refreshList(TaskBean data) {
        // Tab 3 (medal wall) hides the list. The switch only handles 0 and 1, so for tab 3 nothing
        // else changes.
        recyclerView.setVisibility(this.tabState == 3 ? View.GONE : View.VISIBLE);
        String trim = "" + this.tabState;
        switch (this.tabState) {
            case 0:
                // Novice tab: without data, only the mode is reset; with data, the once-task list
                // and the remaining time are shown in mode 1.
                taskAdapter.setMode();
                if (data != null) {
                    taskAdapter.setMode(1);
                    taskAdapter.setNewData(data.getOnceTask().getTaskList());
                    updateRemainTime(data.getOnceTask().getMinutes());
                }
                break;
            case 1:
                // Null data is handled like a locked daily tab: the header and purchase tip are
                // shown, and the list contents stay as they were because setNewData is skipped.
                if (data != null && data.getEveryTask().getStatus() == 1) {
                    taskAdapter.setMode();
                    tvTip.setText("每日任务凌晨0点重置");
                } else {
                    taskAdapter.setMode();
                    taskAdapter.addHeaderView(headerView);
                    tvTip.setText("需要购买会员才能每天获取水晶奖励");
                }
                if (data != null) {
                    taskAdapter.setMode(data.getEveryTask().getStatus());
                    taskAdapter.setNewData(data.getEveryTask().getTaskList());
                }
                break;
        }
    }

    /**
     * Splits the minutes into days, hours and minutes. 1500 gives 1500/1440 = 1 day,
     * (1500%1440)/60 = 1 hour and 1500%60 = 0 minutes; 90 gives 1 hour 30 minutes; 45 gives 45
     * minutes. Values below 60, including negatives, use the minutes-only form.
     */
    private void updateRemainTime(int minutes) {
        if (minutes >= 24 * 60) {
            tvTip.setText(String.format("剩余：%d天%d时%d分", minutes / (60 * 24), ((minutes % (60 * 24)) / 60), (minutes % 60)));
        } else {
            if (minutes >= 60) {
                tvTip.setText(String.format("剩余：%d时%d分", minutes / 60, (minutes % 60)));
            } else {
                tvTip.setText(String.format("剩余：%d分", minutes));
            }
        }
    }

    public void openClassRoom() {
        // Needs showTaskData to have run first, because taskBean is null until then.
        startActivity(new Intent(this, ClassRoomActivity.class).putExtra("MusicBean", taskBean.getOnceTask().getMusic()));
    }

    @Override
    public void onCrystalReceived(int data) {
        // Set before the reload so that the resulting showTaskData skips the crystal count update
        // for this one load.
        pageType = 0;
        presenter.loadTaskData();
        tvNUm.setText("获得水晶 +" + data);
        showCrystalAnimation();
    }

    private void showCrystalAnimation() {
        mask.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        // Listeners are cleared first so repeated claims don't stack them. The new listener hides
        // the mask only when the fraction equals exactly 1.0, which is the final frame.
        lottieAnimationView.removeAllUpdateListeners();
        lottieAnimationView.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0F) {
                mask.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the rule dialog if it is still open as the activity is destroyed.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whatever the current tab shows: task data for tabs 0 and 1, medals for tab 3.
        if (tabState != 3)
            presenter.loadTaskData();
        else {
            presenter.loadMedals();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_exchange, R.id.iv_novice, R.id.iv_task_every_day, R.id.iv_medal_wall, R.id.tv_rule, R.id.iv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_exchange:
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "任务中心"}, new String[]{"$element_content", "兑换商城"});
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "任务勋章页"}, new String[]{"$element_content", "兑换礼品"});
                // Opens the mall page with an empty parameter array, so no extra pairs are passed.
                WebViewActivity.openWebView(this, WebUrl.MALL.url, new String[0][]);
                break;
            case R.id.iv_task_every_day:
                SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "任务勋章页"}, new String[]{"element_type", "每日任务"});
                rlMedal.setVisibility(View.GONE);
                if (hasMember == false) {
                    ivMedalWall.setImageResource(2131624539);
                    ivTaskEveryDay.setImageResource(2131624004);
                    bg.setBackgroundResource(2131231284);
                    ivCorner1.setVisibility(View.VISIBLE);
                    ivCorner.setVisibility(View.GONE);
                } else {
                    bg.setBackgroundResource(2131231283);
                    ivCorner.setVisibility(View.VISIBLE);
                    ivCorner1.setVisibility(View.VISIBLE);
                    ivMedalWall.setImageResource(2131624528);
                    ivTaskEveryDay.setImageResource(2131624002);
                    ivNovice.setImageResource(2131624576);
                }
                // Set before refreshList, which reads tabState to decide which list to fill.
                tabState = 1;
                refreshList(taskBean);
                break;
            case R.id.iv_novice:
                SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "任务勋章页"}, new String[]{"element_type", "新手任务"});
                ivCorner.setVisibility(View.GONE);
                rlMedal.setVisibility(View.GONE);
                ivTaskEveryDay.setImageResource(2131624001);
                ivNovice.setImageResource(2131624575);

                if (hasMember == false) {
                    ivMedalWall.setImageResource(R.mipmap.task_medal_wall_disabled);
                    ivCorner1.setVisibility(View.GONE);
                    bg.setBackgroundResource(2131231283);
                } else {
                    ivMedalWall.setImageResource(2131624541);
                    ivCorner1.setVisibility(View.VISIBLE);
                    bg.setBackgroundResource(2131231284);
                }
                tabState = 0;
                // The mode is set here, and refreshList sets it again when taskBean is present.
                taskAdapter.setMode(1);
                refreshList(taskBean);
                break;
            case R.id.iv_medal_wall:
                // This click only changes visibility and images. Medals are not reloaded here,
                // only in setupMedalGrid and in onResume while this tab is active.
                tabState = 3;
                recyclerView.setVisibility(View.GONE);
                rlMedal.setVisibility(View.VISIBLE);
                ivCorner.setVisibility(View.VISIBLE);
                ivCorner1.setVisibility(View.GONE);
                if (hasMember == false) {
                    bg.setBackgroundResource(2131231284);
                    ivMedalWall.setImageResource(2131624538);
                    ivTaskEveryDay.setImageResource(2131624005);
                    ivCorner1.setVisibility(View.GONE);
                } else {
                    bg.setBackgroundResource(2131231284);
                    ivMedalWall.setImageResource(2131624540);
                    ivTaskEveryDay.setImageResource(2131624003);
                    ivNovice.setImageResource(2131624577);
                }
                SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "任务勋章页"}, new String[]{"element_type", "勋章墙"});
                break;
            case R.id.tv_rule:
            case R.id.iv_rule:
                // The rule text and the rule icon open the same dialog, which is created once in
                // initViews.
                ruleDialog.show();
                break;
        }
    }

    @Override
    public void showMedals(List<MedalBean.MedalData> medals) {
        // Replaces the grid's items with the given list.
        medalAdapter.setNewData(medals);
    }
}
