/*
 * Runs the app's practice home screen. The layout is inflated, views are wired, and a
 * PracticePresenter is asked for home data, which comes back through the onHomeLoaded and
 * onComplete callbacks. onHomeLoaded fills in the banner, the institution-only entries, the coupon
 * and experience dialogs, the floating picture, the latest growth record, the homework line, up to
 * four membership cards and the header, and keeps homeBean and memberships for later click
 * handling. Reloads come from pull-to-refresh, an RxBus refresh event, login, a preference flag,
 * or a gap of more than five seconds seen in onResume. Scanning goes from a rationale dialog to a
 * combined camera and storage permission request, then to ScanCaptureActivity, whose
 * request-code-3 result opens ScanSuccessActivity.
 */
package com.almeza.piano.module.practice.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.BannerBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.bean.HomeGrowRecordBean;
import com.almeza.piano.bean.MembershipsBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.common.version.popup.PopupChain;
import com.almeza.piano.module.home.adapter.HomeBannerAdapter;
import com.almeza.piano.module.homework.HomeworkActivity;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.practice.PracticePresenter;
import com.almeza.piano.module.practice.callback.AuthCallback;
import com.almeza.piano.module.practice.callback.HomeDataCallback;
import com.almeza.piano.module.practice.PracticeHeaderHolder;
import com.almeza.piano.module.record.focus.FocusPersonActivity;
import com.almeza.piano.module.record.release.ReleaseNewRecordActivity;
import com.almeza.piano.module.scan.InvitedQrCodeActivity;
import com.almeza.piano.module.scan.ScanCaptureActivity;
import com.almeza.piano.module.scan.ScanSuccessActivity;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.module.user.archives.CreateArchivesActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.DeepLinkRouter;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.MyBanner;
import com.almeza.piano.widget.dialog.CouponDialog;
import com.almeza.piano.widget.dialog.ExperienceVoucherDialog;
import com.almeza.piano.widget.dialog.PermissionRequestDialog;
import com.almeza.piano.widget.dialog.SimpleConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.uber.autodispose.AutoDispose;

import java.text.SimpleDateFormat;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import app.toast.ToastUtils2;

/**
 * The fragment passes itself as the callback to presenter loads, so each successful or failed load
 * ends in onHomeLoaded and onComplete on this instance.
 */
