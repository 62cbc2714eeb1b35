/*
 * Turns one score into a practice classroom. The MusicBean arrives in the Intent, and loadMusic
 * fills the header and toggles, then renders score files into a RecyclerView through
 * MusicScoreLoader. If that load fails or never starts, loadMusic falls back to a WebView preview
 * inflated from a ViewStub. Practice buttons store a mode in the static practiceMode, and
 * startSelectedPractice may first open calibration or detection with request code 0, after which
 * onActivityResult continues the stored mode. onResume refreshes user, central-C and favorite
 * state, RxBus subscriptions keep the favorite flag and trace id in step, and static helpers
 * decide whether a score may enter the classroom and which PDF download dialog to show.
 */
package com.almeza.piano.module.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;
import com.almeza.piano.R;
import com.almeza.piano.base.ActivityStack;
import com.almeza.piano.base.App;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.DownloadInfo;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.TraceIdBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;
import com.almeza.piano.common.WebViewErrorClient;
import com.almeza.piano.common.task.TaskRunner;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.book.popup.PopupHelper;
import com.almeza.piano.module.book.style.ClassicBarStyle;
import com.almeza.piano.module.book.style.GuideBarStyle;
import com.almeza.piano.module.centralc.CentralCContract;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.centralc.CentralCViewUtils;
import com.almeza.piano.module.koto.KotoDetectionActivity;
import com.almeza.piano.module.music.DownloadListener;
import com.almeza.piano.module.music.DownloadPresenter;
import com.almeza.piano.module.rank.RankingActivity;
import com.almeza.piano.module.user.UserCenterView;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.module.webview.ProxyProcessProvider;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.MusicScoreLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.TtsConfig;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.WebViewSettings;
import com.almeza.piano.utils.X5Manager;
import com.almeza.piano.widget.dialog.BaseGeneralDialog;
import com.almeza.piano.widget.dialog.ClassLoadingDialog2;
import com.almeza.piano.widget.dialog.CourseAlertDialog;
import com.almeza.piano.widget.dialog.CourseListDialog;
import com.almeza.piano.widget.dialog.DownloadMusicPdfDialog;
import com.almeza.piano.widget.dialog.ImageActionDialog;
import com.almeza.piano.widget.dialog.LoadingDialog;
import com.almeza.piano.widget.dialog.PaidScoreDialog;
import com.almeza.piano.widget.dialog.ShareMusicPdfDialog;
import com.almeza.piano.widget.dialog.VerticalCourseAlertDialog;
import com.almeza.piano.widget.popup.MusicListPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import app.toast.ToastUtils2;

/**
 * 上课教室页面
 */
