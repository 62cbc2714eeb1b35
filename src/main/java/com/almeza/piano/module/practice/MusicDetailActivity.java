/*
 * Shows the scores of one class or book, or of the recent or favorite lists, beside a web preview
 * of the chosen score. It also offers search, score and book favorites, and launchers for
 * practice, video, sung video and PDF download. initData builds the MusicLoader, subscribes to
 * RxBus events, configures the WebView and calls setupList, which creates the adapter and requests
 * page 1. Page data is handled by onMusicInfo and search results by onMusicList; when they carry
 * scores, each passes one to selectMusic, which loads the preview and refreshes the buttons.
 * currentMusic holds the score on screen and lastSelectedMusic the last pick made outside a
 * search, and getCurrentMusic falls back from the first to the second. The loader must exist
 * before setupList runs, and a configuration change swaps the layout, rebinds views and reruns
 * initData after dropping the old subscriptions.
 */
package com.almeza.piano.module.practice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.MusicResp;
import com.almeza.piano.bean.TraceIdBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.book.ClassInfoRequester;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.book.MusicListView;
import com.almeza.piano.module.book.MusicLoader;
import com.almeza.piano.module.piano.adapter.MusicListAdapter;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.module.webview.PreviewWebViewClient;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.KeyboardUtils2;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.NoDataView;
import com.almeza.piano.widget.dialog.CourseAlertDialog;
import com.almeza.piano.widget.dialog.FullScreenImageDialog;
import com.almeza.piano.widget.dialog.PromptDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.AppContextHolder;
import app.toast.ToastUtils2;
import com.uber.autodispose.AutoDispose;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicDetailActivity extends BaseHActivity implements MusicListView, LoadMoreListener {
    /**
     * Views are injected by ButterKnife from these layout IDs; onConfigurationChanged calls
     * ButterKnife.bind again after setContentView, so every field here is repointed to the new
     * layout's views.
     */
    @BindView(2131297239)
    ConstraintLayout loadFail;
    @BindView(2131296677)
    TextView btnReSearch;
    @BindView(2131298237)
    WebView webDetail;
    @BindView(2131296950)
    ImageView ivRight;
    @BindView(2131296991)
    ImageView ivStart;
    @BindView(2131298163)
    ImageView imgAiPlay;
    @BindView(2131296409)
    TextView tvSing;
    @BindView(2131296977)
    TextView ivVideo;
    @BindView(2131296978)
    TextView ivCounts;
    @BindView(2131297017)
    ImageView ivMusicFav;
    @BindView(2131298053)
    TextView tvMusicDownLoad;
    @BindView(2131297011)
    TextView tvFav;
    @BindView(2131297138)
    TextView tvMusicFav;
    @BindView(2131297387)
    TextView tvName;
    @BindView(2131297558)
    EditText editSearch;
    @BindView(2131296507)
    ImageView imgSearchDelete;
    @BindView(2131297141)
    TextView tvSearchResult;
    @BindView(2131297042)
    LinearLayout layoutSearchEmpty;
    @BindView(2131297032)
    RelativeLayout layoutSearch;
    @BindView(2131296846)
    RecyclerView rlMusic;
    /**
     * Snapshot of UserCache.getMusicLabel taken when the subscriptions start; on a login or logout
     * event the new label is compared with it to choose between closing the screen and rebuilding
     * the list.
     */
    private int loginKey;
    /**
     * Created in initData before setupList runs; setupList, onLoadMore and both search paths call
     * into it, so it has to be set before the first page is requested.
     */
    MusicLoader presenter;

    /**
     * Rebuilt by every setupList call (initData, a login or logout event that keeps the same
     * label, onNewIntent), so its listeners and empty and loading views are attached again each
     * time.
     */
    MusicListAdapter adapter;
    /**
     * True from the first onMusicList callback until the search is cleared; while true,
     * selectMusic leaves lastSelectedMusic alone and the start button reports the row index.
     */
    private boolean searching;
    private String searchKeyword;
    //选中的行数
    private int selectedIndex;
    // 搜索前的原始列表
    private List<MusicBean> originalList;
    /**
     * One-based page cursor: setupList resets it to 1, onLoadMore pre-increments it before
     * requesting, and onMusicInfo replaces the rows when it is 1 and appends otherwise.
     */
    private int page = 1;
    // -1：最近练习，-2：我的收藏
    private long classId;
    // 曲目总数
    private int musicCount;
    /**
     * Entry tag read from the "FROM_ENTER" extra in initData; null when the extra is absent.
     */
    private String fromEnter = "";
    /**
     * Looked up by initData only in portrait; the item-click handler checks it for null, so in
     * landscape the panel logic is skipped.
     */
    private ConstraintLayout selectPanel;
    /**
     * Score currently shown in the preview; set by selectMusic and item clicks, and nulled when a
     * search returns no rows.
     */
    private MusicBean currentMusic;
    /**
     * Last score picked outside a search; getCurrentMusic falls back to it, clearing a search
     * reselects it, and a reload of page 1 matches it by id to select it again.
     */
    private MusicBean lastSelectedMusic;
    /**
     * Request size passed to loadPage; setupList raises it to 50 when classId is -1, so that list
     * arrives as one larger page while the -2 list keeps 20.
     */
    private int pageSize = 20;
    /**
     * Limits the keyboard callback to setting the search bar's bottom margin from the first
     * reported keyboard height; later shows only toggle visibility.
     */
    private boolean firstLayout = true;
    /**
     * Book favorite icons for the landscape layout, created in onMusicInfo with bounds set,
     * because setCompoundDrawables draws nothing for a drawable whose bounds are empty.
     */
    private Drawable favDrawable;
    private Drawable unfavDrawable;
    /**
     * Last response from onMusicInfo; it stays null until the first page arrives, so the book
     * favorite click returns early before that.
     */
    private MusicResp bookResp;
    /**
     * Score id from the "selectMusicId" extra, -1 when absent; a value above 0 makes page 1
     * preselect that score and allows the share-guide dialog.
     */
    private long selectMusicId;
    /**
     * The four subscription handles are kept so onConfigurationChanged and onDestroy can remove
     * them from SubscriptionUtils.
     */
    private Disposable eventDisposable;
    private Disposable traceIdDisposable;
    /**
     * Trace id from the intent, added to analytics events and stamped on the score sent into the
     * classroom; a reset TraceIdBean clears it.
     */
    private String traceId;
    private Disposable quitDisposable;
    private Disposable shareDisposable;
    private UserPresenter userPresenter;
    /**
     * Set by EVENT_SHOW_BUY_DIALOG and consumed in onResume, where it is cleared only after the
     * class alert has loaded and its dialog is shown.
     */
    private boolean showBuyDialog;
    /**
     * Current pulse set on the start button, kept so a later startPulseAnimation call or onDestroy
     * can cancel it.
     */
    private AnimatorSet pulseAnimator;

    /**
     * Subscribes to four RxBus streams, each observed on the main thread and auto-disposed at
     * ON_DESTROY through AutoDispose; the handles are also registered with SubscriptionUtils.
     */
    private void initSubscriptions() {
        // Read before subscribing so the first login or logout event has a baseline to compare
        // against.
        loginKey = UserCache.getMusicLabel();
        eventDisposable = RxBus.getInstance()
                .observe(Object.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Untyped stream: an EventBean drives the login and logout handling and the
                    // buy-dialog flag, and a posted MusicBean reports a favorite change for some
                    // score.
                    if (o != null) {
                        if (o instanceof EventBean) {
                            EventBean eventBean = (EventBean) o;
                            if (eventBean.getEventId() == EventBean.EVENT_LOGIN
                                    || (eventBean.getEventId() == EventBean.EVENT_LOGOUT)) {
                                // When the label differs from the snapshot, the snapshot is
                                // updated, EVENT_BACK_PRACTICE is posted and the screen finishes;
                                // when it matches, setupList rebuilds the adapter and reloads page
                                // 1.
                                int k = UserCache.getMusicLabel();
                                if (k != loginKey){
                                    loginKey = k;
                                    RxBus.getInstance().post(new EventBean(EventBean.EVENT_BACK_PRACTICE, "backToPractice"));
                                    finish();
                                }else{
                                    setupList();
                                }
                            } else if (eventBean.getEventId() == EventBean.EVENT_SHOW_BUY_DIALOG) {
                                // Only records the request; onResume decides whether the dialog is
                                // shown.
                                showBuyDialog = true;
                            }
                        } else if (o instanceof MusicBean) {
                            // Only a bean whose id matches the shown score is handled; after the
                            // trackFrom check it inverts the shown favorite state (0 to 1, 1 to 0)
                            // rather than reading the posted bean's state, and any other stored
                            // value is left alone.
                            MusicBean current = getCurrentMusic();
                            if (current != null && current.getId() == ((MusicBean) o).getId()) {
                                if (!"".equals(((MusicBean) o).getTrackFrom())) {
                                    if (current.getIsFavorite() == 0) {
                                        updateFavoriteIcon(1);
                                    } else if (current.getIsFavorite() == 1) {
                                        updateFavoriteIcon(0);
                                    }
                                }
                            }
                        }
                    }
                });
        // A TraceIdBean with isReset set clears both the activity's trace id and the one stored on
        // the shown score, so later analytics events and classroom entries go out without it.
        traceIdDisposable = RxBus.getInstance()
                .observe(TraceIdBean.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data -> {
                    if (data != null) {
                        if (data.isReset) {
                            traceId = "";
                            MusicBean current = getCurrentMusic();
                            if (current != null) {
                                current.setTraceId("");
                            }
                        }
                    }
                });
        // Any EVENT_QUIT_ROOM posted on the bus closes this screen.
        quitDisposable = RxBus.getInstance()
                .observe(EventBean.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    if (eventBean.getEventId() == EventBean.EVENT_QUIT_ROOM) {
                        finish();
                    }
                });

        // Shows the full-screen share guide once, as recorded in shared preferences: only for
        // EVENT_BACK_FIRST_JOIN_CLASS, only when the screen was opened with a preselected score,
        // and only while the flag is unset; the flag is written before showing, so repeat events
        // do nothing.
        shareDisposable = RxBus.getInstance()
                .observe(EventBean.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    if (eventBean.getEventId() == EventBean.EVENT_BACK_FIRST_JOIN_CLASS
                            && selectMusicId > 0
                            && !SharedPrefsManager.getInstance().getBoolean("is_share_music_guide")) {
                        SharedPrefsManager.getInstance().putBoolean("is_share_music_guide", true);
                        FullScreenImageDialog dialog = new FullScreenImageDialog(this);
                        dialog.show();
                    }
                });

        // Registration lets onConfigurationChanged and onDestroy remove these handles explicitly,
        // in addition to the AutoDispose scope.
        SubscriptionUtils.add(traceIdDisposable);
        SubscriptionUtils.add(eventDisposable);
        SubscriptionUtils.add(quitDisposable);
        SubscriptionUtils.add(shareDisposable);
    }

    /**
     * Falls back to the last pick made outside a search when currentMusic is null, for example
     * after a search with no results, so the buttons keep acting on the score chosen before the
     * search.
     */
    private MusicBean getCurrentMusic() {
        return currentMusic == null ? lastSelectedMusic : currentMusic;
    }

    /**
     * Rebuilds the list from the intent's "id" extra, which is reread on every call so that
     * onNewIntent takes effect; classId is set first because hasClassId, isStandalone and the
     * adapter constructor depend on it.
     */
    private void setupList() {
        classId = getIntent().getLongExtra("id", -1);
        // The -1 and -2 lists hide the book favorite button; INVISIBLE keeps its space in the
        // layout.
        if (classId == -1  || classId == -2) {//没有班级
            tvFav.setVisibility(View.INVISIBLE);
        } else {
            tvFav.setVisibility(View.VISIBLE);
        }
        // isStandalone is evaluated once here, so the adapter keeps the mode that matches the
        // classId read just above.
        adapter = new MusicListAdapter(this, isStandalone());
        // Invoked by the adapter for one row; in the dialog the negative button runs deleteRecent
        // for that position and the positive button only dismisses.
        adapter.setListener(new PracticeStateListener() {
            @Override
            public void changeState(int position) {
                PromptDialog dialog = new PromptDialog(MusicDetailActivity.this);
                dialog.setPositiveText("");
                dialog.setNegativeText("");
                dialog.setTitleText("");
                dialog.setContentText("\u5220\u9664\u540e\u8be5\u66f2\u76ee\u5c06\u4e0d\u5c55\u793a\u5728\u6700\u8fd1\u7ec3\u4e60\u66f2\u76ee\u91cc\u54e6\uff5e");
                dialog.setPositiveListener(v -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.setNegativeListener(v -> {
                    dialog.dismiss();
                    deleteRecent(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.show();
            }
        });
        // Only classId -1 counts as having no class id, so the -2 list keeps a page size of 20.
        if(!hasClassId()){
            pageSize = 50;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlMusic.setLayoutManager(layoutManager);
        // The first request after a rebuild asks for page 1, so onMusicInfo takes its
        // replace-and-select branch.
        page = 1;
        presenter.loadPage(classId, page, pageSize);
        // Placeholder shown while the adapter holds no rows; onMusicInfo installs a fresh one when
        // page 1 comes back empty.
        NoDataView noDataView = new NoDataView(this);
        noDataView.setText("");
        adapter.setEmptyView(noDataView);
        adapter.setLoadingView(R.layout.layout_loading);
        adapter.setLoadMoreListener(this);
        rlMusic.setAdapter(adapter);
        // All rows are deselected first, then selectMusic marks the clicked row and one
        // notifyDataSetChanged redraws them; in portrait a hidden panel is opened, and the scroll
        // to the row is posted to the panel's queue so it runs after the visibility change is
        // processed.
        adapter.setOnItemClickListener((holder, data, position) -> {
            selectedIndex = position;
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelect(false);
            }
            currentMusic = data;
            selectMusic(data);
            adapter.notifyDataSetChanged();
            if (isPortrait()) {
                if (selectPanel != null && selectPanel.getVisibility() != View.VISIBLE) {
                    selectPanel.setVisibility(View.VISIBLE);
                    selectPanel.post(new ScrollToPositionTask(this, position));
                }
            }
        });
    }

    /**
     * Configures the preview WebView: a wide viewport with overview mode so the page fits the
     * width, pinch zoom without on-screen controls, JavaScript and DOM storage enabled, and a
     * PreviewWebViewClient that receives the load-fail view; it also starts the start-button
     * pulse.
     */
    private void setupWebView() {
        WebSettings webSettings = webDetail.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2 = MIXED_CONTENT_COMPATIBILITY_MODE: no mixed scripts, as in WebViewActivity
            webSettings.setMixedContentMode(2);
        }
        // Fixes text scaling at 100% so the system font size setting does not enlarge the page's
        // text.
        webSettings.setTextZoom(100);
        webDetail.setWebViewClient(new PreviewWebViewClient(loadFail));
        startPulseAnimation();

    }

    /**
     * Only -1 counts as no class; -2 and real class ids return true. Example: classId -2 gives
     * true, so paging stays active for that list.
     */
    private boolean hasClassId() {
        return classId != -1;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Same condition as !hasClassId; it matches the classId == -1 checks in onBackPressed and the
     * back button.
     */
    private boolean isStandalone() {
        return classId == -1;
    }

    /**
     * Deletes one recent-practice row: the bean is captured before the request and removed by
     * object after the server confirms, then the row now at the same position, or the new last
     * row, is selected. Example: of 5 rows, deleting index 1 selects the row that moves into index
     * 1; deleting index 4 leaves 4 rows, so index 3 is selected.
     */
    private void deleteRecent(int position) {
        List<MusicBean> list = adapter.getData();
        if (list == null) return;
        MusicBean deleteBean = adapter.getData().get(position);
        if (deleteBean == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("musicId", deleteBean.getId());
        RetrofitClient.getApiService().delMusicRecently(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response != null && response.isSuccess()) {
                            ToastUtils2.showShort("");
                            list.remove(deleteBean);
                            // Deleting the last remaining row returns RESULT_OK and closes the
                            // screen instead of showing an empty list.
                            if (list.isEmpty()) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                int removeIndex = position;
                                if (list.size() > position) {
                                    list.get(position).setSelect(true);
                                } else {
                                    list.get(list.size() - 1).setSelect(true);
                                    removeIndex = list.size() - 1;
                                }
                                selectedIndex = removeIndex;
                                selectMusic(list.get(removeIndex));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A response that is not a success only shows a toast and leaves the
                            // rows as they are.
                            ToastUtils2.showShort("");
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils2.showShort("");
                    }
                });
    }


    /**
     * Order matters here: the portrait panel is looked up first, the loader is created before
     * setupList requests a page, and subscriptions and WebView settings are in place before any
     * score loads. onConfigurationChanged reruns all of it.
     */
    @Override
    public void initData() {
        if (isPortrait()) {
            ImageView ivClose = findViewById(R.id.iv_close);
            selectPanel = findViewById(R.id.root_select_panel);
            // Closing the panel deselects only the row at selectedIndex and redraws that row;
            // currentMusic stays set, so the action buttons still act on it.
            ivClose.setOnClickListener(v -> {
                // 关闭弹出框
                selectPanel.setVisibility(View.GONE);
                // 取消选中
                adapter.getData().get(selectedIndex).setSelect(false);
                adapter.notifyItemChanged(selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        presenter = new MusicLoader(this);
        String name = getIntent().getStringExtra("name");
        selectMusicId = getIntent().getLongExtra("selectMusicId", -1);
        tvName.setText(name);
        // Used by onResume to reload user info when a token is stored.
        userPresenter = new UserPresenter();
        traceId = getIntent().getStringExtra("traceId");
        fromEnter = getIntent().getStringExtra("FROM_ENTER");
        String fromEnterValue = "fromEnterValue=" + fromEnter;
        initSubscriptions();
        setupWebView();
        setupList();
        // IME search action: the trimmed text is stored in searchKeyword, and only a non-blank
        // keyword starts a search and consumes the action; otherwise false is returned and the
        // default IME handling runs.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils2.hideKeyboard(this, editSearch);
                Editable editable = editSearch.getText();
                if (editable != null && !TextUtils.isEmpty(searchKeyword = editable.toString().trim())) {
                    if (presenter != null) {
                        presenter.searchMusic(classId, searchKeyword);
                        return true;
                    }
                }
            }
            return false;
        });
        // 键盘监听
        KeyboardUtils2.registerListener(this, new KeyboardUtils2.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (firstLayout) {
                    // 如果键盘有弹起，则更新当前结果行布局
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) layoutSearch.getLayoutParams();
                    params.bottomMargin = keyboardHeight;
                    layoutSearch.setLayoutParams(params);
                    firstLayout = false;
                }
                layoutSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHidden() {
                // 键盘收起时隐藏搜索栏
                layoutSearch.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only a portrait orientation picks the portrait layout; landscape and an undefined
     * orientation both get the landscape layout, and initData looks up the select panel only in
     * portrait.
     */
    @Override
    public int getLayoutId() {

        if (isLandscape()) {
            return R.layout.activity_music_detail;
        } else if (isPortrait()) {
            return R.layout.activity_music_detail_portrait;
        } else {
            return R.layout.activity_music_detail;
        }

    }

    /**
     * Scales the start button between 90% and 110% in a loop. Any earlier set is cancelled first,
     * because setupWebView reruns with initData on each configuration change and would otherwise
     * leave an earlier set running. The set's 1800 ms duration applies to both children, and
     * REVERSE with INFINITE repeats makes each pass mirror the previous one.
     */
    public void startPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // 创建缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivStart, "scaleX", 0.9f, 1.1f, 0.9f); // 放大到110%后缩小到90%
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivStart, "scaleY", 0.9f, 1.1f, 0.9f);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);// 反复放大缩小
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1800); // 设置动画持续时间

        // 同时启动两个动画
        animatorSet.playTogether(scaleX, scaleY);

        // 启动动画
        animatorSet.start();
        pulseAnimator = animatorSet;
    }

    /**
     * The -1 list reports RESULT_OK to the caller on back, as the back button and the
     * delete-to-empty path also do.
     */
    @Override
    public void onBackPressed() {
        if (classId == -1) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Shared handler for the toolbar and action buttons. The keyboard is hidden first on every
     * click, and the local currentMusic shadows the field with getCurrentMusic's fallback.
     * Branches that need a score return early when there is none, so they call trackViewOnClick
     * themselves, since the return skips the call at the end.
     */
    @OnClick({R.id.tv_fav, R.id.img_ai_play, R.id.img_start, R.id.iv_music_collect,
            R.id.img_search, R.id.iv_back, R.id.btnSearch, R.id.imgSearchDelete, R.id.btnReSearch,
            R.id.iv_video, R.id.tv_sing, R.id.tvMusicDownLoad, 2131297018,
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        KeyboardUtils2.hideKeyboard(this, editSearch);
        String reportPageTitle = searching ? "" : "";
        MusicBean currentMusic = getCurrentMusic();
        switch (view.getId()) {
            case R.id.img_ai_play:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Only a logged-in user gets past checkLogin to the tracking and the page launch.
                if (AppUtils.checkLogin(this, "")) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", ""},
                            new String[]{"$element_content", ""},
                            new String[]{"teaching_book_id", currentMusic.getBookId() + ""},
                            new String[]{"teaching_book_name", currentMusic.getBookName()},
                            new String[]{"music_score_id", currentMusic.getId() + ""},
                            new String[]{"music_score_name", currentMusic.getMusicName()},
                            new String[]{"trace_id", traceId});
                    // Opens the AI-play page with the score id and its favorite flag as query
                    // parameters; for example, id 42 with favorite 1 appends
                    // "?musicId=42&isFavorite=1" to AppConfig.plUrl.
                    WebViewActivity.openWebView(this, AppConfig.plUrl + "?musicId=" + currentMusic.getId() + "&isFavorite=" + currentMusic.getIsFavorite());
                }

                break;
            case R.id.iv_video:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The -2 list reports its own fixed page title; other lists use reportPageTitle.
                String videoTitle = classId == -2 ? "\u6211\u6536\u85cf\u7684\u66f2\u76ee" : reportPageTitle;
                SensorsUtils.trackAppClick(videoTitle, "",
                        new String[]{"music_score_id", String.valueOf(currentMusic.getId())},
                        new String[]{"music_score_name", AppUtils.nullToEmpty(currentMusic.getMusicName())},
                        new String[]{"teaching_book_id", String.valueOf(currentMusic.getBookId())},
                        new String[]{"teaching_book_name", AppUtils.nullToEmpty(currentMusic.getBookName())}
                );
                startActivity(new Intent(MusicDetailActivity.this, VideoPlayerActivity.class)
                        .putExtra("VideoUrl", currentMusic.getVideoUrl())
                );
                break;
            case R.id.img_start:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // result_index carries the selected row position only while a search is active;
                // otherwise the empty default is sent.
                String resultIndex = "";
                if (searching) {
                    resultIndex = selectedIndex + "";
                }
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", reportPageTitle},
                        new String[]{"$element_content", ""},
                        new String[]{"result_index", resultIndex},
                        new String[]{"teaching_book_id", currentMusic.getBookId() + ""},
                        new String[]{"teaching_book_name", currentMusic.getBookName()},
                        new String[]{"music_score_id", currentMusic.getId() + ""},
                        new String[]{"music_score_name", currentMusic.getMusicName()},
                        new String[]{"trace_id", traceId});
                SensorsUtils.trackAppClick("", "");
                // Before entering the classroom, the score is marked with setFromQpk, given a
                // trackFrom chosen by list kind (-1, -2 or a class) and stamped with the current
                // trace id; the same bean is then passed to ClassRoomActivity.enterClassRoom.
                if (AppUtils.checkLogin(this, "")) {
                    currentMusic.setFromQpk(true);
                    if (classId == -1) {
                        currentMusic.setTrackFrom("");
                    } else if (classId == -2) {
                        currentMusic.setTrackFrom("");
                    } else {
                        currentMusic.setTrackFrom("");
                    }
                    currentMusic.setTraceId(traceId);
                    ClassRoomActivity.enterClassRoom(this, currentMusic);
                }
                break;
            // The score's current favorite flag picks the request: 1 removes it from favorites,
            // and any other value adds it.
            case R.id.iv_music_collect:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (AppUtils.checkLogin(this, "")) {
                    String favoriteOrUnfavorite = currentMusic.getIsFavorite() == 1 ? "" : "";
                    SensorsUtils.trackAppClick(reportPageTitle, favoriteOrUnfavorite,
                            new String[]{"collect_type", ""},
                            new String[]{"teaching_book_id", String.valueOf(currentMusic.getBookId())},
                            new String[]{"teaching_book_name", currentMusic.getBookName()},
                            new String[]{"music_score_id", String.valueOf(currentMusic.getId())},
                            new String[]{"music_score_name", currentMusic.getMusicName()}
                    );

                    Map<String, Object> params = new HashMap<>();
                    params.put("musicId", currentMusic.getId());
                    if (currentMusic.getIsFavorite() == 1) {
                        /*取消收藏*/
                        MusicBean currentDetailMusic = currentMusic;
                        RetrofitClient.getApiService().delFavoriteMusic(params)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                                    @Override
                                    public void onResult(BaseResponse response) {
                                        ToastUtils2.showShort("");
                                        MusicBean bean = new MusicBean(currentDetailMusic.getId(), 0);
                                        bean.setTrackFrom("");
                                        // The post broadcasts the id and new state on RxBus;
                                        // updateFavoriteIcon then writes the state into the shown
                                        // bean and swaps the icon.
                                        RxBus.getInstance().post(bean);
                                        /*更新ui*/
                                        updateFavoriteIcon(0);
                                    }
                                });
                    } else {
                        /*收藏*/
                        MusicBean currentDetailMusic = currentMusic;
                        RetrofitClient.getApiService().saveFavoriteMusic(params)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                                    @Override
                                    public void onResult(BaseResponse response) {
                                        ToastUtils2.showShort("");
                                        MusicBean bean = new MusicBean(currentDetailMusic.getId(), 1);
                                        bean.setTrackFrom("");
                                        RxBus.getInstance().post(bean);
                                        /*更新ui*/
                                        updateFavoriteIcon(1);
                                    }
                                });
                    }
                }

                break;
            // Same result rule as onBackPressed: RESULT_OK only for the -1 list, then finish.
            case R.id.iv_back:
                if (classId == -1) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            // Clearing a search restores the pre-search snapshot and the stored total count, turns
            // selection back on, and reselects and scrolls to the last score picked before the
            // search.
            case R.id.imgSearchDelete:
                // 取消查询
                searching = false;
                tvSearchResult.setVisibility(View.GONE);
                imgSearchDelete.setVisibility(View.GONE);
                adapter.setSelectable(true);
                ivCounts.setText("" + musicCount + "");
                adapter.setNewData(originalList);
                layoutSearchEmpty.setVisibility(View.GONE);
                if (lastSelectedMusic != null) {
                    selectMusic(lastSelectedMusic);
                    if (originalList != null) {
                        findIndexAndScroll(originalList, lastSelectedMusic);
                    }
                }
                break;

            case 2131297018:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SensorsUtils.trackAppClick("", "",
                        new String[]{"teaching_book_id", currentMusic.getBookId() + ""},
                        new String[]{"teaching_book_name", currentMusic.getBookName()}
                );
                // 不中断，继续弹出搜索键盘
            case R.id.img_search:
                // The last keyword is put back with the cursor at its end, so reopening the search
                // shows what was searched before.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    editSearch.setText(searchKeyword);
                    editSearch.setSelection(searchKeyword.length());
                }
                KeyboardUtils2.showKeyboard(this, editSearch);
                break;

            // Hides the failure view and reloads the page the WebView last tried to load.
            case R.id.btnReSearch:
                loadFail.setVisibility(View.GONE);
                webDetail.reload();
                break;


            // Toggles the book's favorite state and needs a loaded bookResp; landscape shows a
            // drawable and text on tvFav, portrait swaps its background, and a BookBean with the
            // new state is posted on RxBus.
            case R.id.tv_fav:
                if (bookResp == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 教材收藏/取消收藏
                if (AppUtils.checkLogin(this, "")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bookId", bookResp.getId());
                    String favoriteOrUnfavorite = bookResp.getIsFavorite() == 1 ? "" : "";
                    SensorsUtils.trackAppClick("", favoriteOrUnfavorite,
                            new String[]{"collect_type", ""},
                            new String[]{"teaching_book_id", String.valueOf(bookResp.getId())},
                            new String[]{"teaching_book_name", bookResp.getBookName()},
                            new String[]{"music_score_id", ""},
                            new String[]{"music_score_name", ""}
                    );
                    if (bookResp.getIsFavorite() == 1) {
                        /*取消收藏*/
                        RetrofitClient.getApiService().delFavoriteBook(params)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                                    @Override
                                    public void onResult(BaseResponse response) {
                                        ToastUtils2.showShort("");
                                        // The state is written to bookResp only after the server
                                        // replies, so the next click reads the confirmed value.
                                        bookResp.setIsFavorite(0);
                                        if (isLandscape()) {
                                            tvFav.setCompoundDrawables(unfavDrawable, null, null, null);
                                            tvFav.setText("");
                                        } else {
                                            tvFav.setBackgroundResource(R.drawable.ic_fav_0);
                                        }
                                        RxBus.getInstance().post(new BookBean(bookResp.getId(), 0));
                                    }
                                });
                    } else {
                        /*收藏*/
                        RetrofitClient.getApiService().saveFavoriteBook(params)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                                    @Override
                                    public void onResult(BaseResponse response) {
                                        ToastUtils2.showShort("");
                                        bookResp.setIsFavorite(1);
                                        if (isLandscape()) {
                                            tvFav.setCompoundDrawables(favDrawable, null, null, null);
                                            tvFav.setText("");
                                        } else {
                                            tvFav.setBackgroundResource(R.drawable.ic_fav_1);
                                        }
                                        RxBus.getInstance().post(new BookBean(bookResp.getId(), 1));
                                    }
                                });
                    }

                }
                break;
            // Same logic as the IME search action, with no action result to return.
            case R.id.btnSearch:
                KeyboardUtils2.hideKeyboard(this, editSearch);
                Editable editable = editSearch.getText();
                if (editable != null && !TextUtils.isEmpty(searchKeyword = editable.toString().trim())) {
                    if (presenter != null) {
                        presenter.searchMusic(classId, searchKeyword);
                    }
                }
                break;

            // Plays the score's sung video; selectMusic shows this button only when the sing URL
            // is non-empty.
            case R.id.tv_sing:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String singTitle = reportPageTitle;
                SensorsUtils.trackAppClick(singTitle, "",
                        new String[]{"music_score_id", String.valueOf(currentMusic.getId())},
                        new String[]{"music_score_name", currentMusic.getMusicName()}
                );
                startActivity(new Intent(MusicDetailActivity.this, VideoPlayerActivity.class)
                        .putExtra("VideoUrl", currentMusic.getSingVideoUrl())
                );
                break;
            // Sets the score's trackFrom, then hands the score and the cached user to
            // ClassRoomActivity.downloadMusicPdf.
            case R.id.tvMusicDownLoad:
                if (currentMusic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                currentMusic.setTrackFrom("");
                SensorsUtils.trackAppClick("", "",
                        new String[]{"teaching_book_id", currentMusic.getBookId() + ""},
                        new String[]{"teaching_book_name", currentMusic.getBookName()},
                        new String[]{"music_score_id", currentMusic.getId() + ""},
                        new String[]{"music_score_name", currentMusic.getMusicName()}
                );
                ClassRoomActivity.downloadMusicPdf(this, currentMusic, UserCache.getUser());
                break;
        }
        // Reached by every branch that does not return early, and by clicks whose id matches no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Swaps in the layout for the new orientation, rebinds all views and reruns initData, which
     * builds a new loader, new subscriptions and a new adapter and requests page 1 again;
     * lastSelectedMusic is kept, so onMusicInfo reselects and scrolls to it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLandscape()) {
            setContentView(R.layout.activity_music_detail);
        } else if (isPortrait()) {
            setContentView(R.layout.activity_music_detail_portrait);
        }
        ButterKnife.bind(this);
        // initData subscribes again, so the earlier subscriptions go first.
        SubscriptionUtils.remove(eventDisposable);
        SubscriptionUtils.remove(traceIdDisposable);
        SubscriptionUtils.remove(quitDisposable);
        SubscriptionUtils.remove(shareDisposable);
        initData();
    }

    /**
     * The animator and the WebView are torn down before super.onDestroy; the subscription handles
     * are removed from SubscriptionUtils afterwards, and AutoDispose also ends them at ON_DESTROY.
     */
    @Override
    protected void onDestroy() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        if (webDetail != null) {
            webDetail.destroy();
        }
        super.onDestroy();
        SubscriptionUtils.remove(eventDisposable);
        SubscriptionUtils.remove(traceIdDisposable);
        SubscriptionUtils.remove(quitDisposable);
        SubscriptionUtils.remove(shareDisposable);
    }

    /**
     * setIntent comes before setupList, which reads the "id" extra through getIntent; name,
     * selectMusicId and traceId are read only in initData, so they keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setupList();
    }

    /**
     * The preview WebView is paused with the activity and resumed again in onResume.
     */
    @Override
    protected void onPause() {
        if (webDetail != null) {
            webDetail.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webDetail != null) {
            webDetail.onResume();
        }
        super.onResume();
        // With a stored token, the user info is reloaded, and the shown score's favorite flag is
        // queried again and applied through updateFavoriteIcon.
        MusicBean currentMusic = getCurrentMusic();
        if (!TextUtils.isEmpty(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token"))) {
            userPresenter.loadUserInfo();
            if (currentMusic != null) {
                // 查询是不是收藏
                Map<String, Object> params = new HashMap<>();
                params.put("musicId", currentMusic.getId());
                RetrofitClient.getApiService().queryIsFavorite(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ApiDisposableObserver<BaseResponse>() {
                            @Override
                            public void onResult(BaseResponse response) {
                                if (response.isSuccess()) {
                                    // The result is read as a double and truncated to int; for
                                    // example, 1.0 gives 1.
                                    double res = (double) response.getResult();
                                    int favorite = (int) res;
                                    updateFavoriteIcon(favorite);
                                }
                            }
                        });
            }
        }
        // The buy dialog needs the pending flag, a score, and a cached user with memberLevel 0 or
        // below; if any condition fails the method returns and the flag stays set for a later
        // resume.
        if (currentMusic != null && showBuyDialog) {
            UserBean userBean = UserCache.getUser();
            if (userBean == null) return;
            if (userBean.getMemberLevel() > 0) return;
            // The same properties go to SensorsData as a screen view and, as JSON, to
            // CourseAlertDialog along with the member level; the alert's product name and id fill
            // the goods fields.
            new ClassInfoRequester().loadClassAlert(alert -> {
                SensorsUtils.trackEvent("$AppViewScreen",
                        new String[]{"entrance", currentMusic.getTrackFrom()},
                        new String[]{"trigger", "\u5b8c\u6210\u6559\u5ba4\u4f53\u9a8c"},
                        new String[]{"$title", ""},
                        new String[]{"$element_content", ""},
                        new String[]{"teaching_book_id", String.valueOf(currentMusic.getBookId())},
                        new String[]{"teaching_book_name", currentMusic.getBookName()},
                        new String[]{"music_score_id", String.valueOf(currentMusic.getId())},
                        new String[]{"music_score_name", currentMusic.getMusicName()},
                        new String[]{"goods_name", alert.getProductName()},
                        new String[]{"goods_id", String.valueOf(alert.getProductId())}
                );
                // A JSONException is only printed; the dialog is still shown with whatever
                // properties were put before the failure.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("entrance", currentMusic.getTrackFrom());
                    jsonObject.put("trigger", "\u5b8c\u6210\u6559\u5ba4\u4f53\u9a8c");
                    jsonObject.put("$title", "");
                    jsonObject.put("goods_name", alert.getProductName());
                    jsonObject.put("goods_id", String.valueOf(alert.getProductId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CourseAlertDialog alertDialog = new CourseAlertDialog(this, userBean.getMemberLevel(), jsonObject);
                alertDialog.bindBean(alert);
                alertDialog.show();
                showBuyDialog = false;
            });

        }
    }

    /**
     * Writes the state into the shown bean first so the next toggle reads it, then swaps the icon
     * and label; values other than 0 and 1 are stored but leave the icon unchanged.
     */
    private void updateFavoriteIcon(int favorite) {
        MusicBean detailMusic = getCurrentMusic();
        if (detailMusic != null) {
            detailMusic.setIsFavorite(favorite);
        }
        if (favorite == 0) {
            ivMusicFav.setImageResource(R.drawable.ic_fav_0);
            tvMusicFav.setText("");
        } else if (favorite == 1) {
            ivMusicFav.setImageResource(R.drawable.ic_fav_1);
            tvMusicFav.setText("");
        }
    }

    /**
     * Makes detail the shown score. It sets the selected flag only on this bean (the item-click
     * path clears the other rows first) and records the bean as lastSelectedMusic outside a
     * search. It also sets the video and sing buttons from its fields, loads its preview and
     * reports a click event on every call.
     */
    public void selectMusic(MusicBean detail) {
        loadFail.setVisibility(View.GONE);
        detail.setSelect(true);
        currentMusic = detail;
        if (!searching) {
            lastSelectedMusic = detail;
        }
        ivVideo.setVisibility(currentMusic.getHasVideo() == 1 ? View.VISIBLE : View.GONE);
        tvSing.setVisibility(!TextUtils.isEmpty(currentMusic.getSingVideoUrl()) ? View.VISIBLE : View.GONE);
        ivRight.setBackgroundResource(currentMusic.getHasVideo() == 1 ? R.drawable.ic_play : R.drawable.ic_play_gray);
        // The preview URL is the MELODY_PREVIEW base plus the score id; for example, id 42 gives
        // the base followed by "?musicId=42". The same URL is also passed to
        // SensorsDataAutoTrackHelper.loadUrl2.
        String url = WebUrl.MELODY_PREVIEW.url + "?musicId="
                + currentMusic.getId();
        webDetail.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webDetail, url);
        ivMusicFav.setImageResource(currentMusic.getIsFavorite() == 1 ? R.drawable.ic_fav_1 : R.drawable.ic_fav_0);
        tvMusicFav.setText(currentMusic.getIsFavorite() == 1 ? "" : "");
        SensorsUtils.trackAppClick("", "",
                new String[]{"music_score_id", String.valueOf(currentMusic.getId())},
                new String[]{"music_score_name", currentMusic.getMusicName()},
                new String[]{"teaching_book_id", String.valueOf(currentMusic.getBookId())},
                new String[]{"teaching_book_name", String.valueOf(currentMusic.getBookName())}
        );
    }

    /**
     * Shows search results in place of the list. The current rows are snapshotted only while the
     * result banner is hidden, which is on the first search since the last clear, so a second
     * search still restores the list from before the first.
     */
    @Override
    public void onMusicList(List<MusicBean> list) {
        searching = true;
        if (tvSearchResult.getVisibility() != View.VISIBLE) {
            originalList = NetworkUtils.deepCopyList(adapter.getData());
        }
        String text = "\"" + searchKeyword + "";

        tvSearchResult.setVisibility(View.VISIBLE);
        imgSearchDelete.setVisibility(View.VISIBLE);

        tvSearchResult.setText(text);
        int isEmpty = 0;
        // Ids and names are joined with commas for the analytics event; for example, ids 3, 8 and
        // 15 give "3,8,15".
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // 添加结果行
        if (list != null && list.size() > 0) {
            ivCounts.setText(list.size() + "");
            for (int i = 0; i < list.size(); i++) {
                MusicBean detailBean = list.get(i);
                ids.append(detailBean.getId());
                names.append(detailBean.getMusicName());
                if (i < list.size() - 1) {
                    ids.append(",");
                    names.append(",");
                }
            }
            layoutSearchEmpty.setVisibility(View.GONE);
            selectMusic(list.get(0));
            // is_empty is reported as 1 when results exist and 0 when there are none; with no
            // results currentMusic is nulled, so getCurrentMusic falls back to the pre-search
            // pick.
            isEmpty = 1;
        } else {
            ivCounts.setText("");
            layoutSearchEmpty.setVisibility(View.VISIBLE);
            currentMusic = null;
        }
        // Search rows are shown with selection turned off until the search is cleared.
        adapter.setSelectable(false);
        adapter.setNewData(list);
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", ""},
                new String[]{"result_type", ""},
                new String[]{"is_empty", String.valueOf(isEmpty)},
                new String[]{"music_score_id", ids.toString()},
                new String[]{"music_score_name", names.toString()},
                new String[]{"trace_id", traceId});

    }

    @Override
    public void onLoading(boolean loading) {

    }

    /**
     * Pre-increments the page, so after page 1 the next request is page 2; the page advances
     * before the result arrives.
     */
    @Override
    public void onLoadMore(boolean isReload) {
        presenter.loadPage(classId, ++page, pageSize);
    }

    /**
     * Handles a page of the list: it stores the response for the book favorite button, builds both
     * book icons with their intrinsic bounds, sets the favorite display for the orientation and
     * shows the total count.
     */
    @Override
    public void onMusicInfo(MusicResp musicResp) {
        bookResp = musicResp;
        tvName.setText(musicResp.getBookName());
        unfavDrawable = ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.ic_bookdetail_unf);
        unfavDrawable.setBounds(0, 0, unfavDrawable.getMinimumWidth(), unfavDrawable.getMinimumHeight());
        favDrawable = ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.ic_bookdetail_fav);
        favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(), favDrawable.getMinimumHeight());
        if (musicResp.getIsFavorite() == 1) {
            if (isLandscape()) {
                tvFav.setCompoundDrawables(favDrawable, null, null, null);
                tvFav.setText("");
            } else {
                tvFav.setBackgroundResource(R.drawable.ic_fav_1);
            }
        } else {
            if (isLandscape()) {
                tvFav.setCompoundDrawables(unfavDrawable, null, null, null);
                tvFav.setText("");
            } else {
                tvFav.setBackgroundResource(R.drawable.ic_fav_0);
            }
        }
        musicCount = musicResp.getMusicCount();
        ivCounts.setText(musicCount + "");
        // On page 1 the score to show is chosen in this order: the last pick outside a search,
        // matched by id and scrolled to; then the intent's selectMusicId when above 0; then the
        // first row. Later pages are appended without changing the selection.
        if (musicResp.getMusicList() != null && musicResp.getMusicList().size() > 0) {
            if (page == 1) {
                if (lastSelectedMusic != null) {
                    MusicBean musicBean = findIndexAndScroll(musicResp.getMusicList(), lastSelectedMusic);
                    if (musicBean != null) {
                        selectMusic(musicBean);
                    } else {
                        selectMusic(musicResp.getMusicList().get(0));
                    }
                } else {
                    if (selectMusicId > 0L) {
                        boolean selected = false;
                        for (MusicBean musicBean : musicResp.getMusicList()) {
                            if (selectMusicId == musicBean.getId()) {
                                selectMusic(musicBean);
                                selected = true;
                                break;
                            }
                        }
                        if (!selected) {
                            selectMusic(musicResp.getMusicList().get(0));
                        }
                    } else {
                        selectMusic(musicResp.getMusicList().get(0));
                    }
                }
                // setNewData runs after selectMusic, so the selected flag set there is already on
                // the bean when the adapter binds the new rows.
                adapter.setNewData(musicResp.getMusicList());

            } else {
                adapter.addData(musicResp.getMusicList());
            }
            // A page shorter than 20 rows calls loadMoreEnd; for example, 13 rows ends loading,
            // while exactly 20 leaves load-more on.
            if (musicResp.getMusicList().size() < 20) {
                adapter.loadMoreEnd();
            }
        } else {
            // An empty first page installs a fresh empty view; an empty later page ends loading.
            if (page == 1) {
                NoDataView noDataView = new NoDataView(this);
                noDataView.setText("");
                adapter.setEmptyView(noDataView);
            } else {
                adapter.loadMoreEnd();
            }
        }
        // The -1 list is fetched as a single page of up to 50, so loading ends after its first
        // response.
        if (!hasClassId()) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Finds the row with the same id as last, smooth-scrolls the list to it and returns the bean
     * from data rather than last, so the selection applies to the object in the list being shown;
     * returns null when no row matches.
     */
    private MusicBean findIndexAndScroll(List<MusicBean> data, MusicBean last) {
        // 查找切回选中位置
        for (int i = 0; i < data.size(); i++) {
            MusicBean musicBean = data.get(i);
            if (musicBean.getId() == last.getId()) {
                rlMusic.smoothScrollToPosition(i);
                return musicBean;
            }
        }
        return null;
    }
}
