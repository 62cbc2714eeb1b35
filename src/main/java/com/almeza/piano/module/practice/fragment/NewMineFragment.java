package com.almeza.piano.module.practice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renratra.pnlclass.specx.SpecXRecordManager;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;
import com.almeza.piano.module.book.PianoCalibrationActivity;
import com.almeza.piano.module.centralc.CentralCContract;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.centralc.CentralCPresenterContract;
import com.almeza.piano.module.centralc.CentralCViewUtils;
import com.almeza.piano.module.feedback.FeedBackActivity;
import com.almeza.piano.module.piano.PianoDetectionActivity;
import com.almeza.piano.module.practice.adapter.MemberInfoListAdapter;
import com.almeza.piano.module.practice.callback.AuthCallback;
import com.almeza.piano.module.record.InviteFriendActivity;
import com.almeza.piano.module.scan.InvitedQrCodeActivity;
import com.almeza.piano.module.user.InvitationCodeActivity;
import com.almeza.piano.module.user.MyCodeActivity;
import com.almeza.piano.module.user.PerfectInfoActivity;
import com.almeza.piano.module.user.SettingActivity;
import com.almeza.piano.module.user.archives.CreateArchivesActivity;
import com.almeza.piano.module.user.RankStatusModel;
import com.almeza.piano.module.user.UserCenterView;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DeepLinkRouter;
import com.almeza.piano.widget.dialog.PerfectUserInfoDialog;
import com.almeza.piano.widget.dialog.ChoiceImageDialog;
import com.almeza.piano.widget.popup.PerfectInfoPopup;
import com.almeza.piano.rx.RxBus;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * The parent-center tab. It shows the user header, member cards, banners and entry buttons, and it
 * redraws from UserCache on resume, on becoming visible, on login and logout, and on update
 * events.
 */