public class ClassRoomActivity extends BaseHActivity implements ProgressView,
        UserCenterView, CentralCContract.View {

    /**
     * Popup panel that initData shows only when UserCache.getMusicLabel() is 4; the close_pop_iv
     * click hides it again.
     */
    @BindView(R.id.cl_pop)
    ConstraintLayout clPop;
    @BindView(R.id.close_pop_iv)
    ImageView closePopIv;

    @BindView(R.id.iv_demo_video)
    ImageView ivDemoVideo;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_page_title)
    TextView title;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_favorite)
    TextView mTvFavorite;
    @BindView(R.id.iv_favorites)
    ImageView ivFavorites;
    @BindView(R.id.iv_switch_music)
    ImageView mIvSwitchMusic;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    @BindView(R.id.ll_music_content)
    RecyclerView llMusicContent;
    @BindView(R.id.btn_demo_video)
    LinearLayout btnDemoVideo;
    @BindView(R.id.btn_go_detect)
    ImageView btnGoDetect;
    @BindView(R.id.l_sing)
    LinearLayout lSing;
    @BindView(R.id.ll_download_pdf)
    LinearLayout llDownloadPdf;
    @BindView(R.id.webviewLoadingFail)
    ConstraintLayout mWebViewLoadingFail;
    @BindView(R.id.layout_ai_play)
    LinearLayout layoutAiPlay;//ai 播放

    /**
     * Created in initData with this activity as its view; onViewClicked calls toggleFavorite on it
     * with the current isFavorite state.
     */
    MusicLoader favoritePresenter;
    UserPresenter userPresenter;
    /**
     * Handles several class requests: the music detail in loadMusic, the zheng offset in onResume,
     * and practice logs in startPractice. onResume binds a fresh ClassRoomHolder listener to it on
     * every resume.
     */
    ClassInfoRequester statsHelper;
    /**
     * The error client sets this and loadPreviewWebView clears it before each load, so at 100%
     * progress the failure panel is hidden only when no error was flagged for that load.
     */
    public boolean webLoadFailed;
    /**
     * Mirrors musicBean's favorite flag (1 means favorite). It is passed to toggleFavorite as the
     * state before the click and picks the analytics label.
     */
    boolean isFavorite;

    ClassLoadingDialog2 loadingDialog;
    LoadingDialog tipDialog;
    PaidScoreDialog permissionDialog;

    /**
     * Registered with SubscriptionUtils in subscribeEvents and removed again in onDestroy, besides
     * being auto-disposed at ON_DESTROY.
     */
    Disposable musicSubscription;
    MusicBean musicBean;
    MusicListPopup musicListPopup;

    /**
     * Either GuideBarStyle (music label 1) or ClassicBarStyle, chosen in initData. While it shows,
     * it takes the back press and the first practice click.
     */
    private PopupHelper guideView;
    private ClassRoomMusicSvgAdapter musicAdapter;
    private WebView previewWebView;
    /**
     * Holds the running score-load task. loadMusic clears it, or recreates it if it was disposed,
     * before each load, so a load for a previous score cannot add files to the adapter.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Disposable traceIdSubscription;
    private WebViewErrorClient webLoadErrorHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_room;
    }

    /**
     * Because loadMusic already fills userBean from UserCache, this first-time branch, which binds
     * and shows the guide, runs only when the cache had no user. Later calls just replace the
     * bean. This method can only raise hasAccess, never lower it, so a free score stays open when
     * the user has no class status.
     */
    @Override
    public void showUserInfo(UserBean bean) {
        if (userBean == null) {
            //首次设置bean，需要初始化引导
            if (guideView != null) {
                guideView.bindUser(bean);
                guideView.show(this);
            }
        }
        userBean = bean;
        if (userBean != null && userBean.getClassStatus() == 1) {
            hasAccess = true;
        }
    }

    UserBean userBean;
    private static final int UNKNOWN = -1;
    private static final int RECOGNIZE = 1;
    private static final int SECTION = 2;
    private static final int FULL_PIECE = 3;
    /**
     * Static, so the chosen mode survives until onActivityResult after calibration or detection
     * returns. enterClassRoom and enterClassRoomFrom reset it to UNKNOWN, and every switch on it
     * starts nothing for UNKNOWN.
     */
    private static int practiceMode = UNKNOWN;

    @Override
    public void showLoading() {
    }

    /** Loading state of the favorite toggle, shown with tipDialog. */
    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            tipDialog.show();
        } else if (tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void showStatus(int i) {
    }

    @Override
    public void showLogout(LogoutBean logoutBean) {

    }

    @Override
    public void showBanners(UserCenterBannerBean userCenterBannerBean) {

    }

    // 中央C频率相关
    private CentralCPresenter centralCPresenter;
    /**
     * Kept for startPractice, which hands it to the recognition screen; it stays null until the
     * presenter delivers info, which onResume requests only for music label 1.
     */
    private CentralCInfoBean centralCInfo;

    @Override
    public void showFreqSaveSuccess(String message) {
        CentralCViewUtils.showFreqSaveSuccess(this, message);
    }

    @Override
    public void showSaveError(String message) {
        CentralCViewUtils.showSaveError(this, message);
    }


    @Override
    public void showLoadError(String message) {
        CentralCViewUtils.showLoadError(this, message);
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean info) {
        // 保存中央C信息
        this.centralCInfo = info;
        // Also stored statically on RecognizeRecorder so launchClassRoom can pass it without an
        // instance. Calibration is needed only when the switch is 1 and the check status is 0: for
        // example switch 1 with status 0 gives true, switch 1 with status 1 gives false, and a
        // null info gives false.
        RecognizeRecorder.setCentralConfig(info);
        // 设置是否需要校准
        needsCalibration = info != null && info.getCenterCSwitch() == 1 && info.getCheckStatus() == 0;
    }

    /**
     * Gate for launching practice. loadMusic sets it from the free flag or class status 1,
     * showUserInfo can raise it, and onResume clears it when no token is stored.
     */
    private boolean hasAccess;

    // 是否需要校准
    private boolean needsCalibration = true;

    // 是否需要先进入古筝检测
    private boolean isSpecialMember = false;

    /**
     * 初始化数据视图
     */
    @Override
    public void initData() {
        // Keeps the screen on for the whole classroom session; the flag belongs to this window and
        // ends with it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        favoritePresenter = new MusicLoader(this);
        userPresenter = new UserPresenter(this);
        statsHelper = new ClassInfoRequester();
        // 初始化中央C频率presenter
        centralCPresenter = new CentralCPresenter(this);
        tipDialog = new LoadingDialog(this);
        permissionDialog = new PaidScoreDialog(this);

        // Shown by startPractice when the user lacks access but carries a member message.
        memberMsgDialog = new CourseListDialog(this);
        // The guide style must exist before loadMusic runs, because loadMusic calls showToggle,
        // updateUser and isEnabled on it.
        if (UserCache.getMusicLabel() == 1) {
            guideView = new GuideBarStyle();
        } else {
            guideView = new ClassicBarStyle();
        }
        guideView.showDetail(this, mIvBack, title, tvSubTitle, mIvSwitchMusic, llRank);
        subscribeEvents();

        // Names may arrive wrapped in <em> tags. They are stripped here and again inside
        // loadMusic, so onNewIntent gets the same treatment.
        musicBean = (MusicBean) getIntent().getSerializableExtra("MusicBean");
        if (musicBean != null) {
            musicBean.setMusicName(stripEmTags(musicBean.getMusicName()));
            musicBean.setBookName(stripEmTags(musicBean.getBookName()));
        }
        llMusicContent.setLayoutManager(new LinearLayoutManager(this));
        musicAdapter = new ClassRoomMusicSvgAdapter();
        llMusicContent.setAdapter(musicAdapter);
        // Created before loadMusic because loadMusic shows it straight away.
        loadingDialog = new ClassLoadingDialog2(this);
        // Finishes the activity when no MusicBean was passed.
        loadMusic();
        App.getInstance().initPlugins();

        checkProxyProcess(this);

        // Sized to the full screen once; only the 5000 message and onDestroy dismiss it outside
        // its own buttons.
        setupClaimDialog();

        // 根据 Label决定是否显示该弹窗
        clPop.setVisibility(UserCache.getMusicLabel() == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Request code 0 is shared with the detection screen. onActivityResult treats any return with
     * code 0, whatever the result code, as the cue to continue the stored practiceMode.
     */
    public void openCalibration() {
        startActivityForResult(new Intent(this, PianoCalibrationActivity.class).putExtra("classroom", "classroom"), 0);
    }


    CourseListDialog memberMsgDialog;
    private ImageActionDialog claimDialog;

    /**
     * 监听
     */
    private void subscribeEvents() {
        //更新曲目收藏状态
        musicSubscription = RxBus.getInstance().observe(Object.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(object -> {
            // Any object posted on the bus reaches this filter; only a MusicBean whose id matches
            // the current score updates the favorite display.
            if (object != null && object instanceof MusicBean) {
                MusicBean musicBean = (MusicBean) object;
                if (musicBean.getId() == this.musicBean.getId()) {
                    showFavorite(musicBean.getIsFavorite() == 1);
                }
            }
        });
        // Both subscriptions deliver on the main thread, so a TraceIdBean posted by a practice
        // click is handled only after that click's tracking event has read the old trace id.
        traceIdSubscription = RxBus.getInstance().
                observe(TraceIdBean.class).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(traceBean -> {
                    if (traceBean != null) {
                        if (traceBean.isReset) {
                            // A reset TraceIdBean empties the trace id, so the next tracking event
                            // for this score carries an empty id.
                            musicBean.setTraceId("");
                        }
                    }
                });
        SubscriptionUtils.add(traceIdSubscription);
        SubscriptionUtils.add(musicSubscription);
    }

    /**
     * Calls ProxyProcessProvider.wakeProcess unless AppUtils reports the given activity as running
     * in the proxy process.
     */
    public void checkProxyProcess(Activity activity) {
        if (!AppUtils.isProxyProcess(activity)) {
            ProxyProcessProvider.wakeProcess(activity);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops every touch meant for the activity window
        // while the music list popup is up; the popup window still gets its own touches.
        if (musicListPopup != null && musicListPopup.isShowing()) {
            //曲目列表弹出时拦截触摸事件
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calibration and detection both return here with code 0. The start methods go straight to
        // startPractice, so the one-shot App flags already set by startSelectedPractice keep the
        // gate from reopening.
        if (requestCode == 0) {
            switch (practiceMode) {
                case RECOGNIZE:
                    startRecognitionPractice();
                    break;
                case SECTION:
                    startSectionPractice();
                    break;
                case FULL_PIECE:
                    startFullPieceEvaluation();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A showing guide takes the first back press, and a second press leaves the activity.
        if (guideView != null && guideView.isShowing()) {
            guideView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Releases the preview WebView, the subscriptions and every dialog this activity created,
        // so none outlives its window.
        super.onDestroy();
        if (previewWebView != null) {
            previewWebView.destroy();
        }
        SubscriptionUtils.remove(musicSubscription);
        SubscriptionUtils.remove(traceIdSubscription);
        if (guideView != null) {
            guideView.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (memberMsgDialog != null && memberMsgDialog.isShowing()) {
            memberMsgDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (claimDialog != null && claimDialog.isShowing()) {
            claimDialog.dismiss();
        }
        // Clearing the composite disposes any score load still running, so its callbacks cannot
        // touch views after destruction.
        if (disposables != null) {
            disposables.clear();
        }
        // Wrapped in try/catch inside dismissLoadingDialog, so a dialog whose window is already
        // gone does not throw here.
        dismissLoadingDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see the new score. A missing
        // MusicBean makes loadMusic finish the activity.
        this.setIntent(intent);
        musicBean = (MusicBean) intent.getSerializableExtra("MusicBean");
        loadMusic();
    }


    @Override
    protected void onPause() {
        // Stops preview page activity and pauses the shared AudioPlayer while the classroom is in
        // the background.
        super.onPause();
        if (previewWebView != null) {
            previewWebView.onPause();
        }
        AudioPlayer.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (previewWebView != null) {
            previewWebView.onResume();
        }
        // With no token, access is cleared and every refresh below is skipped, including the
        // favorite query and the classroom process restart.
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        if (TextUtils.isEmpty(token)) {
            hasAccess = false;
            return;
        }
        userPresenter.loadUserInfo();
        // 获得频率
        if (UserCache.getMusicLabel() == 1) {
            centralCPresenter.getCentralCInfo();
        } else if (UserCache.getMusicLabel() == 4) {
            statsHelper.loadZhengOffset(isSpecial -> {
                isSpecialMember = isSpecial == 1;
            });
        }
        statsHelper.bindListener(new ClassRoomHolder(this));
        if (musicBean != null) {
            // Asks the server whether this score is a favorite each time the activity resumes, so
            // a change made on another screen shows up here.
            Map<String, Object> params = new HashMap<>();
            params.put("musicId", musicBean.getId());
            RetrofitClient.getApiService()
                    .queryIsFavorite(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                    ClassRoomActivity.this,
                                    Lifecycle.Event.ON_DESTROY
                            )
                    ))
                    .subscribe(new ApiDisposableObserver<BaseResponse>() {
                        @Override
                        public void onResult(BaseResponse response) {
                            if (response.isSuccess()) {
                                // The result is read as a Double, so 1.0 shows the score as a
                                // favorite and any other value shows it as not.
                                double res = (Double) response.getResult();
                                showFavorite(res == 1);
                            }
                        }

                    });
        }
        X5Manager.restartClassroomProcess(this);
    }

    @OnClick({R.id.btn_demo_video, R.id.btn_go_detect,
            R.id.ll_download_pdf, R.id.ll_rank, R.id.iv_switch_music,
            R.id.ll_favorites, R.id.iv_back, R.id.l_sing, R.id.layout_ai_play,
            R.id.close_pop_iv, R.id.webviewLoadingFail,
            R.id.btn_recognition, R.id.btn_recognition2, R.id.btn_section, R.id.btn_section2,
            R.id.btn_full, R.id.btn_full2
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Clears the pending state that AppUtils holds before leaving.
                AppUtils.pendingText = "";
                AppUtils.pendingFlag = false;
                // The stored flag makes the first-join event fire once per install: the first back
                // stores 1, and later backs find 1 and skip it.
                int time = SharedPrefsManager.getInstance().getInt("classroom_back_first", 0);
                if (time == 0) {
                    SharedPrefsManager.getInstance().putIntValue("classroom_back_first", 1);
                    RxBus.getInstance().post(new EventBean(EventBean.EVENT_BACK_FIRST_JOIN_CLASS, "backFromRoom"));
                }
                //先通知退出教室，再延迟关闭页面
                if (TtsConfig.enabled) {
                    RxBus.getInstance().post(new EventBean(EventBean.EVENT_QUIT_ROOM, "backFromRoom"));
                    // The 100 ms delay gives subscribers time to handle the quit event before the
                    // activity finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ClassRoomActivity.this.finish();
                        }
                    }, 100);
                } else {
                    finish();
                }
                // Reset on every back press, so the next classroom starts with the flag off.
                TtsConfig.enabled = false;
                break;
            case R.id.close_pop_iv:
                clPop.setVisibility(View.GONE);
                break;
            case R.id.btn_go_detect:
                if (musicBean != null) {
                    startActivity(new Intent(this, KotoDetectionActivity.class).putExtra("key_signature", musicBean.getKeySignatures()).putExtra("entrance", "古筝教室首页"));
                }
                break;
            case R.id.btn_demo_video://显示demo视频
                // Without a network nothing happens on this click; the same rule holds for rank,
                // switch music, favorites and sing.
                if (AppUtils.isNetworkAvailable(this)) {
                    SensorsUtils.trackAppClick("练琴教室首页", "示范视频", new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", AppUtils.escapeText(musicBean.getMusicName())}, new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())}, new String[]{"teaching_book_name", AppUtils.escapeText(musicBean.getBookName())});
                    //统计神策数据
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "练琴教室首页"}, new String[]{"$element_content", "弹奏示范"}, new String[]{"music_score_id", musicBean.getId() + ""}, new String[]{"music_score_name", musicBean.getMusicName()}, new String[]{"teaching_book_id", musicBean.getBookId() + ""}, new String[]{"teaching_book_name", musicBean.getBookName()});
                    startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("VideoUrl", musicBean.getVideoUrl()));
                }
                break;
            case R.id.btn_recognition:
            case R.id.btn_recognition2:
                // Each pair of buttons sets the mode, runs the gate in startSelectedPractice, and
                // then posts a trace-id reset that subscribeEvents applies after the click event
                // is tracked.
                practiceMode = RECOGNIZE;
                startSelectedPractice();
                RxBus.getInstance().post(new TraceIdBean(true));
                break;
            case R.id.btn_section:
            case R.id.btn_section2:
                practiceMode = SECTION;
                startSelectedPractice();
                RxBus.getInstance().post(new TraceIdBean(true));
                break;

            case R.id.btn_full:
            case R.id.btn_full2:
                practiceMode = FULL_PIECE;
                startSelectedPractice();
                RxBus.getInstance().post(new TraceIdBean(true));
                break;
            case R.id.ll_download_pdf:
                // Setting trackFrom to this page also makes downloadMusicPdf copy the id into
                // musicId, because the source is not the AI play page.
                musicBean.setTrackFrom("练琴教室首页");
                SensorsUtils.trackAppClick("练琴教室首页", "下载", new String[]{"teaching_book_id", musicBean.getBookId() + ""}, new String[]{"teaching_book_name", musicBean.getBookName()}, new String[]{"music_score_id", musicBean.getId() + ""}, new String[]{"music_score_name", musicBean.getMusicName()});
                downloadMusicPdf(this, musicBean, userBean);
                break;
            case R.id.ll_rank:
                if (AppUtils.isNetworkAvailable(this)) {
                    SensorsUtils.trackAppClick("练琴教室首页", "排行榜", new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", AppUtils.escapeText(musicBean.getMusicName())}, new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())}, new String[]{"teaching_book_name", AppUtils.escapeText(musicBean.getBookName())});
                    startActivity(new Intent(ClassRoomActivity.this, RankingActivity.class).putExtra("musicId", musicBean.getId()));
                }
                break;
            case R.id.iv_switch_music:
                if (AppUtils.isNetworkAvailable(this)) {
                    SensorsUtils.trackAppClick("练琴教室首页", "切换曲目", new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", AppUtils.escapeText(musicBean.getMusicName())}, new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())}, new String[]{"teaching_book_name", AppUtils.escapeText(musicBean.getBookName())});
                    AudioPlayer.getInstance().stop();
                    // While it shows, dispatchTouchEvent blocks touches on the classroom window.
                    musicListPopup.showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0);
                }
                break;
            case R.id.ll_favorites:
                if (AppUtils.isNetworkAvailable(this)) {
                    SensorsUtils.trackAppClick("练琴教室首页", isFavorite ? "曲目已收藏" : "收藏曲目", new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", AppUtils.escapeText(musicBean.getMusicName())}, new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())}, new String[]{"teaching_book_name", AppUtils.escapeText(musicBean.getBookName())});
                    // Passes the state before the click; the display changes when showFavorite is
                    // later called, not here.
                    favoritePresenter.toggleFavorite(1, isFavorite, musicBean.getId());
                }
                break;
            case R.id.layout_ai_play: {
                // Returning here ends onViewClicked early, so nothing else runs for this click.
                if (musicBean == null) return;
                // For example, score 12 marked as a favorite opens plUrl?musicId=12&isFavorite=1.
                WebViewActivity.openAiPlayPage(
                        ClassRoomActivity.this,
                        AppConfig.plUrl + "?musicId=" + musicBean.getId() + "&isFavorite=" + musicBean.getIsFavorite());
            }
            break;
            case R.id.l_sing:
                if (AppUtils.isNetworkAvailable(this)) {
                    SensorsUtils.trackAppClick("练琴教室首页", "唱谱示范", new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", AppUtils.escapeText(musicBean.getMusicName())}, new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())}, new String[]{"teaching_book_name", AppUtils.escapeText(musicBean.getBookName())});
                    //统计神策数据
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "练琴教室首页"}, new String[]{"$element_content", "唱谱示范"}, new String[]{"music_score_id", musicBean.getId() + ""}, new String[]{"music_score_name", musicBean.getMusicName()}, new String[]{"teaching_book_id", musicBean.getBookId() + ""}, new String[]{"teaching_book_name", musicBean.getBookName()});
                    startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("VideoUrl", musicBean.getSingVideoUrl()));
                }
                break;
            case R.id.webviewLoadingFail: { //重新加载乐谱
                // Starts the whole load again, including the MusicScoreLoader attempt before any
                // WebView fallback.
                loadMusic();
            }
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 5000) {
                if (claimDialog != null && claimDialog.isShowing()) {
                    claimDialog.dismiss();
                }
            }
        }
    };


    private void showLoadingDialog() {
        // Any Throwable from show is printed and swallowed, so a dialog that cannot attach does
        // not stop the score load.
        if (loadingDialog == null) return;
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissLoadingDialog() {
        // Also called from onDestroy and from the WebView callbacks, so it checks both null and
        // showing state first.
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动全曲评测
     */
    private void startFullPieceEvaluation() {
        // The mode numbers passed to startPractice (1, 2 and 3) equal RECOGNIZE, SECTION and
        // FULL_PIECE, which is why startPractice can log practiceMode in their place.
        startPractice(3);
    }

    /**
     * 启动识谱练习
     */
    private void startRecognitionPractice() {
        startPractice(1);
    }

    /**
     * 启动分段练习
     */
    private void startSectionPractice() {
        startPractice(2);
    }

    private void setupClaimDialog() {
        claimDialog = new ImageActionDialog(this);
        // Both buttons close the dialog; the action button also shows a toast that the reward was
        // claimed.
        claimDialog.setCloseClickListener(v -> {
            claimDialog.dismiss();
        });
        claimDialog.setActionClickListener(v -> {
            claimDialog.dismiss();
            ToastUtils2.showShort("领取成功，可在成长中心查看勋章哦～");
        });
        // The window is stretched to the display's pixel size from getMetrics. For example, a
        // 2400×1080 display gives height 2400 and width 1080 in this orientation.
        WindowManager.LayoutParams attributes = claimDialog.getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        int screenWidth = outMetrics.widthPixels;
        attributes.height = screenHeight;
        attributes.width = screenWidth;
        claimDialog.getWindow().setAttributes(attributes);
    }

    /**
     * 根据选定的模式启动练习
     */
    private void startSelectedPractice() {
        // 收起引导框
        if (guideView != null && guideView.isShowing()) {
            // A showing guide turns this click into a dismiss only: no practice starts and no
            // click is tracked, though the caller still posts its trace-id reset.
            guideView.dismiss();
            return;
        }
        String modeInfo = "";
        switch (practiceMode) {
            case RECOGNIZE:
                modeInfo = "识谱练习";
                break;
            case SECTION:
                modeInfo = "分段练习";
                break;
            case FULL_PIECE:
                modeInfo = "全曲评测";
                break;
            default:
                modeInfo = "";
        }
        // Calibration applies only to music label 1 and detection only to label 4, so other labels
        // always skip both gates.
        if (UserCache.getMusicLabel() != 1) {
            needsCalibration = false;
        }
        if (UserCache.getMusicLabel() != 4) {
            isSpecialMember = false;
        }
        // App.calibrationPending makes calibration a one-shot. With label 1, switch 1, status 0
        // and the flag still set, the first click opens calibration and onActivityResult then
        // starts the mode; later clicks start practice straight away.
        if (needsCalibration && App.calibrationPending) {
            App.calibrationPending = false; // 设置为false，避免重复弹窗
            openCalibration();
            // 页面跳转过去之后，会走到onActivityResult，然后根据模式继续播放的
        } else if (isSpecialMember && !App.kotoDetectionShown) {
            // With no score loaded, nothing starts and the flag stays unset, so the detection gate
            // can still open later.
            if (musicBean != null) {
                App.kotoDetectionShown = true; // 设置为true，避免重复弹窗
                startActivityForResult(new Intent(this, KotoDetectionActivity.class).putExtra("key_signature", musicBean.getKeySignatures()).putExtra("entrance", "古筝教室首页"), 0);
            }
        } else {
            switch (practiceMode) {
                case RECOGNIZE:
                    startRecognitionPractice();
                    break;
                case SECTION:
                    startSectionPractice();
                    break;
                case FULL_PIECE:
                    startFullPieceEvaluation();
                    break;
            }
        }
        // Tracked in every branch, including the ones that only opened calibration or detection,
        // with the trace id as it stood before the reset event.
        SensorsUtils.trackAppClick("练琴教室首页", modeInfo, new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", musicBean.getMusicName()}, new String[]{"teaching_book_id", musicBean.getBookId() + ""}, new String[]{"teaching_book_name", musicBean.getBookName()}, new String[]{"trace_id", musicBean.getTraceId()});
    }

    /**
     * 从乐曲信息发起练习
     */
    private void startPractice(int mode) {
        // Runs before the network check, so it happens even when practice then stops because there
        // is no network.
        TaskRunner.runTask();
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        int mark_mode = mode + 6;

        // 记录已进入过该练习模式
        String key = "classroom_" + mode + "_first";
        SharedPrefsManager.getInstance().putBoolean(key, false);

        // Opening a score requires both access and a loaded score. Without access, a non-empty
        // member message is shown in its own dialog; otherwise the paid-score dialog appears.
        if (hasAccess && musicBean != null) {
            statsHelper.reportPracticingLog(musicBean.getId(), practiceMode);
            // centralCInfo is passed as it stands, which is null unless showCentralCInfo has run.
            RecognizeWebViewActivity.launchFromMusic(this, mode, musicBean, centralCInfo);
        } else if (userBean != null && !TextUtils.isEmpty(userBean.getMemberMsg())) {
            // 显示会员提示信息
            memberMsgDialog.setMessage(userBean.getMemberMsg());
            memberMsgDialog.show();
        } else {
            permissionDialog.show();
        }
    }

    /**
     * 加载乐谱
     */
    private void loadMusic() {
        // A null bean ends the activity, which covers both initData and onNewIntent.
        if (musicBean != null) {
            musicBean.setMusicName(stripEmTags(musicBean.getMusicName()));
            musicBean.setBookName(stripEmTags(musicBean.getBookName()));
            // Header, favorite and video toggles all come from the bean itself, before the
            // favorite query in onResume refreshes them from the server.
            isFavorite = musicBean.getIsFavorite() == 1;
            guideView.showToggle(this, isFavorite, ivFavorites, ivDemoVideo);
            mTvFavorite.setText(isFavorite ? "曲目已收藏" : "收藏曲目");
            title.setText(musicBean.getMusicName());
            tvSubTitle.setText(musicBean.getBookName());
            btnDemoVideo.setVisibility(musicBean.getHasVideo() == 1 ? View.VISIBLE : View.GONE);
            lSing.setVisibility(TextUtils.isEmpty(musicBean.getSingVideoUrl()) ? View.GONE : View.VISIBLE); // 是否有唱谱地址
            // The cached user replaces any bean from showUserInfo. A free score (flag 1) grants
            // access whatever the user's class status.
            userBean = UserCache.getUser();
            if (musicBean.getIsFree() == 1) {
                hasAccess = true;
            } else {
                hasAccess = userBean != null && userBean.getClassStatus() == 1;
            }
            guideView.updateUser(userBean);
            // Created once and reused, with only its current score replaced on later loads.
            if (musicListPopup == null) {
                musicListPopup = new MusicListPopup(this);
            }
            musicListPopup.setMusic(musicBean);
            // The dialog is later closed by a delivered file, by the WebView reaching 100%, or by
            // the WebView error client.
            showLoadingDialog();
            mWebViewLoadingFail.setVisibility(View.GONE);
            musicAdapter.clear();
            // A disposed composite cannot accept new tasks, which is why onDestroy's clear or a
            // dispose elsewhere forces a new one here.
            if (disposables == null || disposables.isDisposed()) {
                disposables = new CompositeDisposable();
            } else {
                disposables.clear();
            }
            // Each delivered file hides any preview WebView and is appended to the adapter that
            // was cleared above.
            Disposable task = MusicScoreLoader.loadScore(this, musicBean, file -> {
                if (previewWebView != null) {
                    previewWebView.setVisibility(View.GONE);
                }
                llMusicContent.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                mWebViewLoadingFail.setVisibility(View.GONE);
                musicAdapter.addFile(file);
            }, error -> {
                // A failed score load falls back to the web preview of the same score.
                loadPreviewWebView(musicBean.getId());
            });
            // A null task also falls back to the preview, since no file callback would ever
            // arrive.
            if (task != null) {
                disposables.add(task);
            } else {
                loadPreviewWebView(musicBean.getId());
            }
            // 打点
            SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "练琴教室首页"}, new String[]{"entrance", musicBean.getTrackFrom()}, new String[]{"music_score_id", musicBean.getId() + ""}, new String[]{"music_score_name", AppUtils.escapeText(musicBean.getMusicName())}, new String[]{"teaching_book_id", musicBean.getBookId() + ""}, new String[]{"teaching_book_name", AppUtils.escapeText(musicBean.getBookName())}, new String[]{"display_guide", guideView.isEnabled() ? "1" : "0"}, new String[]{"trace_id", musicBean.getTraceId()});
            // Asks for the music detail on every load; the result goes to the listener bound in
            // onResume.
            statsHelper.loadMusicDetail(musicBean.getId());
        } else {
            finish();
        }
    }

    /**
     * 此方法会清除文本内容中的 "<em>" 和 "</em>" 标签，
     * 使得返回的字符串不包含这些标签。
     *
     * @param str 包含 em 标签的输入字符串
     * @return 移除了 em 标签的字符串
     */
    private String stripEmTags(String str) {
        // Tags are removed only when both an opening and a closing tag are present. For example,
        // "<em>Ode</em> to Joy" becomes "Ode to Joy", while "a<em>b" and null come back unchanged.
        if (!TextUtils.isEmpty(str) && str.contains("<em>") && str.contains("</em>")) {
            return str.replace("<em>", "").replace("</em>", "");
        }
        return str;
    }

    private void loadPreviewWebView(long musicId) {
        // The stub is looked up on every call but inflated only on the first, because inflating
        // removes it from the hierarchy.
        ViewStub viewStub = findViewById(R.id.webviewStub);
        if (previewWebView == null) {
            previewWebView = (WebView) viewStub.inflate();
            // 错误callback
            if (webLoadErrorHandler == null) {
                // One error client is built and kept; it flags the failure, shows the retry panel
                // and closes the loading dialog.
                webLoadErrorHandler = new WebViewErrorClient(() -> {
                    webLoadFailed = true;
                    if (mWebViewLoadingFail != null) {
                        mWebViewLoadingFail.setVisibility(View.VISIBLE);
                    }
                    dismissLoadingDialog();
                });
            }
            WebViewSettings.bindErrorClient(previewWebView, webLoadErrorHandler);
            // 进度计算
            previewWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Only the final progress value closes the loading dialog; intermediate values
                    // are ignored.
                    if (newProgress == 100) {
                        if (!webLoadFailed && mWebViewLoadingFail.getVisibility() == View.VISIBLE) {
                            mWebViewLoadingFail.setVisibility(View.GONE);
                        }
                        dismissLoadingDialog();
                    }
                }
            });
        }
        // Cleared before each load so an error from an earlier load cannot keep the failure panel
        // up.
        webLoadFailed = false;
        // The preview and the score list are never shown together; a file arriving later hides the
        // preview again.
        previewWebView.setVisibility(View.VISIBLE);
        llMusicContent.setVisibility(View.GONE);
        // A fresh timestamp makes every load a distinct URL, e.g. musicId=12&timestamp=<current
        // ms>.
        String url = WebUrl.MELODY_PREVIEW.url + "?musicId=" + musicId + "&timestamp=" + new Date().getTime();
        previewWebView.loadUrl(url);
        // Hands the WebView and URL to the analytics auto-track helper as well.
        SensorsDataAutoTrackHelper.loadUrl2(previewWebView, url);
    }

    /**
     * 进入教室
     */
    public static void enterClassRoom(Activity context, MusicBean musicBean) {
        // Clears any mode left over from an earlier classroom. A free score enters directly. With
        // no cached user the call returns silently. Class status 1 enters; any other status shows
        // the membership dialog.
        practiceMode = UNKNOWN;
        if (musicBean.getIsFree() == 1) {
            launchClassRoom(context, musicBean, "");
            return;
        }
        UserBean user = UserCache.getUser();
        if (user == null) {
            return;
        }
        if (user.getClassStatus() == 1) {
            launchClassRoom(context, musicBean, "");
        } else {
            showPurchaseDialog(context, musicBean, user);
        }
    }

    public static void showMembershipDialog(Activity context, MusicBean musicBean, UserBean user, String trigger) {

        // The alert is fetched asynchronously, so everything below runs later inside the callback.
        ClassInfoRequester aboutUs = new ClassInfoRequester();

        aboutUs.loadClassAlert(classAlertBean -> {


            String element = "";
            // Member level 4, levels 3 and 5, and levels 0 and -1 each get their own tracking
            // label; any other level leaves the label empty.
            switch (user.getMemberLevel()) {
                case 4:
                    element = "体验营未开营";
                    break;
                case 3:
                case 5:
                    element = "购买年卡";
                    break;
                case 0:
                case -1:
                    element = "购买体验营";
                    break;
            }


            SensorsUtils.trackEvent("$AppViewScreen",
                    new String[]{"entrance", musicBean.getTrackFrom()},
                    new String[]{"trigger", trigger},
                    new String[]{"$title", "会员弹窗"},
                    new String[]{"$element_content", element},
                    new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())},
                    new String[]{"teaching_book_name", musicBean.getBookName()},
                    new String[]{"music_score_id", String.valueOf(musicBean.getId())},
                    new String[]{"music_score_name", musicBean.getMusicName()}
                    , new String[]{"goods_name", classAlertBean.getProductName()}
                    , new String[]{"goods_id", String.valueOf(classAlertBean.getProductId())}
            );
            // The same tracking properties are handed to the dialog as JSON. A JSONException is
            // printed and the dialog still shows with whatever was put before it.
            JSONObject properties = new JSONObject();
            try {
                properties.put("entrance", musicBean.getTrackFrom());
                properties.put("trigger", trigger);
                properties.put("$title", "会员弹窗");
                properties.put("goods_name", classAlertBean.getProductName());
                properties.put("goods_id", String.valueOf(classAlertBean.getProductId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rotations 0 and 180 get the vertical dialog and 90 and 270 the landscape one. Both
            // are built on ActivityStack's current activity rather than the passed context.
            int systemRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            if (systemRotation == Surface.ROTATION_0 || systemRotation == Surface.ROTATION_180) {
                VerticalCourseAlertDialog dialog = new VerticalCourseAlertDialog(ActivityStack.getInstance().currentActivity(), user.getMemberLevel(), properties);
                dialog.bindBean(classAlertBean);
                dialog.show();
            } else {
                CourseAlertDialog dialog = new CourseAlertDialog(ActivityStack.getInstance().currentActivity(), user.getMemberLevel(), properties);
                dialog.bindBean(classAlertBean);
                dialog.show();
            }
        });
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        // Also writes the flag back to musicBean, so the AI play URL and the music list popup see
        // the new state.
        this.isFavorite = isFavorite;
        guideView.showToggle(this, isFavorite, ivFavorites, ivDemoVideo);
        musicBean.setIsFavorite(isFavorite ? 1 : 0);
        mTvFavorite.setText(isFavorite ? "曲目已收藏" : "收藏曲目");
    }

    /**
     * Same gate as enterClassRoom, except that the entry source is forwarded to the classroom as
     * FROM_ENTER.
     */
    public static void enterClassRoomFrom(Activity context, MusicBean musicBean, String from) {
        practiceMode = UNKNOWN;
        if (musicBean.getIsFree() == 1) {
            launchClassRoom(context, musicBean, from);
            return;
        }
        UserBean user = UserCache.getUser();
        if (user == null) {
            return;
        }
        if (user.getClassStatus() == 1) {
            launchClassRoom(context, musicBean, from);
        } else {
            showPurchaseDialog(context, musicBean, user);
        }
    }

    private static void showPurchaseDialog(Activity context, MusicBean musicBean, UserBean user) {
        // Passes the fixed trigger label used when a paid score is tapped.
        showMembershipDialog(context, musicBean, user, "点击付费曲谱");
    }

    private static void showDownloadPdfDialog(Activity context, DownloadInfo downloadInfo, MusicBean musicBean, UserBean user) {
        DownloadMusicPdfDialog dialog = new DownloadMusicPdfDialog(context);
        // The dialog gets the member level and the button type from the server reply.
        dialog.bindData(downloadInfo, musicBean, user.getMemberLevel(), downloadInfo.getButtonType());
        dialog.show();
    }

    public static void launchClassRoom(Activity activity, MusicBean musicBean, String from) {
        // Special scores (flag 1) skip the classroom and open full-piece evaluation, mode 3, with
        // the central-C config stored statically on RecognizeRecorder.
        if (musicBean.getIsSpecial() == 1) {
            RecognizeWebViewActivity.launchFromMusic(activity, 3//全曲评测
                    , musicBean,
                    RecognizeRecorder.getCentralConfig());
        } else {
            activity.startActivity(new Intent(activity, ClassRoomActivity.class)
                    .putExtra("MusicBean", musicBean)
                    .putExtra("FROM_ENTER", from));
        }
    }

    public static void downloadMusicPdf(Activity activity, MusicBean musicBean, UserBean userBean) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            return;
        }
        // The id is copied into musicId for every source except the AI play page; the request and
        // the cache path both use musicId.
        if (!musicBean.getTrackFrom().equals("钢琴AI播放页")) {
            musicBean.setMusicId(musicBean.getId());
        }
        new DownloadPresenter(new DownloadListener() {
            @Override
            public void onDownloadInfo(DownloadInfo downloadInfo) {
                // A download flag of 0 stops here with a toast.
                if (downloadInfo.getDownloadFlag() == 0) {
                    ToastUtils2.showLong("抱歉，当前乐谱暂不能下载");
                    return;
                }
                if (downloadInfo.getButtonType() == 1) {
                    // For example, musicId 12 looks for <cache>/music_pdf/downloadPdf12.pdf. An
                    // existing file opens the share dialog; otherwise the download dialog is
                    // shown.
                    String filePath = FileUtils.getCacheDirPath(activity) + "/music_pdf/downloadPdf" + musicBean.getMusicId() + ".pdf";
                    File file = new File(filePath);
                    if (!file.exists()) {
                        //显示下载乐谱弹窗
                        showDownloadPdfDialog(activity, downloadInfo, musicBean, userBean);
                    } else {
                        ShareMusicPdfDialog shareMusicPdfDialog = new ShareMusicPdfDialog(activity);
                        shareMusicPdfDialog.setShareInfo(musicBean.getMusicName(), filePath, musicBean.getTrackFrom());
                        shareMusicPdfDialog.show();
                    }

                } else if (downloadInfo.getButtonType() == 2) {
                    //显示下载乐谱弹窗
                    showDownloadPdfDialog(activity, downloadInfo, musicBean, userBean);
                } else if (downloadInfo.getButtonType() == 3) {
                    //显示套餐下载剩余数量提示弹窗
                    BaseGeneralDialog baseGeneralDialog = new BaseGeneralDialog(activity);
                    baseGeneralDialog.setListener(new BaseGeneralDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            SensorsUtils.trackAppClick(musicBean.getTrackFrom(), "去看看", new String[]{"element_type", "乐谱下载数量提示弹窗"}, new String[]{"teaching_book_id", musicBean.getBookId() + ""}, new String[]{"teaching_book_name", musicBean.getBookName()}, new String[]{"music_score_id", musicBean.getMusicId() + ""}, new String[]{"music_score_name", musicBean.getMusicName()});
                            WebViewActivity.openWebView(activity, downloadInfo.getComboUrl());
                        }
                    });
                    baseGeneralDialog.show();
                }
            }

            @Override
            public void onDownloadError(int code, String message) {
                // Errors only show the server message; nothing is retried.
                ToastUtils2.showLong(message);
            }
        }).requestDownloadInfo(musicBean.getMusicId() + "");
    }
}
