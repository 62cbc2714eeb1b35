/*
 * Runs a search screen in which a text field, history and hot-word chips, and two tab buttons lead
 * to music or book result fragments, with a detail pane that previews the selected piece of music.
 * Typing schedules a debounced search, while chip taps, the search button and the tab buttons call
 * doSearch directly; the presenter answers through showMusics, showBooks, showSearchRecords and
 * showHotSearchs, which switch panels and tabs. The layout and the fragment pair depend on
 * orientation, and refreshLayout rebuilds both on rotation, then replays the cached result list.
 * Bus events can close the screen, and traceId ties the analytics events of one search together.
 */
package com.almeza.piano.module.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.SearchRecordBean;
import com.almeza.piano.bean.TraceIdBean;
import com.almeza.piano.module.book.ClassRoomMusicSvgAdapter;
import com.almeza.piano.module.camera.PhotoRecognitionActivityV2;
import com.almeza.piano.module.feedback.SearchFeedBackPreActivity;
import com.almeza.piano.module.search.adapter.SearchHotAdapter;
import com.almeza.piano.module.search.adapter.SearchRecordAdapter;
import com.almeza.piano.module.search.callback.SearchScrollCallback;
import com.almeza.piano.module.search.fragment.SearchBookFragment;
import com.almeza.piano.module.search.fragment.SearchMusicFragment;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.KeyboardUtils;
import com.almeza.piano.utils.KeyboardUtils2;
import com.almeza.piano.utils.MusicScoreLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.utils.WebViewSettings;
import com.almeza.piano.widget.ClearEditTextView;
import com.almeza.piano.widget.LinesFlexBoxLayoutManager;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.almeza.piano.widget.popup.NoDismissPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.toast.ToastUtils2;

public class SearchActivity extends BaseVActivity implements ISearchView, SearchScrollCallback, SearchMusicFragment.MusicSelectListener {
    /**
     * Inflated lazily from a ViewStub in loadMelodyPreview. refreshLayout destroys it and sets it
     * to null, because the stub belongs to the layout being replaced.
     */
    private WebView webView;
    String distinctId;
    /**
     * Comes from an intent extra. When true, initViews runs one search at startup and then clears
     * it; doSearch also reads it to pick the analytics label.
     */
    boolean autoSearch;
    NoDismissPopup popupWindow;
    SearchRecordAdapter recordAdapter;
    SearchHotAdapter hotAdapter;
    private ClassRoomMusicSvgAdapter svgAdapter;
    /**
     * Built by startSearch from distinctId and the current time in seconds, and passed to both
     * fragments and to analytics events. A reset TraceIdBean empties it.
     */
    String traceId;
    private String enterFrom = "";
    private Disposable traceIdSubscription;
    private Disposable eventSubscription;
    /**
     * Keyword last sent to the presenter. doSearch skips a repeat of it unless the call comes from
     * an explicit click, and refreshLayout writes it back into the field after rotation.
     */
    private String lastKeyword;