public class NewMineFragment extends BaseFragment implements UserCenterView, AuthCallback, CentralCContract.View {
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_leve2)
    TextView tvLeve2;
    @BindView(R.id.edit_user)
    TextView editUser;
    @BindView(R.id.icon_red1)
    TextView iconRed1;
    @BindView(R.id.icon_red2)
    TextView iconRed2;
    @BindView(R.id.img_head)
    RoundedImageView imgHead;
    @BindView(R.id.img_frame_icon)
    ImageView imgFrameIcon;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.tv_yl)
    TextView tvYl;
    @BindView(R.id.bt_kt)
    RelativeLayout btKt;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;
    @BindView(R.id.id_iv_headIcon)
    RelativeLayout ivHeadIcon;
    @BindView(R.id.bt_invite_friend)
    RelativeLayout btInviteFriend;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.id_archives)
    View archivesView;
    @BindView(R.id.img_get_prize)
    ImageView imgGetPrize;
    @BindView(R.id.img_month_share)
    ImageView imgMonthShare;
    @BindView(R.id.ll_prize_month_share)
    LinearLayout llPrizeMonthShare;
    @BindView(R.id.id_tv_endtime)
    TextView idTvEndtime;
    @BindView(R.id.id_layout_endtime)
    LinearLayout idLayoutEndtime;
    @BindView(R.id.banner3)
    ImageView banner3;
    @BindView(R.id.bt_center_c)
    RelativeLayout btCenterC;
    @BindView(R.id.bt_detection)
    RelativeLayout btDetection;
    @BindView(R.id.bt_status)
    TextView btStatus;
    MemberInfoListAdapter memberAdapter;
    PerfectInfoPopup perfectInfoPopup;
    ChoiceImageDialog commonDialog;
    PerfectUserInfoDialog perfectUserInfoDialog;

    private Activity activity;
    private CentralCPresenterContract centralCPresenter;
    private View rootView;

    UserPresenter minePresenter;
    private String pianoConfig;
    private UserBean userBean;
    private UserCenterBannerBean bannerBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_center_parent, container, false);
        activity = getActivity();
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed when the fragment is destroyed, so none stays attached to a
        // window that is going away.
        dismissDialogs();
    }

    @Override
    public void refresh() {

    }

    /**
     * Each dialog may never have been created or may already be closed, so each one is checked for
     * null and for showing before it is dismissed.
     */
    private void dismissDialogs() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        if (perfectUserInfoDialog != null && perfectUserInfoDialog.isShowing()) {
            perfectUserInfoDialog.dismiss();
        }
        if (perfectInfoPopup != null && perfectInfoPopup.isShowing()) {
            perfectInfoPopup.dismiss();
        }
    }

    /**
     * Login and logout both reuse showUserInfo, so the header has a single drawing path.
     */
    @Override
    public void login() {
        showUserInfo(UserCache.getUser());
    }

    @Override
    public void logout() {
        // The cast picks the UserBean overload of showUserInfo for the null argument.
        showUserInfo((UserBean) null);
    }

    private void initView() {
        // Music label 1 is the only value that shows the central C and piano detection entries.
        // The central C info is fetched under the same condition below.
        int visibility = UserCache.getMusicLabel() == 1 ? View.VISIBLE : View.GONE;
        btCenterC.setVisibility(visibility);
        btDetection.setVisibility(visibility);
        new RankStatusModel(activity);
        centralCPresenter = new CentralCPresenter(this);
        minePresenter = new UserPresenter(this);
        if (UserCache.getMusicLabel() == 1) {
            centralCPresenter.getCentralCInfo();
        }
        // Refresh the user info on update events until the fragment is destroyed
        RxBus.getInstance().observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                this,
                                Lifecycle.Event.ON_DESTROY
                        )
                ))
                .subscribe((Consumer<EventBean>) eventBean -> {
                    // Only the user-info update event triggers a redraw. Every other EventBean is
                    // ignored.
                    if (eventBean.getEventId() == EventBean.EVENT_UPDATE_USER_INFO) {
                        showUserInfo(UserCache.getUser());
                    }
                });
        //个人信息列表
        memberAdapter = new MemberInfoListAdapter(activity);
        rvMember.setLayoutManager(new LinearLayoutManager(activity));
        rvMember.setAdapter(memberAdapter);
        //设置间隔样式
        rvMember.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) != (memberAdapter.getDataCount() - 1)) {
                    // A negative bottom offset pulls the next row 50 px up so the member cards
                    // overlap. The last row keeps its normal offset so the list does not end 50 px
                    // short.
                    outRect.bottom = -50;
                }
            }
        });
    }

    /**
     * Views are bound only in onCreateView, so a call that comes before that does nothing. The
     * archives entry and code image follow the same flag as the invite button.
     */
    public void setInviteVisible(boolean visibility) {
        if (btInviteFriend != null) {
            if (visibility) {
                btInviteFriend.setVisibility(View.VISIBLE);
                archivesView.setVisibility(View.VISIBLE);
                imgCode.setVisibility(View.VISIBLE);
            } else {
                btInviteFriend.setVisibility(View.GONE);
                archivesView.setVisibility(View.GONE);
                imgCode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show/hide gets no onResume, so the user info is refreshed here
        // when it becomes visible again.
        if (!hidden) {
            showUserInfo(UserCache.getUser());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo(UserCache.getUser());
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "家长中心"});
        minePresenter.loadUserCenterBanner();
        // This runs after showUserInfo, so the institution flag wins over the hasProfile
        // visibility that showUserInfo just set on the invite button.
        setInviteVisible(UserCache.getInstitution().booleanValue());
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // A null user means logged out. Every field that the logged-in branch fills is reset here,
        // so the two branches must stay in step.
        if (userBean != null) {
            // Kept for the click handlers. It is assigned only here, with a non-null user.
            this.userBean = userBean;
            bindUser(userBean);
            tvLeve2.setVisibility(View.GONE);
            tvGoLogin.setVisibility(View.GONE);
            editUser.setVisibility(View.VISIBLE);
            editUser.setText("修改个人信息");
            tvName.setText(userBean.getUserName());
            // Later overridden in onResume by setInviteVisible.
            btInviteFriend.setVisibility(userBean.isHasProfile() ? View.VISIBLE : View.GONE);
            btKt.setVisibility(View.GONE);
            memberAdapter.setNewData(userBean.getMemberInfoList());
            // The listener is replaced on every refresh, so each refresh holds a single listener.
            memberAdapter.setOnItemClickListener(new ItemClickListener<UserBean.MemberInfoListBean>() {
                @Override
                public void onItemClick(ViewHolder viewHolder, UserBean.MemberInfoListBean item, int position) {
                    // Login is checked again at click time, because the user can log out while the
                    // list is still shown.
                    if (AppUtils.checkLogin(activity, "家长中心", true)) {
                        SensorsUtils.trackAppClick("家长中心", "会员套餐");
                        WebViewActivity.openWebView(activity, item.getPageUrl(), new String[]{"fromsource", "my"}, new String[]{"entrance", "家长中心"});
                    }
                }
            });
            // When a frame icon is drawn over the head, the head's own border is removed. Without
            // a frame the dimension border is restored, including after a frame was shown earlier.
            if (!TextUtils.isEmpty(userBean.getHeadFrameIcon())) {
                imgFrameIcon.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadImage(activity, userBean.getHeadFrameIcon(), imgFrameIcon);
                imgHead.setBorderWidth(0f);
            } else {
                imgFrameIcon.setVisibility(View.GONE);
                imgHead.setBorderWidth(getResources().getDimension(R.dimen.personal_head_border_width));
            }
            // An empty head icon URL leaves the image view as it was.
            if (!TextUtils.isEmpty(userBean.getHeadIcon())) {
                GlideLoader.getInstance().loadWithPlaceholder(this, userBean.getHeadIcon(), imgHead, R.drawable.placeholder);
            }
            // With zero coins a plain slogan replaces the count sentence.
            if (userBean.getGoldCount() == 0) {
                tvYl.setText("集金币兑豪礼");
            } else {
                SpannableString spannableString = new SpannableString("你有 " + userBean.getGoldCount() + "个 金币可兑换");
                // The colored range starts after the three-character prefix "你有 " and stops six
                // characters before the end, so it covers the count plus "个". For 12 coins the
                // text "你有 12个 金币可兑换" has length 12 and the span runs from 3 to 6, coloring "12个".
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.yellow_ffd700)), 3, spannableString.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvYl.setText(spannableString);
                tvYl.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // The unread count arrives later through showStatus.
            minePresenter.loadUnreadNum();
            minePresenter.loadPianoConfig(config -> pianoConfig = config);
            // Only the value 1 shows a red dot. Any other value hides it.
            iconRed1.setVisibility(userBean.getOrderPoint() == 1 ? View.VISIBLE : View.GONE);
            iconRed2.setVisibility(userBean.getCouponPoint() == 1 ? View.VISIBLE : View.GONE);
        } else {
            tvGoLogin.setVisibility(View.VISIBLE);
            editUser.setVisibility(View.GONE);
            tvName.setText("立即登录");
            imgHead.setBorderWidth(getResources().getDimension(R.dimen.personal_head_border_width));
            imgHead.setImageResource(R.drawable.placeholder);
            imgFrameIcon.setVisibility(View.GONE);
            tvMsgCount.setVisibility(View.GONE);
            tvYl.setText("集金币兑豪礼");
            iconRed1.setVisibility(View.GONE);
            iconRed2.setVisibility(View.GONE);
            tvLeve2.setVisibility(View.GONE);
            imgCode.setVisibility(View.GONE);
            memberAdapter.clearData();
            btKt.setVisibility(View.VISIBLE);
        }
    }

    private void bindUser(UserBean userBean) {
    }

    @Override
    public void showStatus(int count) {
        // Zero hides the badge. Counts above 99 are capped in the text, so 150 shows "99+" and 42
        // shows "42".
        tvMsgCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tvMsgCount.setText(count > 99 ? "99+" : (count + ""));
    }

    @Override
    public void showBanners(UserCenterBannerBean centerBean) {
        // Kept so that banner clicks route to the URLs currently shown.
        this.bannerBean = centerBean;
        // The prize/share row shows when at least one side has a banner. A side with no banner
        // gets its local placeholder so the row keeps both images.
        if (centerBean.getRightBanner() != null || centerBean.getLeftBanner() != null) {
            llPrizeMonthShare.setVisibility(View.VISIBLE);
            if (centerBean.getRightBanner() == null) {
                imgMonthShare.setImageResource(R.drawable.placeholder_ps);
            } else {
                GlideLoader.getInstance().loadWithPlaceholder(this, centerBean.getRightBanner().getPictUrl(), imgMonthShare, R.drawable.placeholder_ps);
            }
            if (centerBean.getLeftBanner() == null) {
                imgGetPrize.setImageResource(R.drawable.placeholder_s);
            } else {
                GlideLoader.getInstance().loadWithPlaceholder(this, centerBean.getLeftBanner().getPictUrl(), imgGetPrize, R.drawable.placeholder_s);
            }
        } else {
            llPrizeMonthShare.setVisibility(View.GONE);
        }
        // The capsule banner is shown or hidden independently of the row above.
        if (centerBean.getCapsuleBanner() == null) {
            banner3.setVisibility(View.GONE);
        } else {
            banner3.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().loadWithPlaceholder(this, centerBean.getCapsuleBanner().getPictUrl(), banner3, R.drawable.test);
        }

    }

    @Override
    public void showLogout(LogoutBean logoutBean) {

    }

    @Override
    public void showLoading() {

    }

    @OnClick({R.id.edit_user,
            R.id.img_head,
            R.id.id_iv_headIcon,
            R.id.layout_user,
            R.id.tv_go_login,
            R.id.tv_name,
            R.id.bt_privacy_center,
            R.id.setting,
            R.id.img_get_prize,
            R.id.img_month_share,
            R.id.bt_detection,
            R.id.btn_invited_code_scanning_qrcode,
            R.id.bt_invite_friend,
            R.id.bt_invite_code,
            R.id.bt_set_kalibrieren,
            R.id.banner3,
            R.id.bt_coupon,
            R.id.bt_create_archives,
            R.id.bt_teacher,
            R.id.bt_teacher_entry,
            R.id.bt_orders,
            R.id.bt_mall,
            R.id.bt_star,
            R.id.banner1,
            R.id.banner2,
            R.id.btn_feedback,
            R.id.bt_invited_code_scanning_qrcode,
            R.id.bt_task,
            R.id.bt_week_report,
            R.id.bt_member,
            R.id.img_code})
    public void onViewClicked(View view) {
        // The profile area ids all lead to the profile editor after the login check. Entries
        // without a checkLogin call open for logged-out users too.
        switch (view.getId()) {
            case R.id.edit_user:
            case R.id.img_head:
            case R.id.id_iv_headIcon:
            case R.id.layout_user:
            case R.id.tv_go_login:
            case R.id.tv_name:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    startActivity(new Intent(activity, PerfectInfoActivity.class));
                }
                break;
            case R.id.btn_invited_code_scanning_qrcode:
                startActivity(new Intent(activity, InvitedQrCodeActivity.class));
                break;
            case R.id.bt_privacy_center:
                WebViewActivity.openWebView(activity, WebUrl.PRIVACY_CENTER_PROTOCOL.url);
                break;
            case R.id.setting:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    Intent intent = new Intent(activity, SettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_set_kalibrieren:
                startActivity(new Intent(activity, PianoCalibrationActivity.class).putExtra("classroom", "setting"));
                break;
            case R.id.bt_detection:
                // Detection opens only once a user has been shown at least once.
                if (userBean == null) {
                    return;
                }
                Intent intent = new Intent(activity, PianoDetectionActivity.class);
                intent.putExtra("piano_config", pianoConfig);
                startActivity(intent);
                break;
            case R.id.bt_teacher:
            case R.id.bt_teacher_entry:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "我的老师");
                    WebViewActivity.openWebView(activity, WebUrl.ADD_TEACHER.url);
                }
                break;
            case R.id.btn_feedback:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "问题反馈");
                    startActivity(new Intent(activity, FeedBackActivity.class));
                }
                break;
            case R.id.bt_coupon:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "优惠券");
                    WebViewActivity.openWebView(activity, WebUrl.COUPON.url);
                }
                break;
            case R.id.bt_orders:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "订单物流");
                    // The order flag is submitted before the page opens, when the user taps into
                    // orders.
                    minePresenter.submitPoints2(1);
                    WebViewActivity.openWebView(activity, WebUrl.ORDER.url);
                }
                break;
            case R.id.bt_mall:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "水晶商城");
                    WebViewActivity.openWebView(activity, WebUrl.MALL.url);
                }
                break;
            case R.id.bt_star:
            case R.id.img_month_share:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "月月有礼");
                    WebViewActivity.openWebView(activity, WebUrl.PAGE_INDEX.url);
                }
                break;
            case R.id.img_get_prize:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    // The extra argument passed here is an empty property array.
                    SensorsUtils.trackAppClick("家长中心", "黄钻", new String[0][]);
                    WebViewActivity.openWebView(activity, WebUrl.GET_HAS_PRIZE.url, new String[]{"utm_source", "appParentCenterGetPrize"});
                }
                break;
            case R.id.bt_invite_code:
                startActivity(new Intent(activity, InvitationCodeActivity.class));
                break;
            case R.id.bt_invite_friend:
                startActivity(new Intent(activity, InviteFriendActivity.class));
                break;
            case R.id.bt_create_archives:
                startActivity(new Intent(activity, CreateArchivesActivity.class));
                break;
            case R.id.img_code:
                startActivity(new Intent(activity, MyCodeActivity.class));
                break;
            case R.id.banner1:
                // The click is tracked and routed only when a URL is present. needLogin 1 routes
                // only after the login check passes, while any other value routes straight away.
                // Tracking happens before the login check either way.
                if (bannerBean != null && bannerBean.getLeftBanner() != null && !TextUtils.isEmpty(bannerBean.getLeftBanner().getBannerUrl())) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "家长中心"}, new String[]{"$element_content", "点击banner1"}, new String[]{"jump_url", bannerBean.getLeftBanner().getBannerUrl()}, new String[]{"instrument_type", UserCache.getMusicLabelName()});
                    if (bannerBean.getLeftBanner().getNeedLogin() == 1) {
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            DeepLinkRouter.openUrl(activity, bannerBean.getLeftBanner().getBannerUrl());
                        }
                    } else {
                        DeepLinkRouter.openUrl(activity, bannerBean.getLeftBanner().getBannerUrl());
                    }
                }
                break;
            case R.id.banner2:
                // Same rules as the left banner, applied to the right banner.
                if (bannerBean != null && bannerBean.getRightBanner() != null && !TextUtils.isEmpty(bannerBean.getRightBanner().getBannerUrl())) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "家长中心"}, new String[]{"$element_content", "点击banner2"}, new String[]{"jump_url", bannerBean.getRightBanner().getBannerUrl()}, new String[]{"instrument_type", UserCache.getMusicLabelName()});
                    if (bannerBean.getRightBanner().getNeedLogin() == 1) {
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            DeepLinkRouter.openUrl(activity, bannerBean.getRightBanner().getBannerUrl());
                        }
                    } else {
                        DeepLinkRouter.openUrl(activity, bannerBean.getRightBanner().getBannerUrl());
                    }
                }
                break;
            case R.id.banner3:
                // Same rules as the left banner, applied to the capsule banner.
                if (bannerBean != null && bannerBean.getCapsuleBanner() != null && !TextUtils.isEmpty(bannerBean.getCapsuleBanner().getBannerUrl())) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "家长中心"}, new String[]{"$element_content", "点击banner3"}, new String[]{"jump_url", bannerBean.getCapsuleBanner().getBannerUrl()}, new String[]{"instrument_type", UserCache.getMusicLabelName()});
                    if (bannerBean.getCapsuleBanner().getNeedLogin() == 1) {
                        if (AppUtils.checkLogin(activity, "家长中心", true)) {
                            DeepLinkRouter.openUrl(activity, bannerBean.getCapsuleBanner().getBannerUrl());
                        }
                    } else {
                        DeepLinkRouter.openUrl(activity, bannerBean.getCapsuleBanner().getBannerUrl());
                    }
                }
                break;
            case R.id.bt_invited_code_scanning_qrcode:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "邀请好友返学费", new Object[0][]);
                    WebViewActivity.openWebView(activity, WebUrl.PLAYBILLS.url, new String[]{"utm_source", "appmy"});
                }
                break;
            case R.id.bt_task:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "任务中心");
                    WebViewActivity.openWebView(activity, WebUrl.TASKS.url);
                }
                break;
            case R.id.bt_week_report:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "课程周报");
                    DeepLinkRouter.openUrl(activity, "mkapp://home/weekReport");
                }
                break;
            case R.id.bt_member:
                if (AppUtils.checkLogin(activity, "家长中心", true)) {
                    SensorsUtils.trackAppClick("家长中心", "会员套餐");
                    List<UserBean.MemberInfoListBean> memberInfoList = userBean.getMemberInfoList();
                    if (memberInfoList != null && !memberInfoList.isEmpty()) {
                        WebViewActivity.openWebView(activity, memberInfoList.get(0).getPageUrl(), new String[]{"fromsource", "my"}, new String[]{"entrance", "家长中心"});
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadError(String msg) {
        // Error display for the central C contract is shared through CentralCViewUtils.
        CentralCViewUtils.showLoadError(this, msg);
    }

    @Override
    public void showFreqSaveSuccess(String msg) {
        CentralCViewUtils.showFreqSaveSuccess(this, msg);
    }

    @Override
    public void showSaveError(String msg) {
        CentralCViewUtils.showSaveError(this, msg);
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean bean) {
        // A null bean or any switch value other than 1 hides the button and puts the recorder gain
        // back to 1.0. Only switch 1 applies the server's frequency offset scale.
        if (bean == null || bean.getCenterCSwitch() != 1) {
            btCenterC.setVisibility(View.GONE);
            SpecXRecordManager.getInstance(activity).setGain(1.0f);
        } else {
            btCenterC.setVisibility(View.VISIBLE);
            SpecXRecordManager.getInstance(activity).setGain(bean.getFreqOffsetScale());
        }
    }

}
