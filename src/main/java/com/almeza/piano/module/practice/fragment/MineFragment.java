package com.almeza.piano.module.practice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;
import com.almeza.piano.module.feedback.FeedBackActivity;
import com.almeza.piano.module.practice.callback.AuthCallback;
import com.almeza.piano.module.user.MyCodeActivity;
import com.almeza.piano.module.user.PerfectInfoActivity;
import com.almeza.piano.module.user.SettingActivity;
import com.almeza.piano.module.user.UserCenterView;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DeepLinkRouter;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.ChoiceImageDialog;
import com.almeza.piano.widget.dialog.PerfectUserInfoDialog;
import com.almeza.piano.widget.popup.PerfectInfoPopup;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

/**
 * Account tab fragment. Every refresh renders from UserCache.getUser(), where null means logged
 * out. UserCenterView receives presenter results and AuthCallback receives login and logout.
 */
public class MineFragment extends BaseFragment implements UserCenterView, AuthCallback {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_status)
    TextView btStatus;
    @BindView(R.id.tv_yl)
    TextView tvYl;
    @BindView(R.id.banner3)
    ImageView banner3;
    @BindView(R.id.img_get_prize)
    ImageView imgGetPrize;
    @BindView(R.id.img_month_share)
    ImageView imgMonthShare;
    @BindView(R.id.ll_prize_month_share)
    LinearLayout llPrizeMonthShare;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;
    @BindView(R.id.icon_red1)
    TextView iconRed1;
    @BindView(R.id.icon_red2)
    TextView iconRed2;
    @BindView(R.id.img_frame_icon)
    ImageView imgFrameIcon;
    @BindView(R.id.tv_leve2)
    TextView tvLeve2;
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;
    @BindView(R.id.edit_user)
    TextView editUser;
    @BindView(R.id.img_head)
    RoundedImageView imgHead;
    @BindView(R.id.iv_headIcon)
    RelativeLayout ivHeadIcon;
    @BindView(R.id.bt_kt)
    RelativeLayout btKt;
    TextView tvBirthNote;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.img_code)
    ImageView imgCode;
    private View rootView;
    private Activity activity;

    ChoiceImageDialog tipDialog;
    PerfectUserInfoDialog perfectUserInfoDialog;
    PerfectInfoPopup perfectInfoPopup;

    UserPresenter presenter;
    private UserCenterBannerBean bannerBean;

    @Override
    public void refresh() {

    }

    private void dismissDialogs() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (perfectUserInfoDialog != null && perfectUserInfoDialog.isShowing()) {
            perfectUserInfoDialog.dismiss();
        }
        if (perfectInfoPopup != null && perfectInfoPopup.isShowing()) {
            perfectInfoPopup.dismiss();
        }
    }

    private void initView() {
        // The presenter is created before binding and subscribing. showUserInfo and the click
        // handlers call it, and any of them may run right after this.
        presenter = new UserPresenter(this);
        ButterKnife.bind(this, rootView);
        // Handler runs on the main thread because it touches views. The subscription is disposed
        // at the fragment's ON_DESTROY, not when the view is destroyed.
        RxBus.getInstance().observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    if (eventBean.getEventId() == EventBean.EVENT_UPDATE_USER_INFO) {
                        showUserInfo(UserCache.getUser());
                        presenter.loadUserCenterBanner();
                    }
                });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // This may be called before onCreateView has bound the views, for example from login() or
        // onHiddenChanged. tvLeve2 stands in for all bound views: while it is null, nothing is
        // touched.
        if (tvLeve2 == null) {
            return;
        }
        if (userBean != null) {
            onUserInfoLoaded(userBean);
            tvLeve2.setVisibility(View.VISIBLE);
            tvLeve2.setText(String.format(Locale.getDefault(), "%d", userBean.getDiamondsCount()));
            tvGoLogin.setVisibility(View.GONE);
            editUser.setVisibility(View.VISIBLE);
            // "%%" prints a literal percent sign, so a percentage of 80 shows "信息完整度80%".
            editUser.setText(String.format(Locale.getDefault(), "信息完整度%d%%", userBean.getPercentage()));
            tvName.setText(userBean.getUserName());
            if(TextUtils.isEmpty(userBean.getBirthNote())){
                tvBirthNote.setVisibility(View.GONE);
            }else{
                tvBirthNote.setVisibility(View.VISIBLE);
                tvBirthNote.setText(userBean.getBirthNote());
            }
            btKt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userBean.getHeadFrameIcon())) {
                imgFrameIcon.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadImage(activity, userBean.getHeadFrameIcon(), imgFrameIcon);
                // With a head frame the border is set to 0 so the frame image surrounds the avatar
                // alone. Without one, the standard border width comes back.
                imgHead.setBorderWidth(0.0F);
            } else {
                imgFrameIcon.setVisibility(View.GONE);
                imgHead.setBorderWidth(getResources().getDimension(R.dimen.common_header_with));
            }
            // If the head icon URL is empty, imgHead keeps whatever image it already shows. Only
            // the logged-out branch resets it to the default.
            if (!TextUtils.isEmpty(userBean.getHeadIcon())) {
                GlideLoader.getInstance().loadWithPlaceholder(this, userBean.getHeadIcon(), imgHead, R.drawable.ic_header_default);
            }
            if (userBean.getGoldCount() == 0) {
                tvYl.setText("集金币兑豪礼");
            } else {
                // Span offsets depend on this exact text. Start 3 skips "你有 " and the end is
                // length minus 6. For goldCount 25 the text is "你有 25个 金币可兑换", 12 chars long, so
                // the span is 3..6 and colours "25个". Editing the prefix or suffix shifts these
                // indices.
                SpannableString spannableString = new SpannableString("你有 " + userBean.getGoldCount() + "个 金币可兑换");
                // highlight the coin count
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.common_base_color)), 3, spannableString.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvYl.setText(spannableString);
                tvYl.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // The unread count comes back through showStatus.
            presenter.loadUnreadNum();
            // Red dots show only when the flag is exactly 1. Any other value hides them.
            iconRed1.setVisibility(userBean.getOrderPoint() == 1 ? View.VISIBLE : View.GONE);
            iconRed2.setVisibility(userBean.getCouponPoint() == 1 ? View.VISIBLE : View.GONE);
            // The code entry is visible only while logged in. That is why its click case below has
            // no login check.
            imgCode.setVisibility(View.VISIBLE);
        } else {
            // Logged-out state resets every view the logged-in branch changes, so a previous
            // user's name, counts, red dots and avatar do not linger after logout.
            tvGoLogin.setVisibility(View.VISIBLE);
            editUser.setVisibility(View.GONE);
            tvName.setText("立即登录");
            tvBirthNote.setVisibility(View.GONE);
            imgHead.setBorderWidth(getResources().getDimension(R.dimen.common_header_with));
            imgHead.setImageResource(R.drawable.ic_header_default);
            imgFrameIcon.setVisibility(View.GONE);
            tvMsgCount.setVisibility(View.GONE);
            tvYl.setText("集金币兑豪礼");
            iconRed1.setVisibility(View.GONE);
            iconRed2.setVisibility(View.GONE);
            tvLeve2.setVisibility(View.GONE);
            imgCode.setVisibility(View.GONE);
            btKt.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showLogout(LogoutBean logoutBean) {

    }

    @Override
    public void showStatus(int status) {
        // 0 hides the badge and any other value shows it. Values over 99 are capped as text, so
        // 150 shows "99+".
        tvMsgCount.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        tvMsgCount.setText(status > 99 ? "99+" : status + "");
    }

    @Override
    public void login() {
        // Re-reads the cache rather than taking a user argument, so the screen reflects whatever
        // login stored.
        showUserInfo(UserCache.getUser());
    }

    @Override
    public void logout() {
        showUserInfo(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The activity is cached for Glide, intents and login checks in the click handlers.
        activity = getActivity();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog and popup is checked for null because it may never have been created.
        dismissDialogs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Switching tabs with hide/show does not call onResume, so the user info is refreshed
            // here when the fragment becomes visible again.
            showUserInfo(UserCache.getUser());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen re-renders from the cache and reloads the banners. The
        // banners are also reloaded on EVENT_UPDATE_USER_INFO.
        showUserInfo(UserCache.getUser());
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "家长中心"});
        presenter.loadUserCenterBanner();
    }

    private void onUserInfoLoaded(UserBean userBean) {

    }

    @OnClick({R.id.banner3, R.id.iv_setting, R.id.tv_go_login, R.id.edit_user, R.id.icon_mine, R.id.img_code
            , R.id.img_head, R.id.rl_task, R.id.rl_course, R.id.rl_video, R.id.rl_feedback
            , R.id.rl_teacher, R.id.rl_ys, R.id.rl_order, R.id.rl_youhui, R.id.bt_status, R.id.tv_yl, R.id.rl_mall
            , R.id.img_get_prize, R.id.img_month_share, R.id.tv_protocol, R.id.bt_kt, R.id.rl_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                WebViewActivity.openWebView(activity, WebUrl.PRIVACY_CENTER_PROTOCOL.url);
                break;
            case R.id.banner3:
                // A click does nothing until banners have loaded with a non-empty URL. The click
                // is tracked before the login check, so it is recorded even if login is then
                // refused. needLogin == 1 is the only value that requires login.
                if (bannerBean != null && bannerBean.getCapsuleBanner() != null && !TextUtils.isEmpty(bannerBean.getCapsuleBanner().getBannerUrl())) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "家长中心"},
                            new String[]{"$element_content", "点击banner3"},
                            new String[]{"jump_url", bannerBean.getCapsuleBanner().getBannerUrl()},
                            new String[]{"instrument_type", UserCache.getMusicLabelName()});
                    if (bannerBean.getCapsuleBanner().getNeedLogin() == 1) {
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            DeepLinkRouter.openUrl(activity, bannerBean.getCapsuleBanner().getBannerUrl());
                        }
                    } else {
                        DeepLinkRouter.openUrl(activity, bannerBean.getCapsuleBanner().getBannerUrl());
                    }
                }
                break;
            case R.id.img_get_prize:
                if (bannerBean != null && bannerBean.getLeftBanner() != null && !TextUtils.isEmpty(bannerBean.getLeftBanner().getBannerUrl())) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "家长中心"},
                            new String[]{"$element_content", "点击banner1"},
                            new String[]{"jump_url", bannerBean.getLeftBanner().getBannerUrl()},
                            new String[]{"instrument_type", UserCache.getMusicLabelName()});
                    if (bannerBean.getLeftBanner().getNeedLogin() == 1) {
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            DeepLinkRouter.openUrl(activity, bannerBean.getLeftBanner().getBannerUrl());
                        }
                    } else {
                        DeepLinkRouter.openUrl(activity, bannerBean.getLeftBanner().getBannerUrl());
                    }
                }
                break;
            case R.id.img_month_share:
                if (bannerBean != null && bannerBean.getRightBanner() != null && !TextUtils.isEmpty(bannerBean.getRightBanner().getBannerUrl())) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "家长中心"},
                            new String[]{"$element_content", "点击banner2"},
                            new String[]{"jump_url", bannerBean.getRightBanner().getBannerUrl()},
                            new String[]{"instrument_type", UserCache.getMusicLabelName()});
                    if (bannerBean.getRightBanner().getNeedLogin() == 1) {
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            DeepLinkRouter.openUrl(activity, bannerBean.getRightBanner().getBannerUrl());
                        }
                    } else {
                        DeepLinkRouter.openUrl(activity, bannerBean.getRightBanner().getBannerUrl());
                    }
                }
                break;
            case R.id.iv_setting:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    startActivity(new Intent(activity, SettingActivity.class));
                }
                break;
            // Four entry points share the profile screen. When logged out, tv_go_login is the
            // visible one.
            case R.id.tv_go_login:
            case R.id.edit_user:
            case R.id.img_head:
            case R.id.icon_mine:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    startActivity(new Intent(activity, PerfectInfoActivity.class));
                }
                break;
            case R.id.rl_task:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "任务中心");
                    WebViewActivity.openWebView(activity, WebUrl.TASKS.url);
                }
                break;
            case R.id.rl_course:
            case R.id.bt_status:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "月月有礼");
                    WebViewActivity.openWebView(activity, WebUrl.PAGE_INDEX.url);
                }
                break;
            // No login check here, since the view is hidden while logged out.
            case R.id.img_code:
                startActivity(new Intent(activity, MyCodeActivity.class));
                break;
            case R.id.rl_ys:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "水晶商城");
                    WebViewActivity.openWebView(activity, WebUrl.MALL.url);
                }
                break;
            case R.id.rl_mall:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "会员套餐");
                    WebViewActivity.openWebView(activity, WebUrl.LIST.url,
                            new String[]{"fromsource", "my"},
                            new String[]{"entrance", "家长中心"});
                }
                break;
            case R.id.rl_order:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "订单物流");
                    // 1 is passed for the order entry and 2 for the coupon entry below. These are
                    // the only values this fragment sends.
                    presenter.submitPoints2(1);
                    WebViewActivity.openWebView(activity, WebUrl.ORDER.url);
                }
                break;
            case R.id.rl_youhui:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "优惠券");
                    presenter.submitPoints2(2);
                    WebViewActivity.openWebView(activity, WebUrl.COUPON.url);
                }
                break;
            case R.id.rl_feedback:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "问题反馈");
                    startActivity(new Intent(activity, FeedBackActivity.class));
                }
                break;
            case R.id.rl_video:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "课程周报");
                    // Opened through the app's deep link router rather than a web view.
                    DeepLinkRouter.openUrl(activity, "mkapp://home/weekReport");
                }
                break;
            case R.id.rl_teacher:
            case R.id.bt_kt:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "我的老师");
                    WebViewActivity.openWebView(activity, WebUrl.ADD_TEACHER.url);
                }
                break;
            case R.id.tv_yl:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "黄钻");
                    WebViewActivity.openWebView(activity, WebUrl.GET_HAS_PRIZE.url,
                            new String[]{"utm_source", "appParentCenterGetPrize"});
                }
                break;
            case R.id.rl_invite:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心",
                            "邀请好友返学费");
                    WebViewActivity.openWebView(activity, WebUrl.PLAYBILLS.url,
                            new String[]{"utm_source", "appmy"});
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showBanners(UserCenterBannerBean bannerBean) {
        this.bannerBean = bannerBean;
        // The two-banner strip is hidden only when both sides are missing. If just one side is
        // missing, that side gets its default drawable.
        if (bannerBean.getRightBanner() == null && bannerBean.getLeftBanner() == null) {
            llPrizeMonthShare.setVisibility(View.GONE);
        } else {
            llPrizeMonthShare.setVisibility(View.VISIBLE);
            if (bannerBean.getRightBanner() == null) {
                imgMonthShare.setImageResource(R.drawable.bg_mine_right_default);
            } else {
                GlideLoader.getInstance().loadWithPlaceholder(this, bannerBean.getRightBanner().getPictUrl(), imgMonthShare, R.drawable.bg_mine_right_default);
            }
            if (bannerBean.getLeftBanner() == null) {
                imgGetPrize.setImageResource(R.drawable.bg_mine_left_default);
            } else {
                GlideLoader.getInstance().loadWithPlaceholder(this, bannerBean.getLeftBanner().getPictUrl(), imgGetPrize, R.drawable.bg_mine_left_default);
            }
        }
        // The capsule banner is hidden when absent, and its click case then finds no banner and
        // does nothing.
        if (bannerBean.getCapsuleBanner() == null) {
            banner3.setVisibility(View.GONE);
        } else {
            banner3.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().loadWithPlaceholder(this, bannerBean.getCapsuleBanner().getPictUrl(), banner3, R.drawable.bg_banner3_default);
        }
    }
}