    /**
     * 0 is the music tab and 1 the book tab, matching the fragment list indexes and tags.
     */
    int currentTab;
    /**
     * Records which result list is on screen, so refreshLayout knows whether to replay
     * musicResults, bookResults or neither. Clearing the field resets both flags.
     */
    private boolean isMusicResult;
    private boolean isBookResult;
    private List<MusicBean> musicResults;
    private List<BookBean> bookResults;
    private List<BookBean> relatedBookResults;
    /**
     * Set when a music detail is shown and cleared by onStateChanged(4). The music tab button
     * reopens the detail pane only while this is true.
     */
    private boolean shouldShowDetail;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the score load for the current detail. It is cleared before each new load, so files
     * from an earlier selection are not appended to the new preview.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set by refreshLayout around its setText so that restoring the keyword does not schedule
     * another search. Both flags are reset at the end of refreshLayout.
     */
    private boolean suppressAutoSearch;
    private boolean suppressBookAutoSearch;
    /**
     * One-shot flag set just before a chip writes its word into the field. The text watcher
     * consumes it, cancels any pending delayed search and skips scheduling, because the chip
     * handler calls doSearch itself.
     */
    private boolean skipAutoSearch;
    @BindView(R.id.bt_photo_recognition)
    ImageView btPhotoRecognition;
    @BindView(R.id.l_sing_score)
    LinearLayout lSingScore;
    String formPageName = "";
    @BindView(R.id.lay_collect)
    LinearLayout layCollect;
    @BindView(R.id.lay_video_demo)
    LinearLayout layVideoDemo;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.view_search_separator)
    View viewSearchSeparator;
    @BindView(R.id.btn_feedback)
    ImageView btnFeedBack;
    private MusicBean currentMusic;
    /**
     * Passed to the presenter as the search type. The music button sets it to 1, the book button
     * to 2, and clearing the field sets it to 0.
     */
    int searchType;
    @BindView(R.id.l_search)
    View lSearch;
    @BindView(R.id.et_search_bookname)
    ClearEditTextView etSearch;
    @BindView(R.id.bt_delete)
    ImageView btDelete;
    @BindView(R.id.bt_book)
    TextView btBook;
    @BindView(R.id.bt_music)
    TextView btMusic;
    @BindView(R.id.l_record)
    View lRecord;
    @BindView(R.id.rv_search_record)
    RecyclerView rvSearchRecord;
    @BindView(R.id.rv_search_hot)
    RecyclerView rvSearchHot;
    @BindView(R.id.ll_music_content)
    RecyclerView llMusicContent;
    @BindView(R.id.rel_music_item_detail)
    RelativeLayout relMusicItemDetail;
    @BindView(R.id.tv_no_data)
    View tvNoData;
    @BindView(R.id.layout_search_history)
    LinearLayout layoutSearchHistory;
    /**
     * Point at the pair built for the current orientation in createFragments. Search, trace id and
     * item actions go through these two.
     */
    SearchMusicFragment currentMusicFragment;
    SearchBookFragment currentBookFragment;
    SearchMusicFragment landscapeMusicFragment;
    SearchBookFragment landscapeBookFragment;
    SearchMusicFragment portraitMusicFragment;
    SearchBookFragment portraitBookFragment;
    /**
     * Set only by searches started with isSearchBtnClick true, to the type searched. The tab
     * buttons use them to decide between showing existing results and running a new search.
     */
    boolean musicSearchMode;
    boolean bookSearchMode;
    /**
     * Makes onMusicSelected pin the detail pane height only on the first selection.
     */
    private boolean heightAdjusted;
    /**
     * Last keyword reported by startSearch. A repeat of it creates no new trace id and no
     * analytics event.
     */
    private String lastQuery;
    SearchPresenter presenter;
    String searchHint;
    /**
     * Index equals tab number: music at 0, book at 1. createFragments fills only the list for the
     * current orientation and empties the other.
     */
    List<Fragment> landscapeFragments;
    List<Fragment> portraitFragments;
    /**
     * Views whose keyboard KeyboardUtils.hideKeyboard closes. Refilled in initView because each
     * rebind replaces etSearch.
     */
    private final List<View> searchViews = new ArrayList<>();
    PermissionFirstClickDialog permissionDialog;
    private AnimatorSet buttonAnimator;

    private void subscribeEvents() {
        // Captured when subscribing, so a later login that changes the label can be detected and
        // the screen closed.
        final int musicLabel = UserCache.getMusicLabel();
        // Both subscriptions dispose on ON_DESTROY through AutoDispose. They are also registered
        // with SubscriptionUtils and removed from it in onDestroy.
        SubscriptionUtils.add(traceIdSubscription = ((ObservableSubscribeProxy) RxBus.getInstance().observe(TraceIdBean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe((Consumer<TraceIdBean>) traceIdBean -> {
                    // A reset clears both the screen's trace id and the one stored on the selected
                    // music, so a later start of practice does not reuse it.
                    if (traceIdBean != null && traceIdBean.isReset) {
                        traceId = "";
                        if (currentMusic != null) {
                            currentMusic.setTraceId("");
                        }
                    }
                }));
        SubscriptionUtils.add(eventSubscription = ((ObservableSubscribeProxy) RxBus.getInstance().observe(EventBean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe((Consumer<EventBean>) eventBean -> {
                    // Leaving the room or returning to practice closes the search screen. A login
                    // closes it only when the music label differs from the one captured above.
                    if (eventBean.getEventId() == EventBean.EVENT_QUIT_ROOM || eventBean.getEventId() == EventBean.EVENT_BACK_PRACTICE) {
                        finish();
                    } else if (eventBean.getEventId() == EventBean.EVENT_LOGIN && UserCache.getMusicLabel() != musicLabel) {
                        finish();
                    }
                }));
    }

    /**
     * Rebuilds the screen for the current orientation after a configuration change. The web view
     * is destroyed first because its stub belonged to the old layout. Views are rebound and
     * initView recreates the fragments. The screen then either reloads history and hot words or
     * replays the cached results with the keyword restored.
     */
    private void refreshLayout() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (isLandscape()) {
            setContentView(R.layout.activity_search);
        } else if (isPortrait()) {
            setContentView(R.layout.activity_search2);
        }
        ButterKnife.bind(this);
        // Keeps the text watcher from scheduling a search while lastKeyword is written back into
        // the rebuilt field.
        if (isMusicResult) {
            suppressAutoSearch = true;
        } else if (isBookResult) {
            suppressBookAutoSearch = true;
        }
        initView();
        // With no result on screen, the history panel is refreshed from page 1. The presenter
        // check guards the case where it has not been created yet.
        if (!isMusicResult && !isBookResult) {
            if (presenter != null) {
                presenter.loadSearchHistory(1);
                presenter.loadHotSearchs();
            }
        } else {
            if (!TextUtils.isEmpty(lastKeyword)) {
                etSearch.setText(lastKeyword);
                etSearch.setSelection(lastKeyword.length());
            }
            if (isMusicResult) {
                // showMusics and showBooks call switchTab, which adds the new orientation's
                // fragment under its tag before the cached list is handed to it.
                showMusics(musicResults);
            } else {
                showBooks(bookResults, relatedBookResults);
            }
        }
        suppressAutoSearch = false;
        suppressBookAutoSearch = false;
    }

    // Fragments are tagged with their tab index followed by the orientation (1 portrait, 2 landscape)
    private void hideAllFragments() {
        // Each list's size bounds the tags that are looked up. Only the current orientation's list
        // is filled, so in portrait (2 portrait entries, 0 landscape) only tags "01" and "11" are
        // hidden.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < portraitFragments.size(); i++) {
            Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(i + "1");
            if (findFragmentByTag != null) {
                beginTransaction.hide(findFragmentByTag);
            }
        }
        for (int i = 0; i < landscapeFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "2");
            if (fragment != null) {
                beginTransaction.hide(fragment);
            }
        }
        // Allows the commit even after the activity state has been saved, where a plain commit
        // would throw.
        beginTransaction.commitAllowingStateLoss();
    }

    private void adjustSoftInput() {
        getWindow().setSoftInputMode(3);
    }

    /**
     * Replaces any tagged fragments from the previous orientation with a fresh music and book pair
     * for the current one. removeAllFragments must run before the lists are cleared, because it
     * uses their old sizes to find the tags. Each new fragment gets this activity as its scroll
     * callback.
     */
    private void createFragments() {
        if (portraitFragments == null) {
            portraitFragments = new ArrayList();
        }
        if (landscapeFragments == null) {
            landscapeFragments = new ArrayList();
        }
        removeAllFragments();
        portraitFragments.clear();
        landscapeFragments.clear();
        // For any orientation value other than 1 or 2, neither branch runs, the lists stay empty
        // and the current fragment pointers keep their old values.
        int i = getResources().getConfiguration().orientation;
        if (i == 1) {
            portraitMusicFragment = new SearchMusicFragment(this);
            portraitMusicFragment.setCallback(this);
            portraitFragments.add(portraitMusicFragment);
            currentMusicFragment = portraitMusicFragment;
            portraitBookFragment = new SearchBookFragment(this);
            portraitBookFragment.setCallback(this);
            portraitFragments.add(portraitBookFragment);
            currentBookFragment = portraitBookFragment;
        } else if (i == 2) {
            landscapeMusicFragment = new SearchMusicFragment(this);
            landscapeMusicFragment.setCallback(this);
            landscapeFragments.add(landscapeMusicFragment);
            currentMusicFragment = landscapeMusicFragment;
            landscapeBookFragment = new SearchBookFragment(this);
            landscapeBookFragment.setCallback(this);
            landscapeFragments.add(landscapeBookFragment);
            currentBookFragment = landscapeBookFragment;
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == 2;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == 1;
    }

    /**
     * Asks for both permissions and receives one combined result, granted only if both were
     * granted. Otherwise the toast depends on whether the system would still show a rationale,
     * that is, whether the request can be repeated.
     */
    private void requestCameraPermission() {
        ((ObservableSubscribeProxy) new RxPermissions(this).requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe((Consumer<Permission>) permission -> {
                    if (permission.granted) {
                        SensorsUtils.trackAppClick("搜索首页", "拍照识谱", new Object[0][]);
                        startActivity(new Intent(SearchActivity.this, PhotoRecognitionActivityV2.class));
                        return;
                    }
                    if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils2.showShort("请同意打开相机和相册权限");
                    } else {
                        ToastUtils2.showShort("去设置中打开相机和相册权限");
                    }
                });
    }

    /**
     * On the first call both lists are empty and nothing is removed. After a rotation, the list
     * still holds the old orientation's entries, so for example the tags "01" and "11" are removed
     * before the landscape pair is created.
     */
    private void removeAllFragments() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < portraitFragments.size(); i++) {
            Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(i + "1");
            if (findFragmentByTag != null) {
                beginTransaction.remove(findFragmentByTag);
            }
        }
        for (int i = 0; i < landscapeFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "2");
            if (fragment != null) {
                beginTransaction.remove(fragment);
            }
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Debounces typing: each change cancels the pending run and posts a new one. Typing at 0 ms
     * and again at 400 ms gives a single search at 1400 ms.
     */
    private void scheduleAutoSearch() {
        cancelAutoSearch();
        handler.postDelayed(delaySearchTask, 1000);
    }

    private void cancelAutoSearch() {
        handler.removeCallbacks(delaySearchTask);
    }

    /**
     * Passes false, so the search resets both search modes and is skipped when the keyword equals
     * lastKeyword.
     */
    private final Runnable delaySearchTask = () -> doSearch(searchType, false);


    /**
     * Only affects landscape. It is posted so that lSearch has been measured. Full width matches
     * the result frame to lSearch; otherwise a fixed dimension leaves room for the detail pane.
     */
    private void adjustResultWidth(final boolean fullWidth) {
        if (isLandscape()) {
            lSearch.post(() -> {
                FrameLayout frameLayout = (FrameLayout) SearchActivity.this.findViewById(R.id.ly_search_result_frag);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                if (!fullWidth) {
                    layoutParams.width = (int) SearchActivity.this.getResources().getDimension(R.dimen.skill_db_item_introduce_width);
                } else {
                    layoutParams.width = lSearch.getWidth();
                }
                frameLayout.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * Shows the fragment for the tab, adding it on first use, and hides every other tagged
     * fragment. It sets the fragment's trace id first, then sizes the result area. A failing
     * transaction is caught and printed, so the width adjustment below still runs.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        boolean fullWidth = true;
        if (tab == 0) {
            SensorsUtils.trackAppClick("搜索", "曲目", new Object[0][]);
        } else if (tab == 1) {
            SensorsUtils.trackAppClick("搜索", "教材", new Object[0][]);
        }
        int orientation = getResources().getConfiguration().orientation;
        hideAllFragments();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the tab followed by the orientation, for example "12" for the book tab in
        // landscape.
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(tab + "" + orientation);
        if (tab == 0) {
            currentMusicFragment.setTraceId(traceId);
        } else if (tab == 1) {
            currentBookFragment.setTraceId(traceId);
        }
        try {
            if (findFragmentByTag != null) {
                beginTransaction.show(findFragmentByTag);
            } else {
                // Takes the fragment from the current orientation's list by tab index, so the
                // lists must keep music at 0 and book at 1.
                beginTransaction.add(
                        R.id.ly_search_result_frag,
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? portraitFragments.get(tab) : landscapeFragments.get(tab), tab + "" + orientation);
            }
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The book tab always uses full width. The music tab narrows only while the detail pane is
        // not GONE.
        if (tab != 1) {
            if (relMusicItemDetail.getVisibility() != View.GONE) {
                fullWidth = false;
            }
        }
        adjustResultWidth(fullWidth);
    }

    /**
     * Sets up all view-bound behavior and is called after every bind, from initViews and from
     * refreshLayout. The listeners it installs wire the field, the chips and the close button to
     * the search flow, and the fragments and adapters it creates replace any from an earlier
     * layout.
     */
    private void initView() {
        // The photo recognition button stays visible only when the music label is 1.
        if (UserCache.getMusicLabel() != 1) {
            btPhotoRecognition.setVisibility(View.GONE);
        }
        searchViews.clear();
        searchViews.add(etSearch);
        if (!TextUtils.isEmpty(searchHint)) {
            etSearch.setHint(searchHint);
        }
        // Clearing the field through its clear control also empties the music fragment's list.
        etSearch.setCallback(new ClearEditTextView.ClearCallback() {
            @Override
            public void onClear() {
                if (currentMusicFragment != null) {
                    currentMusicFragment.clearList();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Consumes the flag set by a chip tap, so that programmatic setText neither
                // schedules nor leaves a pending search.
                if (skipAutoSearch) {
                    skipAutoSearch = false;
                    cancelAutoSearch();
                    FileLogger.debug("abc", "点击搜索记录,当次不触发延迟搜索");
                    return;
                }
                // An empty field returns to the history panel, reloads history and hot words,
                // resets searchType to 0 and forgets lastKeyword, so the next identical keyword is
                // searched again.
                if (TextUtils.isEmpty(s)) {
                    cancelAutoSearch();
                    lastKeyword = "";
                    lRecord.setVisibility(View.VISIBLE);
                    lSearch.setVisibility(View.GONE);
                    relMusicItemDetail.setVisibility(View.GONE);
                    presenter.loadSearchHistory(1);
                    presenter.loadHotSearchs();
                    setSearchType(0);
                    isMusicResult = false;
                    isBookResult = false;
                } else {
                    FileLogger.debug("abc", "1秒后自动搜索");
                    // A non-empty change schedules a search 1 second later, unless refreshLayout
                    // is restoring text.
                    if (!suppressAutoSearch && !suppressBookAutoSearch) {
                        scheduleAutoSearch();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // For action id 3, an empty field only shows a toast. Otherwise doSearch runs as a click,
        // which forces the request, and startSearch records the analytics event. Returning false
        // leaves the default editor handling in place.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 3) {
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils2.showShort("请输入搜索关键词");
                    return false;
                }
                doSearch(searchType, true);
                startSearch("自定义输入", etSearch.getText().toString().trim());
            }
            return false;
        });
        // Portrait only. Gaining focus hides the detail pane and deselects the current music in
        // the portrait fragment; losing focus shows the pane again and hides the keyboard.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (isPortrait()) {
                if (hasFocus) {
                    relMusicItemDetail.setVisibility(View.GONE);
                    if (portraitMusicFragment != null && currentMusic != null) {
                        portraitMusicFragment.deselectItem(currentMusic.getCurIndex());
                        return;
                    }
                    return;
                }
                relMusicItemDetail.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(this, searchViews);
            }
        });
        ViewUtils.applyTouchEffect(btDelete);
        ViewUtils.applyTouchEffect(btBook);
        ViewUtils.applyTouchEffect(btMusic);
        // Fragments must exist before any search result arrives, because showMusics and doSearch
        // use the current fragment pointers without null checks.
        createFragments();
        LinesFlexBoxLayoutManager linesFlexBoxLayoutManager = new LinesFlexBoxLayoutManager(this);
        linesFlexBoxLayoutManager.setFlexDirection(0);
        linesFlexBoxLayoutManager.setJustifyContent(0);
        // In portrait, the history and hot-word chips are limited to 4 flex lines each.
        if (isPortrait()) {
            linesFlexBoxLayoutManager.setMaxLines(4);
        }
        rvSearchRecord.setLayoutManager(linesFlexBoxLayoutManager);
        LinesFlexBoxLayoutManager linesFlexBoxLayoutManager2 = new LinesFlexBoxLayoutManager(this);
        linesFlexBoxLayoutManager2.setFlexDirection(0);
        linesFlexBoxLayoutManager2.setJustifyContent(0);
        if (isPortrait()) {
            linesFlexBoxLayoutManager2.setMaxLines(4);
        }
        rvSearchHot.setLayoutManager(linesFlexBoxLayoutManager2);
        recordAdapter = new SearchRecordAdapter(this);
        hotAdapter = new SearchHotAdapter(this);
        rvSearchRecord.setAdapter(recordAdapter);
        rvSearchHot.setAdapter(hotAdapter);

        recordAdapter.setOnItemClickListener((viewHolder, searchRecordBean, position) -> {
            // The rank is reported 1-based, so the first chip sends "1".
            SensorsUtils.trackAppClick("琴伴最近搜索", "点击最近搜索", new String[]{"recent_search_rank", (position + 1) + ""}, new String[]{"recent_search_key", searchRecordBean.getSearchKey()});
            String searchKey = searchRecordBean.getSearchKey();
            if (!TextUtils.isEmpty(searchKey)) {
                startSearch("历史搜索", searchKey.trim());
            }
            // Set before setText so the watcher ignores this change. doSearch with true then sends
            // the request even if the keyword has not changed.
            skipAutoSearch = true;
            etSearch.setText(searchKey);
            etSearch.setSelection(searchKey.length());
            doSearch(searchType, true);
        });
        hotAdapter.setOnItemClickListener((viewHolder, word, position) -> {
            if (!TextUtils.isEmpty(word)) {
                startSearch("热门搜索", word.trim());
            }
            skipAutoSearch = true;
            etSearch.setText(word);
            etSearch.setSelection(word.length());
            doSearch(searchType, true);
        });
        if (isPortrait()) {
            // The close button exists only in the portrait layout. Closing the pane also clears
            // the list selection of the current music.
            findViewById(R.id.btn_search_close_detail).setOnClickListener(view -> {
                relMusicItemDetail.setVisibility(View.GONE);
                if (portraitMusicFragment != null && currentMusic != null) {
                    portraitMusicFragment.deselectItem(currentMusic.getCurIndex());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        llMusicContent.setLayoutManager(new LinearLayoutManager(this));
        svgAdapter = new ClassRoomMusicSvgAdapter();
        llMusicContent.setAdapter(svgAdapter);
        // Restarted here because each rebind replaces imgStart, and the previous animator targets
        // the old view.
        startButtonAnimation();
        adjustSoftInput();
    }

    /**
     * Reads the intent extras before initView, because initView uses searchHint. The presenter is
     * created only after initView and then loads page 1 of history and the hot words. An
     * auto-search runs once with the current text or hint, and the bus subscriptions are
     * registered last.
     */
    @Override
    public void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorStatusBarColor));
        enterFrom = getIntent().getStringExtra("FROM_ENTER");
        formPageName = getIntent().getStringExtra("formPageName");
        distinctId = SensorsDataAPI.sharedInstance().getDistinctId();
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "搜索首页"}, new String[]{"source", formPageName + ""});
        searchHint = getIntent().getStringExtra("searchNormal");
        autoSearch = getIntent().getBooleanExtra("autoSearchAuto", false);
        initView();
        presenter = new SearchPresenter(this);
        presenter.loadSearchHistory(1);
        presenter.loadHotSearchs();
        if (autoSearch) {
            // searchType is still its default 0 here, so the startup search uses type 0.
            doSearch(searchType, false);
            autoSearch = false;
        }
        subscribeEvents();
    }

    @Override
    public int getLayoutId() {
        // Any orientation other than portrait falls back to the landscape layout.
        if (isLandscape()) {
            return R.layout.activity_search;
        }
        if (isPortrait()) {
            return R.layout.activity_search2;
        }
        return R.layout.activity_search;
    }

    /**
     * Only one pulse animation runs at a time, because the previous one is cancelled first. Each
     * axis goes 0.9 to 1.1 to 0.9, repeating forever in reverse, with the set's duration of 1800
     * ms applied to both children.
     */
    public void startButtonAnimation() {
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imgStart, "scaleX", 0.9f, 1.1f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imgStart, "scaleY", 0.9f, 1.1f, 0.9f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1800);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        buttonAnimator = animatorSet;
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    @Override
    public void showSearchRecords(List<SearchRecordBean> list) {
        // A null or empty list hides the history block and shows the no-data view. The separator
        // exists only in the landscape handling, so it is toggled only there.
        if (list == null || list.size() <= 0) {
            rvSearchRecord.setVisibility(View.GONE);
            layoutSearchHistory.setVisibility(View.GONE);
            if (isLandscape()) {
                viewSearchSeparator.setVisibility(View.GONE);
            }
            relMusicItemDetail.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            return;
        }
        recordAdapter.setNewData(list);
        rvSearchRecord.setVisibility(View.VISIBLE);
        layoutSearchHistory.setVisibility(View.VISIBLE);
        if (isLandscape()) {
            viewSearchSeparator.setVisibility(View.VISIBLE);
        }
        tvNoData.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate. initView later changes the mode through adjustSoftInput.
        getWindow().setSoftInputMode(32);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
        }
        if (webView != null) {
            webView.destroy();
        }
        io.reactivex.disposables.CompositeDisposable aVar = disposables;
        if (aVar != null) {
            aVar.clear();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        Dialog dialog = permissionDialog;
        if (dialog != null && dialog.isShowing()) {
            permissionDialog.dismiss();
        }
        cancelAutoSearch();
        SubscriptionUtils.remove(traceIdSubscription);
        SubscriptionUtils.remove(eventSubscription);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        int i = currentTab;
        String str = "";
        if (i == 0) {
            str = "曲目";
        } else if (i == 1) {
            str = "教材";
        }
        // The analytics page name depends on whether the history panel is visible. The tab name is
        // sent only when results are showing.
        SensorsUtils.trackAppClick(lRecord.getVisibility() == View.VISIBLE ? "琴伴最近搜索" : "琴伴搜索结果", "退出搜索", new Object[][]{new String[]{"tab_shift", lRecord.getVisibility() != View.VISIBLE ? str : ""}});
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        SensorsUtils.trackEvent("$AppViewScreen", new Object[][]{new String[]{"$title", "搜索"}});
        // Focuses the field and opens the keyboard only while the app is in the foreground.
        if (AppUtils.isForeground(this)) {
            etSearch.requestFocus();
            showKeyboard(etSearch, this);
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_feedback:
                if (AppUtils.isLoggedIn(this)) {
                    startActivity(new Intent(this, SearchFeedBackPreActivity.class));
                    return;
                }
                return;
            case R.id.bt_delete:
                if (AppUtils.isLoggedIn(this)) {
                    SensorsUtils.trackAppClick("搜索首页", "删除历史记录", new Object[0][]);
                    presenter.deleteSearchHistory(-1);
                    return;
                }
                return;
            case R.id.bt_book:
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "搜索结果页"},
                        new String[]{"result_type", "曲目"}, new String[]{"$element_content", "切换到教材"}, new String[]{"trace_id", traceId});
                // If the last explicit search was a book search, its results exist, so the book
                // tab is just shown. Otherwise a new book search runs with searchType 2. After a
                // typed auto-search, both modes are false, so this button searches again.
                if (bookSearchMode) {
                    relMusicItemDetail.setVisibility(View.GONE);
                    btBook.setBackgroundResource(R.drawable.rect_btn_tab_button_checked);
                    btMusic.setBackgroundResource(R.drawable.rect_btn_tab_button_unchecked);
                    switchTab(1);
                    return;
                }
                searchType = 2;
                doSearch(searchType, true);
                return;
            case R.id.bt_photo_recognition:
                if (AppUtils.isLoggedIn(this)) {
                    // The explanatory dialog appears while the stored first-click flag is false,
                    // and its confirmation goes on to the permission request. This handler does
                    // not set that flag.
                    if (!SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_camera")) {
                        permissionDialog = new PermissionFirstClickDialog(this, PermissionFirstClickDialog.PermissionFirstClickType.CAMERA, new PermissionFirstClickDialog.PermissionFirstClickListener() {
                            @Override
                            public void onConfirm() {
                                requestCameraPermission();
                            }
                        });
                        permissionDialog.setMessage(getString(R.string.search_photo_permission_prompt));
                        permissionDialog.show();
                    } else {
                        requestCameraPermission();
                    }
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "首页"}, new String[]{"$element_content", "拍照识谱"});
                    return;
                }
                return;
            case R.id.bt_music:
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "搜索结果页"},
                        new String[]{"result_type", "教材"}, new String[]{"$element_content", "切换到曲目"}, new String[]{"trace_id", traceId});
                // Mirrors the book case. The detail pane reopens only if a music detail was shown
                // and not closed by onStateChanged(4).
                if (musicSearchMode) {
                    if (shouldShowDetail) {
                        relMusicItemDetail.setVisibility(View.VISIBLE);
                    }
                    btBook.setBackgroundResource(R.drawable.rect_btn_tab_button_unchecked);
                    btMusic.setBackgroundResource(R.drawable.rect_btn_tab_button_checked);
                    switchTab(0);
                    return;
                }
                searchType = 1;
                doSearch(searchType, true);
                return;
            case R.id.tv_delete:
                KeyboardUtils2.hideKeyboard(this, view);
                break;
            // Runs as a non-click search, so an unchanged keyword is not sent again and both
            // search modes are reset.
            case R.id.bt_search:
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils2.showShort("请输入搜索关键词");
                    return;
                } else {
                    startSearch("自定义输入", etSearch.getText().toString().trim());
                    doSearch(searchType, false);
                }
                break;
            case R.id.lay_collect:
                if (currentMusicFragment != null) {
                    SensorsUtils.trackAppClick("搜索结果页", tvCollect.getText().toString(), new Object[0][]);
                    // The numeric action codes here and below are interpreted by the fragment's
                    // onItemAction, which receives the selected music and the entry source.
                    currentMusicFragment.onItemAction(2, currentMusic, enterFrom);
                    return;
                }
                return;
            case R.id.lay_video_demo:
                if (currentMusicFragment != null) {
                    SensorsUtils.trackAppClick("搜索结果页", "弹奏示范", new String[]{"music_score_id", currentMusic.getId() + ""}, new String[]{"music_score_name", AppUtils.encodeValue(currentMusic.getMusicName())}, new String[]{"teaching_book_id", currentMusic.getBookId() + ""}, new String[]{"teaching_book_name", AppUtils.encodeValue(currentMusic.getBookName())});
                    currentMusicFragment.onItemAction(1, currentMusic, enterFrom);
                    return;
                }
                return;
            case R.id.l_sing_score:
                if (currentMusicFragment != null) {
                    SensorsUtils.trackAppClick("搜索结果页", "唱谱示范", new Object[0][]);
                    currentMusicFragment.onItemAction(4, currentMusic, enterFrom);
                    return;
                }
                return;
            case R.id.img_start:
                // Requires a logged-in user and a selected music. The bean is stamped with its
                // source and the current trace id before it is handed to the fragment.
                if (currentMusicFragment != null && AppUtils.isLoggedIn(this) && currentMusic != null) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "搜索结果页"},
                            new String[]{"result_type", "曲目"}, new String[]{"$element_content", "开始练琴"},
                            new String[]{"result_index", currentMusic.getCurIndex() + ""},
                            new String[]{"music_score_id", currentMusic.getId() + ""},
                            new String[]{"music_score_name", AppUtils.encodeValue(currentMusic.getMusicName())},
                            new String[]{"teaching_book_id", currentMusic.getBookId() + ""},
                            new String[]{"teaching_book_name", AppUtils.encodeValue(currentMusic.getBookName())},
                            new String[]{"trace_id", traceId});
                    currentMusic.setTrackFrom("搜索结果");
                    currentMusic.setTraceId(traceId);
                    currentMusicFragment.onItemAction(3, currentMusic, enterFrom);
                    return;
                }
                return;
            default:
                return;
        }
        return;
    }

    @Override
    public void showHotSearchs(List<String> list) {
        hotAdapter.setNewData(list);
    }

    @Override
    public void onFinished() {
        KeyboardUtils2.hideKeyboard(this, etSearch);
    }

    @Override
    public void onFavoriteChanged(int i) {
        // A value of 1 shows the favorite icon and label; any other value shows the unfavored
        // state.
        imgCollect.setImageResource(i == 1 ? R.mipmap.icon_like_red : R.mipmap.icon_like_colloct_nor);
        tvCollect.setText(i == 1 ? "曲目已收藏" : "收藏曲目");
    }

    @Override
    public void showLoadMore() {
    }

    /**
     * Fills the detail pane for one music. The score is loaded into the SVG list, one file per
     * callback, and a load error or a null subscription falls back to the web preview. buttonCount
     * counts the visible action buttons and, in landscape, selects the play button's width and
     * background: a video plus a sing URL gives 3, only one of them gives 2, neither gives 1.
     */
    private void showMusicDetail(MusicBean musicBean) {
        int buttonCount = 1;
        shouldShowDetail = true;
        if (musicBean != null) {
            if (svgAdapter != null) {
                svgAdapter.clear();
            }
            // A disposed CompositeDisposable refuses new items, so it is replaced; otherwise
            // clear() cancels the previous load and keeps the container usable.
            if (disposables == null || disposables.isDisposed()) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            } else {
                disposables.clear();
            }
            Disposable subscribe = MusicScoreLoader.load(this, musicBean, file -> {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                llMusicContent.setVisibility(View.VISIBLE);
                svgAdapter.addFile(file);
            }, throwable -> loadMelodyPreview(musicBean.getId()));
            if (subscribe != null) {
                disposables.add(subscribe);
            } else {
                loadMelodyPreview(musicBean.getId());
            }
            if (musicBean.getHasVideo() == 1) {
                layVideoDemo.setVisibility(View.VISIBLE);
                buttonCount = 2;
            } else {
                layVideoDemo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(musicBean.getSingVideoUrl())) {
                buttonCount++;
                lSingScore.setVisibility(View.VISIBLE);
            } else {
                lSingScore.setVisibility(View.GONE);
            }
            if (isLandscape()) {
                int width;
                int backgroundRes;
                if (buttonCount == 3) {
                    width = DisplayUtils.getDimenPixelSize(R.dimen.sp150);
                    backgroundRes = R.mipmap.icon_add_search_play_middle;
                } else if (buttonCount == 2) {
                    width = DisplayUtils.getDimenPixelSize(R.dimen.sp126);
                    backgroundRes = R.mipmap.icon_add_search_look;
                } else {
                    width = DisplayUtils.getDimenPixelSize(R.dimen.sp247);
                    backgroundRes = R.mipmap.icon_add_search_play;
                }
                ImageView imageView = (ImageView) findViewById(R.id.img_data_play_score);
                imageView.setBackgroundResource(backgroundRes);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = width;
                imageView.setLayoutParams(layoutParams);
            } else if (isPortrait()) {
            }
            // Syncs the favorite button with the bean's current value.
            onFavoriteChanged(musicBean.getIsFavorite());
        }
    }

    /**
     * Only manages the trace id and the analytics event; it sends no request. A repeat keyword
     * keeps the existing trace id. The id uses whole seconds: distinctId "u1" at 5000 ms gives
     * "u1_5".
     */
    private void startSearch(String searchType, String keyword) {
        if (keyword.equals(lastQuery)) {
            return;
        }
        lastQuery = keyword;
        traceId = distinctId + "_" + System.currentTimeMillis() / 1000;
        if (currentMusicFragment != null) {
            currentMusicFragment.setTraceId(traceId);
        }
        if (currentBookFragment != null) {
            currentBookFragment.setTraceId(traceId);
        }
        SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "搜索首页"}, new String[]{"source", formPageName}, new String[]{"$element_content", "发起搜索"}, new String[]{"search_type", searchType}, new String[]{"key_words", keyword}, new String[]{"trace_id", traceId});
    }

    @Override
    public void showMusics(List<MusicBean> list) {
        isMusicResult = true;
        isBookResult = false;
        musicResults = list;
        lRecord.setVisibility(View.GONE);
        lSearch.setVisibility(View.VISIBLE);
        relMusicItemDetail.setVisibility(View.VISIBLE);
        btBook.setBackgroundResource(R.drawable.rect_btn_tab_button_unchecked);
        btMusic.setBackgroundResource(R.drawable.rect_btn_tab_button_checked);
        switchTab(0);
        currentMusicFragment.updateSearch(lastKeyword, list);
    }

    @Override
    public void onStateChanged(int i) {
        // Only state 4 is handled: it closes the detail pane, disables reopening it from the music
        // tab and widens the result area.
        if (i == 4) {
            relMusicItemDetail.setVisibility(View.GONE);
            shouldShowDetail = false;
            adjustResultWidth(true);
        }
    }

    @Override
    public void onHistoryDeleted(int i) {
        recordAdapter.setNewData(new ArrayList<>());
        rvSearchRecord.setVisibility(View.GONE);
        relMusicItemDetail.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        layoutSearchHistory.setVisibility(View.GONE);
        if (isLandscape()) {
            viewSearchSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * The stub is inflated once per layout; later calls reuse the same web view. The timestamp parameter
     * makes every URL distinct.
     */
    private void loadMelodyPreview(long musicId) {
        // Only used while webView is null. Once inflated, the stub is replaced by the web view, so
        // a later lookup would not find it.
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_webview);
        if (webView == null) {
            webView = (WebView) viewStub.inflate();
            WebViewSettings.apply(webView);
        }
        // The web preview and the SVG list take turns: showing one hides the other.
        webView.setVisibility(View.VISIBLE);
        llMusicContent.setVisibility(View.GONE);
        String url = WebUrl.MELODY_PREVIEW.url + "?musicId=" + musicId + "&timestamp=" + new Date().getTime();
        webView.loadUrl(url);
        // Reports the loaded URL to the analytics SDK as well.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Requests the keyboard for the given view through the input method service.
     */
    public void showKeyboard(View view, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 1);
    }

    /**
     * Sends the field's keyword to the presenter for page 1. It first hides the keyboard and
     * updates the search modes, and an explicit click forces the request even for an unchanged
     * keyword. With an empty field the hint is used: setText of the hint triggers the watcher,
     * which schedules a delayed search that is then skipped, because lastKeyword already equals
     * the hint.
     */
    private void doSearch(int searchType, boolean isSearchBtnClick) {
        KeyboardUtils.hideKeyboard(this, searchViews);
        if (isSearchBtnClick) {
            if (searchType == 1) {
                musicSearchMode = true;
                bookSearchMode = false;
            } else if (searchType == 2) {
                bookSearchMode = true;
                musicSearchMode = false;
            }
        } else {
            bookSearchMode = false;
            musicSearchMode = false;
        }
        String keyword = etSearch.getText().toString();
        // If the hint is null or empty too, no request is sent, but lastKeyword is still updated
        // below.
        if (TextUtils.isEmpty(keyword)) {
            keyword = searchHint;
            etSearch.setText(keyword);
            if (keyword != null) {
                etSearch.setSelection(keyword.length());
            }
        }
        // Both fragments receive the keyword, whichever tab will show the result.
        currentMusicFragment.currentKeyword = keyword;
        currentBookFragment.currentKeyword = keyword;
        if (!TextUtils.equals(lastKeyword, keyword) || isSearchBtnClick) {
            lastKeyword = keyword;
            if (!TextUtils.isEmpty(keyword)) {
                // The search analytics event is sent only when the screen was opened with a source
                // page name.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("formPageName"))) {
                    SensorsUtils.trackAppClick("琴伴最近搜索",
                            autoSearch ? "默认填充" : "自由填充",
                            new String[]{"search_key", keyword},
                            new String[]{"source", getIntent().getStringExtra("formPageName")});
                }
                presenter.search(keyword, searchType, 1);
                return;
            }
            return;
        }
        FileLogger.debug("abc", "搜索条件一致,拦截搜索:" + keyword);
    }

    @Override
    public void showBooks(List<BookBean> books, List<BookBean> relatedBooks) {
        isBookResult = true;
        isMusicResult = false;
        bookResults = books;
        relatedBookResults = relatedBooks;
        lRecord.setVisibility(View.GONE);
        lSearch.setVisibility(View.VISIBLE);
        btBook.setBackgroundResource(R.drawable.rect_btn_tab_button_checked);
        btMusic.setBackgroundResource(R.drawable.rect_btn_tab_button_unchecked);
        relMusicItemDetail.setVisibility(View.GONE);
        switchTab(1);
        currentBookFragment.updateSearch(lastKeyword, books, relatedBooks);
    }

    @Override
    public void onMusicSelected(MusicBean musicBean) {
        etSearch.clearFocus();
        adjustResultWidth(false);
        relMusicItemDetail.setVisibility(View.VISIBLE);
        // After the first layout, the pane's height is pinned to its measured value, so later
        // detail content does not resize it. The post is skipped if the activity is no longer
        // alive.
        if (!heightAdjusted) {
            heightAdjusted = true;
            relMusicItemDetail.post(() -> {
                if (!ContextUtils.isActivityAlive(SearchActivity.this)) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = relMusicItemDetail.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = relMusicItemDetail.getMeasuredHeight();
                    relMusicItemDetail.setLayoutParams(layoutParams);
                }
            });
        }
        currentMusic = musicBean;
        showMusicDetail(musicBean);
        // The scroll is posted so that it runs after the narrowed result area has been laid out,
        // keeping the selected row visible.
        relMusicItemDetail.post(() -> {
            if (currentMusic != null && currentMusicFragment != null) {
                currentMusicFragment.scrollToPosition(currentMusic.getCurIndex());
            }
        });
    }
}