public class NewestHomeFragment extends BaseFragment
        implements HomeDataCallback, AuthCallback {

    /**
     * Captured once in onCreateView and used for every intent, dialog and router call, so it is
     * only valid while the fragment is attached to that host.
     */
    private Activity activity;
    private View rootView;

    private MyBanner banner;
    private PracticeHeaderHolder headerView;
    private PracticePresenter homePresenter;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout recordContainer;
    private RelativeLayout createStatusLayout,emptyRecordLayout;
    private ImageView recordImage, videoPlayIcon;
    private ImageView membershipCardOne,membershipCardTwo,membershipCardThree,membershipCardFour;
    private TextView recordDateText, recordContentText , homeworkTitleText, homeworkSubText ;
    private TextView practiceTimeText,practiceTimeValueText;
    private View membershipContainer,videoStudyView, toPracticeView, examAnalyzeView , inviteView , scanView;
    /**
     * Overwritten on each non-null load; the intro entry reads it to pick type=1 or type=2.
     */
    private boolean isInstitution;

    /** 兑换券弹窗 */
    private CouponDialog couponDialog;

    /**
     * Shown when the homework entry is tapped without a linked student. Its confirm button leads
     * to archive creation and its cancel button leads to the scan permission flow.
     */
    private SimpleConfirmDialog addMenuDialog;

    /**
     * Looked up lazily in onComplete the first time no home data exists; the null check makes sure
     * its retry listener is attached only once.
     */
    private TextView emptyRetryText;
    private PermissionRequestDialog cameraPermissionDialog;
    /**
     * Serves both as the pulsing view started in initView and as the floating picture that
     * onHomeLoaded shows or hides.
     */
    private GifImageView loadingImage;
    /**
     * Receives each loaded home through setHomeBean in onHomeLoaded and is started in onComplete,
     * so it acts on the most recent data.
     */
    private PopupChain dataPresenter;
    /**
     * Last non-null home result; it stays null until the first successful load, and both the
     * homework click and onComplete branch on it.
     */
    private HomeBean homeBean;
    /**
     * Indexed directly by the four card clicks; card n is visible only when the list holds more
     * than n-1 entries, so a visible card always has an element.
     */
    private List<MembershipsBean> memberships;
    /**
     * Set at creation, on login and in the throttled onResume branch; pull-to-refresh, RxBus
     * reloads and the preference-flag reload leave it unchanged.
     */
    private long lastRefreshTime;
    private ExperienceVoucherDialog experiencePopDialog;

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_newest_home, container, false);

        // Binds this fragment's annotated members, including the OnClick handler, to the inflated
        // tree before initView looks up the remaining views by hand.
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
        initView();
        return rootView;
    }

    /**
     * requestEachCombined emits a single result that is granted only when both camera and storage
     * were granted. The subscription is disposed at ON_DESTROY, so a result arriving later is
     * dropped.
     */
    private void requestCameraPermission() {
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        permission -> {
                            if (permission.granted) {
                                // Written only on a grant, so after a denial the next tap shows
                                // the rationale dialog again instead of going straight to the
                                // system prompt.
                                SharedPrefsManager.getInstance().putBoolean("key_is_first_click_permission_camera", true);
                                // Request code 3 must match the check in onActivityResult, or the
                                // scanned result is ignored.
                                startActivityForResult(
                                        new Intent(activity, ScanCaptureActivity.class),
                                        3);
                            } else {
                                // A denial only shows a toast; the user starts the flow again by
                                // tapping the scan entry.
                                ToastUtils2.showShort("请开启摄像头权限和文件权限，否则无法扫码");
                            }
                        });
    }

    /**
     * Order matters: views are looked up and presenters built before the first loadHomeInfo, so
     * its callbacks find every field set. The listeners and the animation follow.
     */
    private void initView() {
        banner = rootView.findViewById(R.id.banner_view);
        // Posting defers the resize until after layout, when the measured width is known. The
        // height is width × 0.405, so a 1080 px wide banner becomes 437 px (437.4 truncated by the
        // int cast). The cast requires a LinearLayout parent.
        banner.post(() -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
            params.height = (int) ((banner.getMeasuredWidth()) * 0.405f);
            banner.setLayoutParams(params);
        });

        View learnContainer = rootView.findViewById(R.id.rl_parent_container);
        // Same deferred resize with a 0.14 ratio: 1080 px wide gives 151 px (151.2 truncated).
        learnContainer.post(() -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) learnContainer.getLayoutParams();
            params.height = (int) ((learnContainer.getMeasuredWidth()) * 0.14f);
            learnContainer.setLayoutParams(params);
        });

        refreshLayout = rootView.findViewById(R.id.home_refresh_layout);
        recordContainer = rootView.findViewById(R.id.rl_record_container);
        createStatusLayout = rootView.findViewById(R.id.rl_family_record);
        emptyRecordLayout = rootView.findViewById(R.id.rl_empty_record);
        recordImage = rootView.findViewById(R.id.iv_record);
        videoPlayIcon = rootView.findViewById(R.id.iv_video_play);
        recordDateText = rootView.findViewById(R.id.tv_record_date);
        recordContentText = rootView.findViewById(R.id.tv_record_content);
        homeworkTitleText = rootView.findViewById(R.id.tv_home_task);
        homeworkSubText = rootView.findViewById(R.id.tv_home_task_content);
        membershipCardOne = rootView.findViewById(R.id.iv_member_card_1);
        membershipCardTwo = rootView.findViewById(R.id.iv_member_card_2);
        membershipCardThree = rootView.findViewById(R.id.iv_member_card_3);
        membershipCardFour = rootView.findViewById(R.id.iv_member_card_4);
        membershipContainer = rootView.findViewById(R.id.rl_membership_layout);
        practiceTimeText = rootView.findViewById(R.id.tv_perf_practice_hours);
        practiceTimeValueText = rootView.findViewById(R.id.tv_total_time);

        // Stamped before the first load, so an onResume within five seconds of creation does not
        // start a second, overlapping load.
        lastRefreshTime = System.currentTimeMillis();

        videoStudyView = rootView.findViewById(R.id.rl_music_sheet);
        examAnalyzeView = rootView.findViewById(R.id.rl_exam_analyze);
        toPracticeView = rootView.findViewById(R.id.rl_to_practice);
        inviteView = rootView.findViewById(R.id.rl_create);
        scanView = rootView.findViewById(R.id.rl_cover);


        // The chain is bound to this fragment here but does nothing until onHomeLoaded supplies
        // data and onComplete starts it.
        dataPresenter = new PopupChain(activity);        dataPresenter.setFragment(this);


        loadingImage = rootView.findViewById(R.id.iv_gif);

        homePresenter = new PracticePresenter();

        headerView = new PracticeHeaderHolder(rootView);
        headerView.bindViews();

        // First load; the presenter reports back through onHomeLoaded and onComplete on this
        // fragment.
        homePresenter.loadHomeInfo(this);

        homePresenter.warmUpOnIdle(activity);

        // Each pull reloads through the same callback path; onComplete then stops the spinner.
        refreshLayout.setOnRefreshListener(
                () -> homePresenter.loadHomeInfo(NewestHomeFragment.this));

        addMenuDialog = new SimpleConfirmDialog(getActivity());
        addMenuDialog.setConfirmListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Dismissed before branching so either button closes the dialog before the
                        // next screen or dialog appears.
                        addMenuDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.tv_confirm:
                                startActivity(new Intent(getActivity(), CreateArchivesActivity.class));
                                break;
                            case R.id.cancel_button:
                                // The cancel button here starts the scan permission flow rather
                                // than just closing the dialog.
                                showCameraPermissionTip();
                                break;
                            default:
                                break;
                        }
                        // Tracking runs after the switch, so it fires for every button, including
                        // ids that fall to the default branch.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        // 在主线程订阅 RxBus 事件
        RxBus.getInstance().observe(EventBean.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        eventBean -> {
                            // Only the refresh event id triggers a reload; every other EventBean
                            // posted on the bus, including the one this fragment posts in
                            // onHomeLoaded, is ignored here.
                            if (eventBean.getEventId() == EventBean.EVENT_HOME_RV_REFRESH_INFO) {
                                homePresenter.loadHomeInfo(NewestHomeFragment.this);
                            }
                        });

        // Starts the pulse at the end of setup, before any data arrives, so the view animates
        // whether it later shows the floating picture or is hidden.
        startLoadingAnimation();
    }

    private void showCameraPermissionTip() {
        // Once a grant has been recorded, the rationale dialog is skipped and the permission
        // request runs directly.
        if (SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_camera")) {
            requestCameraPermission();
            return;
        }
        // A new dialog is built on each tap; the field keeps the latest one so onDestroy can
        // dismiss it if it is still showing.
        cameraPermissionDialog =
                new PermissionRequestDialog(
                        getActivity(),
                        PermissionRequestDialog.PermissionType.CAMERA,
                        new PermissionRequestDialog.PermissionConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestCameraPermission();
                            }
                        });

        cameraPermissionDialog.setMessage(getString(R.string.scan_dialog_message));
        cameraPermissionDialog.show();
    }

    public void startLoadingAnimation() {
        // Each axis goes 0.9 → 1.1 → 0.9 within one cycle, so the view swells and shrinks around
        // its normal size.
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(loadingImage, "scaleX", 0.9f, 1.1f, 0.9f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(loadingImage, "scaleY", 0.9f, 1.1f, 0.9f);

        // INFINITE with REVERSE keeps the pulse running with no jump, because each cycle starts
        // and ends at 0.9.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration is applied to each child animator, so one full 0.9 → 1.1 → 0.9 cycle
        // takes 1800 ms on both axes together.
        animatorSet.setDuration(1800);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }


    @Override
    public void login() {
        // Restamping here stops the onResume throttle from starting another load right after the
        // one below.
        lastRefreshTime = System.currentTimeMillis();
        UserBean user = UserCache.getUser();
        // The cached user may be absent; the header is then left as is until onHomeLoaded sets it
        // from the server data.
        if (user != null) {
            headerView.updateUserInfo(user.getUserName(), user.getHeadIcon());
        }
        homePresenter.loadHomeInfo(this);
    }

    @Override
    public void logout() {
        // Logging out closes the whole host activity, not just this fragment.
        activity.finish();
    }

    @Override
    public void refresh() {
        // no-op
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the scan launched with request code 3 and a RESULT_OK result; cancelled
        // scans fall through.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            // An empty scan result is ignored; otherwise the raw string is passed on as
            // scanStudentId.
            if (!TextUtils.isEmpty(result)) {
                LogUtils.d(result);
                Intent intent = new Intent(activity, ScanSuccessActivity.class);
                intent.putExtra("scanStudentId", result);
                startActivity(intent);
            }
        }
    }

    @OnClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every case ends in a break, so the tracking call after the switch fires once per click,
        // whatever the branch.
        switch (view.getId()) {
            case R.id.iv_banner:
            case R.id.rl_parent_container:
                // Assumes the host is a PracticeNewHomeActivity; the banner image and the parent
                // container both switch the host to tab 1.
                PracticeNewHomeActivity parentalActivity = (PracticeNewHomeActivity) getActivity();
                parentalActivity.selectTab(1);
                break;
            case R.id.rl_music_lib:
                // MusicLibActivity is opened with type 101.
                startActivity(new Intent(getActivity(), MusicLibActivity.class).putExtra("type", 101));
                break;
            case R.id.rl_recent_practice:
                // Recent practice reuses the detail screen with id -1 and a fixed title instead of
                // a real sheet id.
                startActivity(new Intent(getActivity(), MusicDetailActivity.class).putExtra("name", "最近练习曲目").putExtra("id",-1L));
                break;
            case R.id.rl_what_is_qinban:
                DeepLinkRouter.openUrlWithTab(activity, WebUrl.WHAT_IS_QINBAN.url, 3);
                break;
            case R.id.rl_music_sheet:
                DeepLinkRouter.openUrlWithTab(activity, WebUrl.VIDEO_STUDY_LIST.url, 2);
                break;
            case R.id.rl_create:
                startActivity(new Intent(getActivity(), InvitedQrCodeActivity.class));
                break;
            case R.id.rl_cover:
                showCameraPermissionTip();
                break;
            case R.id.rl_week_report:
                // Tracking and navigation run only when checkLogin returns true.
                if (AppUtils.checkLogin(activity,"家长中心",true)){
                    SensorsUtils.trackAppClick("家长中心", "课程周报", new Object[0][]);
                    DeepLinkRouter.openUrl(activity,"mkapp://home/weekReport");
                }
                break;
            case R.id.rl_record_container:
                ((PracticeNewHomeActivity) getActivity()).selectTab(2);
                break;
            case R.id.rl_focus_person:
                // createStatusLayout is visible when the loaded home has no student, so following
                // people is allowed only once a student record exists.
                if (createStatusLayout.getVisibility() == View.GONE) {
                    startActivity(new Intent(getActivity(), FocusPersonActivity.class));
                } else {
                    ToastUtils.showShort("您还没创建状态，无法发布动态");
                }
                break;
            case R.id.rl_release_record:
                // Same gate as following: posting requires the create-status layout to be hidden.
                if (createStatusLayout.getVisibility() == View.GONE) {
                    startActivity(new Intent(getActivity(), ReleaseNewRecordActivity.class));
                } else {
                    ToastUtils.showShort("您还没创建状态，无法发布动态");
                }
                break;
            case R.id.rl_empty_archive:
                startActivity(new Intent(getActivity(), CreateArchivesActivity.class));
                break;
            case R.id.rl_homework:
                // Homework needs a non-zero student id in both studentInfo and userInfo; if either
                // is missing, or no home has loaded yet, the dialog offers to create an archive or
                // to scan instead.
                if (homeBean == null
                        || homeBean.getStudentInfo() == null
                        || homeBean.getStudentInfo().getStudentId() == 0
                        || homeBean.getUserInfo() == null
                        || homeBean.getUserInfo().getStudentId() == 0) {
                    addMenuDialog.show();
                } else {
                    // Reads the teacher flag from the cached user at tap time and passes it to the
                    // homework screen.
                    boolean isTeacher = UserCache.getUser().isTeacher();
                    startActivity(new Intent(getActivity(), HomeworkActivity.class).putExtra("isTeacher",isTeacher));
                }
                break;
            case R.id.iv_member_card_1:
                // Card 1 maps to index 0. A needLogin of 1 opens the link only after a successful
                // login check; any other value opens it directly.
                if (memberships.get(0).getNeedLogin() == 1) {
                    if (AppUtils.checkLogin(activity,"首页",true)) {
                        // 登录
                        DeepLinkRouter.openUrl(activity, memberships.get(0).getH5Url());
                    }
                } else {
                    DeepLinkRouter.openUrl(activity, memberships.get(0).getH5Url());
                }
                break;
            case R.id.iv_member_card_4:
                // Card 4 maps to index 3, with the same needLogin rule as card 1.
                if (memberships.get(3).getNeedLogin() == 1) {
                    if (AppUtils.checkLogin(activity,"首页",true)) {
                        // 登录
                        DeepLinkRouter.openUrl(activity, memberships.get(3).getH5Url());
                    }
                } else {
                    DeepLinkRouter.openUrl(activity, memberships.get(3).getH5Url());
                }
                break;
            case R.id.iv_member_card_2:
                // Card 2 maps to index 1, with the same needLogin rule.
                if (memberships.get(1).getNeedLogin() == 1) {
                    if (AppUtils.checkLogin(activity,"首页",true)) {
                        // 登录
                        DeepLinkRouter.openUrl(activity, memberships.get(1).getH5Url());
                    }
                } else {
                    DeepLinkRouter.openUrl(activity, memberships.get(1).getH5Url());
                }
                break;
            case R.id.iv_member_card_3:
                // Card 3 maps to index 2, with the same needLogin rule.
                if (memberships.get(2).getNeedLogin() == 1) {
                    if (AppUtils.checkLogin(activity,"首页",true)) {
                        // 登录
                        DeepLinkRouter.openUrl(activity, memberships.get(2).getH5Url());
                    }
                } else {
                    DeepLinkRouter.openUrl(activity, memberships.get(2).getH5Url());
                }
                break;
            case R.id.rl_who_is_qinban:
                if (isInstitution) {
                    // 机构
                    DeepLinkRouter.openUrl(activity, WebUrl.QINBAN_INTRODUCE.url + "?type=1");
                } else {
                    // 个人
                    DeepLinkRouter.openUrl(activity, WebUrl.QINBAN_INTRODUCE.url + "?type=2");
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onComplete() {
        // Runs after each load: the refresh spinner is stopped and the popup chain is started with
        // whatever data setHomeBean last received.
        refreshLayout.setRefreshing(false);
        dataPresenter.start();
        try {
            if (homeBean != null) {
                // Pull-to-refresh stays enabled only when the student has at least one album
                // entry; a home with no student or an empty album disables the gesture.
                if (homeBean.getStudentInfo() != null
                        && homeBean.getStudentInfo().getAlbumContentList() != null
                        && homeBean.getStudentInfo().getAlbumContentList().size() > 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            } else {
                // With no home loaded yet, the retry hint is the way to reload; after the first
                // success this branch is skipped.
                if (emptyRetryText == null) {
                    emptyRetryText = rootView.findViewById(R.id.tv_get_score_failed_hint);
                    emptyRetryText.setOnClickListener(view -> {
                        homePresenter.loadHomeInfo(NewestHomeFragment.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs this class keeps that are still showing, so their windows are not
        // left attached to a destroyed fragment.
        if (addMenuDialog != null && addMenuDialog.isShowing()) {
            addMenuDialog.dismiss();
        }
        if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // User info is requested again on every resume, separately from the home reload below.
        new UserPresenter().loadUserInfo();

        String flag = SharedPrefsManager.getInstance().getSafeStringOrEmpty("record_list_refresh_home");
        // The flag is consumed by overwriting it, so one request to refresh causes exactly one
        // reload; this branch passes true.
        if ("refresh".equals(flag)) {
            SharedPrefsManager.getInstance().putString("record_list_refresh_home", "noRefresh");
            homePresenter.loadHomeInfoAndNotify(this, true);
        } else if (System.currentTimeMillis() - lastRefreshTime > 5000) {
            // 距上次刷新超过 5 秒时重新加载
            lastRefreshTime = System.currentTimeMillis();
            homePresenter.loadHomeInfoAndNotify(this, false);
        }
    }

    @Override
    public void onHomeLoaded(HomeBean home ,boolean isRefresh) {
        // A null home means the load failed and is handled in the else branch at the end.
        if (home != null) {
            // The institution flag goes to three places: this field for the intro link, UserCache,
            // and the host activity's mode.
            isInstitution = home.getUserInfo().isInstitution();
            UserCache.setInstitution(home.getUserInfo().isInstitution());
            ((PracticeNewHomeActivity) getActivity()).setInstitutionMode(home.getUserInfo().isInstitution());
            // These five entries are visible only for institution accounts and hidden for personal
            // ones.
            if (home.getUserInfo().isInstitution()) {
                videoStudyView.setVisibility(View.VISIBLE);
                toPracticeView.setVisibility(View.VISIBLE);
                examAnalyzeView.setVisibility(View.VISIBLE);
                inviteView.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.VISIBLE);
            } else {
                videoStudyView.setVisibility(View.GONE);
                toPracticeView.setVisibility(View.GONE);
                examAnalyzeView.setVisibility(View.GONE);
                inviteView.setVisibility(View.GONE);
                scanView.setVisibility(View.GONE);
            }
            // banner
            List<BannerBean> bannerList = home.getBanners();
            // The banner is shown only for a non-empty list; each load builds a new adapter with a
            // 3000 ms loop time.
            if (bannerList != null && bannerList.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                HomeBannerAdapter adapter = new HomeBannerAdapter(activity, bannerList);
                banner.setAdapter(adapter)
                        .setLoopTime(3000)
                        .setIndicator(new RectangleIndicator(activity));
                adapter.setOnBannerListener((OnBannerListener<BannerBean>) (data, position) -> {
                    if (data != null) {
                        // A banner with needLogin of 1 opens only after checkLoginWithSource
                        // succeeds; both paths add the same two tracking parameter pairs.
                        if (data.getNeedLogin() == 1) {
                            // 登录
                            if (AppUtils.checkLoginWithSource(activity,"banner")) {
                                DeepLinkRouter.openBanner(activity, data, new String[]{"utm_source", "appBanner"}, new String[]{"entrance", "Banner"});
                            }
                        } else {
                            DeepLinkRouter.openBanner(activity, data, new String[]{"utm_source", "appBanner"}, new String[]{"entrance", "Banner"});
                        }
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }

            // 传递数据给弹窗链
            dataPresenter.setHomeBean(home);
            // 优惠券弹窗
            List<HomeBean.UserCouponsBean> coupons = home.getCoupons();
            // The preference defaults to false and is not written in this class.
            boolean isCouponDialogShow = SharedPrefsManager.getInstance().getBooleanOrDefault("home_coupons_dialog_show", false);
            // The coupon dialog requires member level 1, at least one coupon and the preference
            // still false; any one failing skips it.
            if (home.getUserInfo().getMemberLevel() == 1 && coupons != null && coupons.size() > 0 && !isCouponDialogShow) {
                couponDialog = new CouponDialog(activity, home.getCouponPopUrl());
                if (!couponDialog.isShowing()) {
                    couponDialog.show();
                }
            }

            // 漂浮图
            HomeBean.ExperienceSuspendedBean suspended = home.getExperienceSuspended();

            // The floating picture is hidden when there is no suspended entry or when StringUtils.isEmpty accepts
            // its jump URL. Otherwise it shows the picture and opens the jump URL after a login
            // check.
            if (suspended == null || StringUtils.isEmpty((CharSequence) suspended.getJumpUrl())) {
                loadingImage.setVisibility(View.GONE);
            } else {
                loadingImage.setVisibility(View.VISIBLE);
                // The floating picture is loaded into the same pulsing view, with a placeholder
                // until the image arrives.
                GlideLoader.getInstance().loadWithPlaceholder(getActivity(), suspended.getPictureUrl(), loadingImage, R.mipmap.icon_loading_dark);
                loadingImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The jump URL is captured from this load's entry and opened only after a
                        // login check.
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            WebViewActivity.openWebView(activity, suspended.getJumpUrl(), new String[0][]);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            // 体验券弹窗
            HomeBean.ExperienceSuspendedBean experiencePop = home.getExperiencePop();
            // A new dialog is created and shown on every load that carries a popup entry StringUtils.isEmpty does
            // not accept, including throttled reloads from onResume.
            if (experiencePop != null && !StringUtils.isEmpty((CharSequence) experiencePop.getJumpUrl())) {
                experiencePopDialog = new ExperienceVoucherDialog(activity, experiencePop);
                experiencePopDialog.show();
            }

            // homeBean is replaced only here, after the dialogs, so a failed load keeps the
            // previous value for click handling.
            homeBean = home;
            HomeBean.StudentInfoBean familyRecord = homeBean.getStudentInfo();
            // The growth-record area is updated only when isRefresh is true; otherwise it keeps
            // whatever the last such load showed.
            if (isRefresh) {
                // A missing student or a zero student id shows the create-status layout, which
                // also gates the follow and post clicks.
                if (familyRecord == null || familyRecord.getStudentId() == 0) {
                    createStatusLayout.setVisibility(View.VISIBLE);
                    emptyRecordLayout.setVisibility(View.GONE);
                    recordContainer.setVisibility(View.GONE);
                } else {
                    List<HomeGrowRecordBean> recordList = familyRecord.getAlbumContentList();
                    if (recordList != null && recordList.size() > 0) {
                        createStatusLayout.setVisibility(View.GONE);
                        emptyRecordLayout.setVisibility(View.GONE);
                        recordContainer.setVisibility(View.VISIBLE);
                        // Only the first record in the list is shown.
                        HomeGrowRecordBean record = recordList.get(0);
                        // A record with no video shows its first photo with no play icon;
                        // otherwise its video cover is shown with the play icon.
                        if (TextUtils.isEmpty(record.getVideo())) {
                            videoPlayIcon.setVisibility(View.GONE);
                            Glide.with(this).load((String) record.getPhotoList().get(0))
                                    .transform(new RoundedCorners(DisplayUtils.getDimenPixelSize(R.dimen.fam_corner_dp)))
                                    .error(R.mipmap.icon_loading_dark)
                                    .placeholder(R.mipmap.icon_loading_dark)
                                    .into(recordImage);
                        } else {
                            videoPlayIcon.setVisibility(View.VISIBLE);
                            Glide.with(this).load(record.getVideoCover())
                                    .transform(new RoundedCorners(DisplayUtils.getDimenPixelSize(R.dimen.fam_corner_dp)))
                                    .error(R.mipmap.icon_loading_dark)
                                    .placeholder(R.mipmap.icon_loading_dark)
                                    .into(recordImage);
                        }
                        // uploadTime is in seconds and is multiplied by 1000 for milliseconds,
                        // e.g. 86400 becomes 86400000. It is formatted as year-month-day in the
                        // device zone, followed by a comma and the relationship.
                        recordDateText.setText(TimeUtils.millis2String(
                                record.getUploadTime() * 1000L,
                                new SimpleDateFormat("yyyy-MM-dd")) + ","
                                + record.getRelationship());
                        recordContentText.setText(record.getText());
                    } else {
                        createStatusLayout.setVisibility(View.GONE);
                        emptyRecordLayout.setVisibility(View.VISIBLE);
                        recordContainer.setVisibility(View.GONE);
                    }
                }
            }
            // 作业
            HomeBean.HomeWorkBean homework = home.getHomework();
            // A homeworkDate of 0 counts as no homework, the same as a null homework object.
            if (homework != null && homework.getHomeworkDate() != 0) {
                // The date is also in seconds and is shown as month and day, followed by the
                // assignment text.
                homeworkTitleText.setText(TimeUtils.millis2String(homework.getHomeworkDate() * 1000L, new SimpleDateFormat("MM月dd日")) + "有作业布置");
                homeworkSubText.setText("赶紧去完成吧～");
            } else {
                homeworkTitleText.setText("暂无作业");
                homeworkSubText.setText("好好休息吧～");
            }
            memberships = home.getMemberships();
            // Each card n is shown only when the list has more than n-1 entries. For example, size
            // 2 shows the container and cards 1 and 2 and hides cards 3 and 4; size 0 hides the
            // container too.
            if (memberships.size() > 0) {
                membershipContainer.setVisibility(View.VISIBLE);
                membershipCardOne.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(0).getBackgroundUrl(), membershipCardOne, R.drawable.icon_loading);
            } else {
                membershipContainer.setVisibility(View.GONE);
                membershipCardOne.setVisibility(View.GONE);
            }
            if (memberships.size() > 1) {
                membershipCardTwo.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(1).getBackgroundUrl(), membershipCardTwo, R.drawable.icon_loading);
            } else {
                membershipCardTwo.setVisibility(View.GONE);
            }
            if (memberships.size() > 2) {
                membershipCardThree.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(2).getBackgroundUrl(), membershipCardThree, R.drawable.icon_loading);
            } else {
                membershipCardThree.setVisibility(View.GONE);
            }
            if (memberships.size() > 3) {
                membershipCardFour.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(3).getBackgroundUrl(), membershipCardFour, R.drawable.icon_loading);
            } else {
                membershipCardFour.setVisibility(View.GONE);
            }

            // 个人信息加载
            headerView.updateUserInfo(home.getUserInfo().getNickname(), home.getUserInfo().getHeadIcon());
            // The header takes its name and icon from the server user info here, replacing any
            // cached values set in login.
            headerView.updateMemberInfo(home.getUserInfo().getMemberLevel(), home.getUserInfo().getEndTime());

            // Posts a user-info update; this fragment's own bus subscriber reacts only to the
            // refresh id, so the post does not trigger another load here.
            RxBus.getInstance().post(new EventBean(EventBean.EVENT_UPDATE_USER_INFO, "home_update"));
            // Both practice-time views show the first element of the converted exercise seconds.
            long[] timeStr = DateUtils.toMinutesAndSeconds(homeBean.getExerSeconds());
            practiceTimeText.setText(timeStr[0] + "");
            practiceTimeValueText.setText(timeStr[0] + "");

        } else {
            ToastUtils2.showShort("获取数据失败，请下拉刷新");
            // On failure the empty-record layout, which holds the retry hint, shows whatever was
            // cached, so a user with a student can still post.
            createStatusLayout.setVisibility(View.GONE);
            emptyRecordLayout.setVisibility(View.VISIBLE);
            recordContainer.setVisibility(View.GONE);
        }
    }
}
