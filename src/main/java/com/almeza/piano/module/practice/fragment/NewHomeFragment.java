/*
 * Drives the student home screen: it inflates the layout, asks a PracticePresenter for home data
 * and renders what comes back through the HomeDataCallback and AuthCallback methods. A load is
 * requested from initView, swipe-to-refresh, the retry button, a home-refresh bus event and login.
 * onResume also requests one when a shared-preferences flag asks for it or more than five seconds
 * have passed since lastRefreshTime. onHomeLoaded keeps the response in homeData and memberships,
 * then fills the banner, the membership entries, the header holder and the grow-record holder, and
 * may show coupon or experience dialogs. onComplete and the click handlers read that kept state,
 * so their behaviour follows the last successful load.
 */
package com.almeza.piano.module.practice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import app.toast.ToastUtils2;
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
import com.almeza.piano.module.play.PlayActivity;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.practice.PracticeHeaderHolder;
import com.almeza.piano.module.practice.PracticeHomeHolder;
import com.almeza.piano.module.practice.PracticePresenter;
import com.almeza.piano.module.practice.callback.AuthCallback;
import com.almeza.piano.module.practice.callback.HomeDataCallback;
import com.almeza.piano.module.scan.ScanCaptureActivity;
import com.almeza.piano.module.scan.ScanSuccessActivity;
import com.almeza.piano.module.user.archives.CreateArchivesActivity;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DeepLinkRouter;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.MyBanner;
import com.almeza.piano.widget.dialog.CouponDialog;
import com.almeza.piano.widget.dialog.ExperienceVoucherDialog;
import com.almeza.piano.widget.dialog.SimpleConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class NewHomeFragment extends BaseFragment implements HomeDataCallback, AuthCallback {
    /**
     * Set in onCreateView before initView runs. It is the context for dialogs, intents, image
     * loading and login checks, and the activity that logout finishes.
     */
    private Activity activity;

    private PracticePresenter homePresenter;

    private PracticeHeaderHolder userInfoView;
    private PracticeHomeHolder growRecordView;

    private CouponDialog couponDialog;
    private ExperienceVoucherDialog experienceDialog;
    private TextView retryView;
    private SimpleConfirmDialog scanDialog;
    private MyBanner banner;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private ViewStub emptyStub;
    private ImageView membershipImageOne;
    private ImageView membershipImageTwo;
    private View membershipLayout;


    /**
     * Given the latest HomeBean in onHomeLoaded and started each time onComplete runs.
     */
    private PopupChain popupChain;

    /**
     * List from the last non-null response. onClick reads indices 0 and 1, which match the two
     * images onHomeLoaded shows when the list holds at least two entries.
     */
    private List<MembershipsBean> memberships;
    /**
     * Last non-null home response. A failed load leaves it unchanged, so the failure branch of
     * onHomeLoaded and the empty-view check in onComplete judge by earlier data.
     */
    private HomeBean homeData;
    /**
     * Millis of the last timed reload. It is reset in initView, login and the timed branch of
     * onResume, but not in the forced branch.
     */
    private long lastRefreshTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run after inflation because the binding class looks up the click
        // targets in rootView. activity must be set before initView, which passes it to
        // PopupChain, the dialogs and the presenter.
        rootView = inflater.inflate(R.layout.fragment_new_home_student, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
        initView();
        return rootView;

    }

    private void initView() {
        banner = rootView.findViewById(R.id.banner);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        emptyStub = rootView.findViewById(R.id.stub);
        membershipImageOne = rootView.findViewById(R.id.membershipOne);
        membershipImageTwo = rootView.findViewById(R.id.membershipTwo);
        membershipLayout = rootView.findViewById(R.id.membershipLayout);
        // Starting the timer here stops the first onResume from loading a second time. For
        // example, a resume 2000 ms later fails the "> 5000" check in onResume.
        lastRefreshTime = System.currentTimeMillis();
        popupChain = new PopupChain(activity);
        popupChain.setFragment(this);
        experienceDialog = new ExperienceVoucherDialog(activity, null);
        homePresenter = new PracticePresenter();
        userInfoView = new PracticeHeaderHolder(rootView);
        userInfoView.bindViews();
        // The grow-record holder receives the header holder, so the header must be created and
        // bound first.
        growRecordView = new PracticeHomeHolder(rootView, userInfoView);

        // The fragment is passed as the callback, so results arrive in onHomeLoaded and
        // onComplete.
        homePresenter.loadHomeInfo(NewHomeFragment.this);
        homePresenter.warmUpOnIdle(activity);
        refreshLayout.setOnRefreshListener(() -> {
            homePresenter.loadHomeInfo(NewHomeFragment.this);
        });

        scanDialog = new SimpleConfirmDialog(getActivity());
        // One listener serves both buttons of the dialog and tells them apart by view id. The
        // dialog is dismissed first in every case; confirm starts a scan and cancel opens archive
        // creation.
        scanDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                scanDialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        NewHomeFragment.this.startScan();
                        break;
                    case R.id.cancel_button:
                        NewHomeFragment.this.startActivity(new Intent(NewHomeFragment.this.getActivity(), CreateArchivesActivity.class));
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Events are delivered on the main thread, and the subscription is disposed at ON_DESTROY.
        // Only the refresh-info event id triggers a reload; other EventBean ids are ignored.
        RxBus.getInstance().observe(EventBean.class).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    if (eventBean.getEventId() == EventBean.EVENT_HOME_RV_REFRESH_INFO) {
                        homePresenter.loadHomeInfo(NewHomeFragment.this);
                    }
                });

    }

    @Override
    public void login() {
        lastRefreshTime = System.currentTimeMillis();
        UserBean userBean = UserCache.getUser();
        if (userBean != null) {
            userInfoView.updateUserInfo(userBean.getUserName(), userBean.getHeadIcon());
        }
        homePresenter.loadHomeInfo(this);
    }

    @Override
    public void logout() {
        // Finishes the host activity instead of clearing this fragment's state.
        activity.finish();
    }

    private void startScan() {
        // Both permissions are requested together, and RxPermissions emits a single Boolean that
        // is true only when all of them are granted. If either is refused, a toast explains that
        // scanning needs both.
        new RxPermissions(this).request(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // Request code 3 must match the check in onActivityResult, or the scan
                            // result is never handled.
                            startActivityForResult(new Intent(activity, ScanCaptureActivity.class), 3);
                        } else {
                            ToastUtils2.showShort("请开启摄像头权限和文件权限，否则无法扫码");
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK reply to request code 3 is handled. The "result" string goes to
            // ScanSuccessActivity as scanStudentId, and TextUtils.isEmpty skips both null and
            // empty values.
            if (requestCode == 3) {
                String result = data.getExtras().getString("result");
                if (!TextUtils.isEmpty(result)) {
                    LogUtils.d(result);
                    Intent intent = new Intent(activity, ScanSuccessActivity.class);
                    intent.putExtra("scanStudentId", result);
                    startActivity(intent);
                }
            }
        }
    }

    @OnClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.membershipOne:
                // A needLogin of 1 routes through the login check, which must pass before the URL
                // opens; any other value opens it directly. The same rule applies to index 1
                // below.
                if (memberships.get(0).getNeedLogin() == 1) {
                    if (AppUtils.checkLogin(activity, "首页", true)) {
                        DeepLinkRouter.openUrl(activity, memberships.get(0).getH5Url());
                    }
                } else {
                    DeepLinkRouter.openUrl(activity, memberships.get(0).getH5Url());
                }
                break;
            case R.id.membershipTwo:
                if (memberships.get(1).getNeedLogin() == 1) {
                    if (AppUtils.checkLogin(activity, "首页", true)) {
                        DeepLinkRouter.openUrl(activity, memberships.get(1).getH5Url());
                    }
                } else {
                    DeepLinkRouter.openUrl(activity, memberships.get(1).getH5Url());
                }
                break;
            case R.id.iv_scan:
            case R.id.iv_scan_toolbar:
                startScan();
                break;

            case R.id.homework:
                // Homework opens only when both the student info and the user info carry a
                // non-zero student id. Otherwise the scan dialog appears, offering a scan or
                // archive creation.
                if (homeData != null && homeData.getStudentInfo() != null
                        && homeData.getStudentInfo().getStudentId() != 0
                        && homeData.getUserInfo() != null
                        && homeData.getUserInfo().getStudentId() != 0) {
                    boolean isTeacher = UserCache.getUser().isTeacher();
                    startActivity(new Intent(getActivity(), HomeworkActivity.class)
                            .putExtra("isTeacher", isTeacher));
                } else {
                    scanDialog.show();
                }
                break;
            case R.id.practice:
                startActivity(new Intent(getActivity(), PlayActivity.class));

                break;
            case R.id.newSong:
                startActivity(new Intent(getActivity(), MusicLibActivity.class).putExtra("type", 101));
                break;
            case R.id.recentlyPlay:
                startActivity(new Intent(getActivity(), MusicDetailActivity.class).putExtra("name", "最近练习曲目").putExtra("id", -1L));
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onComplete() {
        // Stops the spinner and starts the popup chain, then shows either the content or the empty
        // view based on homeData.
        refreshLayout.setRefreshing(false);
        popupChain.start();
        try {
            if (homeData != null) {
                emptyStub.setVisibility(View.GONE);
                // Pull-to-refresh stays enabled only while the student has at least one album
                // record. A student with an empty list gets refresh disabled, and only the retry
                // button or other triggers reload.
                if (homeData.getStudentInfo() != null
                        && homeData.getStudentInfo().getAlbumContentList() != null
                        && homeData.getStudentInfo().getAlbumContentList().size() > 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            } else {
                // Making a ViewStub visible inflates its layout, so btn_retry can only be found
                // after this call. Later setVisibility calls on the stub apply to the inflated
                // view, which is how GONE hides it again.
                emptyStub.setVisibility(View.VISIBLE);
                // The null check makes the retry listener attach only once, however many failed
                // loads follow.
                if (retryView == null) {
                    retryView = rootView.findViewById(R.id.btn_retry);
                    retryView.setOnClickListener(v -> {
                        homePresenter.loadHomeInfo(NewHomeFragment.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        } catch (Throwable e) {
            // Exceptions from the view updates are printed and swallowed, so the callback never
            // throws to its caller.
            e.printStackTrace();
        }


    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing scan dialog so it is not left attached to a destroyed host.
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume, whether or not home data is reloaded.
        new UserPresenter().loadUserInfo();
        // 练习记录有变动时强制刷新，否则距上次刷新超过5秒才重新加载
        if ("refresh".equals(SharedPrefsManager.getInstance().getStringOrEmpty("record_list_refresh_home"))) {
            // Writing "noRefresh" before the load makes the forced reload happen once per flag
            // set. The comparison is strictly greater, so a resume 6000 ms after the last refresh
            // reloads, while one at exactly 5000 ms does not.
            SharedPrefsManager.getInstance().putString("record_list_refresh_home", "noRefresh");
            homePresenter.loadHomeInfoAndNotify(this, true);
        } else if (System.currentTimeMillis() - lastRefreshTime > 5 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            homePresenter.loadHomeInfoAndNotify(this, false);
        }
    }

    @Override
    public void onHomeLoaded(HomeBean data, boolean isUpdateUser) {
        // On failure a toast asks the user to pull to refresh, and homeData keeps the earlier
        // response. With an earlier user student id the grow holder goes to state 1; otherwise it
        // goes to state 2 with the earlier student name, or an empty string if there is none.
        if (data == null) {
            ToastUtils2.showShort("获取数据失败，请下拉刷新");
            if (homeData != null && homeData.getUserInfo() != null
                    && homeData.getUserInfo().getStudentId() != 0) {
                growRecordView.setState(1, "");
            } else {
                growRecordView.setState(2, homeData != null && homeData.getStudentInfo() != null
                        ? homeData.getStudentInfo().getStudentName() : "");
            }
            return;
        }
        List<BannerBean> homeBanners = data.getBanners();
        // A new adapter is built on each successful load and loops every 3000 ms. On a click, an
        // entry with needLogin 1 opens only after requireLogin passes; both paths add the same
        // utm_source and entrance pairs.
        if (homeBanners != null && homeBanners.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(activity, homeBanners);
            banner.setAdapter(homeBannerAdapter)
                    .setLoopTime(3000)
                    .setIndicator(new RectangleIndicator(activity));
            homeBannerAdapter.setOnBannerListener((OnBannerListener<BannerBean>) (data1, position) -> {
                if (data1 != null) {
                    if (data1.getNeedLogin() == 1) {
                        if (AppUtils.requireLogin(activity, "banner")) {
                            DeepLinkRouter.openBanner(activity, data1,
                                    new String[]{"utm_source", "appBanner"},
                                    new String[]{"entrance", "Banner"});
                        }
                    } else {
                        DeepLinkRouter.openBanner(activity, data1,
                                new String[]{"utm_source", "appBanner"},
                                new String[]{"entrance", "Banner"});
                    }
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
        popupChain.setHomeBean(data);
        List<HomeBean.UserCouponsBean> coupons = data.getCoupons();
        // The coupon dialog needs all four conditions: member level 1, a non-null coupon list with
        // at least one item, and the saved flag still false.
        boolean isHomeCouponDialogHasShow = SharedPrefsManager.getInstance().getBooleanOrDefault("home_coupons_dialog_show", false);
        // 会员等级为1、有优惠券且未弹出过时显示领券弹窗
        if (data.getUserInfo().getMemberLevel() == 1
                && coupons != null
                && coupons.size() > 0
                && !isHomeCouponDialogHasShow) {
            couponDialog = new CouponDialog(activity, data.getCouponPopUrl());
            if (!couponDialog.isShowing()) {
                couponDialog.show();
            }
        }
        // The experience dialog appears only while the fragment is visible, so a load finishing
        // while it is hidden shows nothing.
        if (data.isPopExperience() && this.isVisible()) {
            experienceDialog.show();
        }

        homeData = data;
        HomeBean.StudentInfoBean studentInfo = data.getStudentInfo();
        // Grow records change only when isUpdateUser is true: state 3 with the records when the
        // student has some, state 2 when the list is null or empty, and state 1 when there is no
        // student id.
        if (isUpdateUser) {
            if (studentInfo != null && studentInfo.getStudentId() != 0) {
                List<HomeGrowRecordBean> records = studentInfo.getAlbumContentList();
                if (records != null && records.size() > 0) {
                    growRecordView.setState(3, studentInfo.getStudentName());
                    growRecordView.setGrowRecords(records);
                } else {
                    growRecordView.setState(2, studentInfo.getStudentName());
                }
            } else {
                growRecordView.setState(1, "");
            }
        }


        memberships = data.getMemberships();
        //会员入口跳转
        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(memberships)) {
            membershipLayout.setVisibility(View.GONE);
            membershipImageOne.setVisibility(View.GONE);
            membershipImageTwo.setVisibility(View.GONE);
        } else if (memberships.size() == 1) {
            membershipLayout.setVisibility(View.VISIBLE);
            membershipImageOne.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(0).getBackgroundUrl(),
                    membershipImageOne, R.drawable.ic_banner_default_view);
            membershipImageTwo.setVisibility(View.GONE);
        } else {
            membershipLayout.setVisibility(View.VISIBLE);
            membershipImageOne.setVisibility(View.VISIBLE);
            membershipImageTwo.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(0).getBackgroundUrl(),
                    membershipImageOne, R.drawable.ic_banner_default_view);
            GlideLoader.getInstance().loadWithPlaceholder(this, memberships.get(1).getBackgroundUrl(),
                    membershipImageTwo, R.drawable.ic_banner_default_view);
        }

        // The header is refreshed from every successful response, regardless of isUpdateUser. The
        // event posted afterwards tells other subscribers that user info changed, tagged
        // "home_update".
        userInfoView.updateUserInfo(data.getUserInfo().getNickname(), data.getUserInfo().getHeadIcon());
        userInfoView.updateMemberInfo(data.getUserInfo().getMemberLevel(), data.getUserInfo().getEndTime());
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_UPDATE_USER_INFO, "home_update"));


    }

}
