/*
 * Shows a landscape score library: a horizontal row of category tabs, a vertical series list, and
 * a MusicLibFragment for the chosen series in frameContainer. Startup runs through initData, which
 * asks PracticeDataRepository for categories; showCategories then builds the tabs, appends the
 * self-defined tab 102, and calls initAuthorList, initFromIntent and subscribeEvents in that
 * order. Series arrive through showSeries, which picks a default and calls changeSeries to replace
 * the fragment. A type extra of 101 or 102 instead shows the two local series, -2 and -1, built by
 * showSeriesTabs. An event bus subscription lets other screens close this one or push favorite
 * changes into the fragment.
 */
package com.almeza.piano.module.practice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.AdBean;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.CategoryInfo;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.SeriesBean;
import com.almeza.piano.bean.TabBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.play.TabAdapter;
import com.almeza.piano.module.practice.adapter.AuthorAdapter;
import com.almeza.piano.module.practice.fragment.MusicLibFragment;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.module.user.RankStatusModel;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MusicLibActivity extends BaseHActivity implements CategoryCallback, SeriesView {

    RankStatusModel experienceHelper;
    @BindView(R.id.rlAuthor)
    RecyclerView rlAuthor;
    @BindView(R.id.iv_experience)
    ImageView ivExperience;
    /**
     * Description of the selected tab, passed to each new MusicLibFragment; showCategories and
     * trackTabView copy it from the matching TabBean, and adding tab 102 overwrites it.
     */
    private String categoryDesc;
    List<Fragment> fragments;
    MusicLibFragment musicLibFragment;
    PracticeDataRepository presenter;
    /**
     * Series requested by the intent, applied once in showSeries to preselect that series on the
     * first load of the initial tab.
     */
    private long intentSeriesId;
    /**
     * Series currently shown; it stays 0 until showSeries or changeSeries sets it, and showSeries
     * relies on that 0 to apply intentSeriesId a single time.
     */
    private long seriesId;
    /**
     * Holds the selected tab id, set to -2 when the screen opens on extra 101 or 102; initialType
     * keeps the intent's value so showSeries can tell the first load from later tab switches.
     */
    private int type;//当前typeId
    private int initialType;//初始typeId
    @BindView(R.id.recyclerTab)
    RecyclerView recyclerTab;
    /**
     * Created in showCategories; trackTabView refreshes it after changing tab selection.
     */
    private TabAdapter tabAdapter;
    private List<TabBean> tabList;
    AuthorAdapter authorAdapter;
    private String seriesName;
    private Disposable busSubscription;
    private AdBean adBean;
    /**
     * Replaced in showCategories by the FROM_ENTER extra, which is null when the extra is absent,
     * before any fragment is created or the search screen can be opened.
     */
    private String fromEnter = "";

    /**
     * Listens to bus events of any type on the main thread until ON_DESTROY and ignores types
     * other than EventBean and BookBean. Quit-room and back-to-practice events close the screen,
     * and a BookBean is forwarded to the current fragment to update its favorite state.
     */
    private void subscribeEvents() {
        busSubscription = RxBus.getInstance().observe(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    if (o != null) {
                        if (o instanceof EventBean) {
                            EventBean eventBean = (EventBean) o;
                            if (eventBean.getEventId() == EventBean.EVENT_QUIT_ROOM || eventBean.getEventId() == EventBean.EVENT_BACK_PRACTICE) {
                                finish();
                            }
                        } else if (o instanceof BookBean) {
                            BookBean bookBean = (BookBean) o;
                            passBookToFragment(bookBean);
                        }
                    }
                });
        // Also registered with SubscriptionUtils and removed from it in onDestroy, next to the
        // AutoDispose scope above.
        SubscriptionUtils.add(busSubscription);
    }

    /**
     * Hides the fragment tagged "0" in its own transaction, committed before the caller's replace;
     * when there is no such fragment, as on the first show, nothing is committed.
     */
    private void hideCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("0");
        if (fragment != null) {
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Reads the type, series and voice extras and shows the first fragment. Must run after
     * fromEnter and tabList are set, since the fragment and the tab highlight use them.
     */
    private void initFromIntent() {
        fragments = new ArrayList<>(3);
        musicLibFragment = MusicLibFragment.newInstance(seriesId, fromEnter, categoryDesc, seriesName);
        fragments.add(musicLibFragment);
        // Defaults to 2 when the extra is missing; fromType below reads the same extra with the
        // same default, so both agree.
        initialType = type = getIntent().getIntExtra("type", 2);
        intentSeriesId = getIntent().getLongExtra("SeriesId", 0);
        seriesName = getIntent().getStringExtra("SeriesName");
        String playVoice = getIntent().getStringExtra("PlayVoice");
        if (!TextUtils.isEmpty(playVoice)) {
            try {
                // Plays the asset V200_<PlayVoice>.mp3; a missing asset throws IOException, which
                // is printed and otherwise ignored so the screen still opens.
                AssetFileDescriptor afd = getAssets().openFd("V200_" + playVoice + ".mp3");
                AudioPlayer.getInstance().playAsset(afd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int fromType = getIntent().getIntExtra("type", 2);
        // Both 101 and 102 set type to -2 and report tab 102 as viewed, so tab 102 is highlighted
        // even when the favorites list for 101 is shown.
        if (fromType == 102 || fromType == 101) {
            type = -2;
            trackTabView(102);
            if (fromType == 102) {
                showSeriesTabs(0);
                showMusicLibFragment(-2, "我的教材tab", "最近联系");
            } else {
                showSeriesTabs(1);
                showMusicLibFragment(-1, "我的教材tab", "我的收藏");
            }
        } else {
            trackTabView(getIntent().getIntExtra("type", type));
            showMusicLibFragment(seriesId, categoryDesc, seriesName);
        }
    }

    /**
     * Must run after initData has created presenter, because it calls loadSeries on it.
     */
    private void initAuthorList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlAuthor.setLayoutManager(manager);
        authorAdapter = new AuthorAdapter(this);
        rlAuthor.setAdapter(authorAdapter);
        // 我的收藏不需要加载series
        if (getIntent().getIntExtra("type", type) != 101) {
            presenter.loadSeries(getIntent().getIntExtra("type", type));
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492924;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void trackTabView(int typeId) {
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                TabBean tabBean = tabList.get(i);
                tabBean.setSelected(tabBean.getId() == typeId);
                if (tabBean.getId() == typeId) {
                    categoryDesc = tabBean.getCategoryDesc();
                }
            }
            if (tabAdapter != null) {
                // A full refresh is used because the selection of any tab may have flipped.
                tabAdapter.notifyDataSetChanged();
            }
        }
        switch (typeId) {
            case 1:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "考级专区"}
                });
                SensorsUtils.trackAppClick("乐谱库", "考级专区");
                break;
            case 2:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", " 钢琴教材"}
                });
                SensorsUtils.trackAppClick("乐谱库", "钢琴教材");
                break;
            case 3:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "流行专区"}
                });
                SensorsUtils.trackAppClick("乐谱库", "钢琴流行专区");
                break;
            case 11:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "古筝教材"}
                });
                SensorsUtils.trackAppClick("乐谱库", "古筝教材");
                break;
            case 12:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "古筝考级专区"}
                });
                SensorsUtils.trackAppClick("乐谱库", "古筝考级专区");
                break;
            case 13:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "机构教材"}
                });
                SensorsUtils.trackAppClick("乐谱库", "钢琴机构教材");
                break;
            case 101:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "我的收藏"}
                });
                SensorsUtils.trackAppClick("乐谱库", "我的收藏");
                break;
            case 102:
                SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                        new String[]{"$title", "我的教材"}
                });
                SensorsUtils.trackAppClick("乐谱库", "我的教材");
                break;
        }
    }

    @Override
    public void initData() {
        presenter = new PracticeDataRepository(this, this);
        presenter.loadCategories();
    }

    @Override
    public void showCategories(List<CategoryInfo> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // Defaults to 0 here, unlike the 2 used elsewhere, so without a type extra no category tab
        // starts selected unless a category has id 0.
        int itemId = getIntent().getIntExtra("type", 0);
        ArrayList<TabBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CategoryInfo categoryInfo = data.get(i);
            TabBean tabBean = new TabBean();
            tabBean.setId(categoryInfo.getId());
            tabBean.setCategoryName(categoryInfo.getCategoryName());
            tabBean.setCategoryDesc(categoryInfo.getCategoryDesc());
            tabBean.setSelected(categoryInfo.getId() == itemId);
            if (categoryInfo.getId() == itemId) {
                categoryDesc = categoryInfo.getCategoryDesc();
            }
            list.add(tabBean);
        }

        // 是否有“我的教材”入口
        boolean isShowMy = getIntent().getBooleanExtra("isShowMy", true);
        // Added by default when the extra is missing; the tab goes last, and its description
        // replaces categoryDesc even when another tab is selected, until trackTabView picks a
        // different tab.
        if (isShowMy) {
            TabBean tabBean = new TabBean();
            tabBean.setId(102);//自己定义
            tabBean.setCategoryName("我的教材");
            tabBean.setCategoryDesc("我的教材tab");
            tabBean.setSelected(itemId == 102);
            list.add(tabBean);
            categoryDesc = "我的教材tab";
        }

        tabList = list;
        tabAdapter = new TabAdapter(this, true);
        tabAdapter.setNewData(list);
        tabAdapter.setOnItemClickListener((viewHolder, t, position) -> {
            // Tapping the current tab does nothing. Tab 102 is served locally with the
            // recent-practice list; other tabs reload their series, and showSeries then replaces
            // the fragment.
            if (type != t.getId()) {
                trackTabView(type = t.getId());
                if (type == 102) {
                    showSeriesTabs(0);
                    showMusicLibFragment(-2, t.getCategoryDesc(), "最近联系");
                } else {
                    presenter.loadSeries(type);
                }
            }
        });
        recyclerTab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerTab.setAdapter(tabAdapter);
        experienceHelper = new RankStatusModel(this);
        // -1 is passed to buildModuleParams when no user is cached.
        int userLevel = -1;
        UserBean userBean = UserCache.getUser();
        if (userBean != null) {
            userLevel = userBean.getMemberLevel();
        }
        experienceHelper.buildModuleParams("musicLib", userLevel);

        fromEnter = getIntent().getStringExtra("FROM_ENTER");

        String s = "fromEnterValue=" + fromEnter;

        // Order matters: initAuthorList needs presenter, initFromIntent needs fromEnter and
        // tabList from above, and subscribeEvents runs last.
        initAuthorList();
        initFromIntent();
        subscribeEvents();
    }

    @Override
    public void showSeries(List<SeriesBean> data) {
        if (data != null && data.size() > 0) {
            int defaultSeries = 0;
            //定位请求教材的序列号
            if (type == initialType && intentSeriesId > 0 && seriesId == 0) {
                seriesId = intentSeriesId;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getId() == seriesId) {
                        defaultSeries = i;
                        break;
                    }
                }
            }
            seriesId = data.get(defaultSeries).getId();
            seriesName = data.get(defaultSeries).getSeriesName();
            data.get(defaultSeries).setSelect(true);
            authorAdapter.setNewData(data);
            changeSeries(seriesId, seriesName);
        }
    }

    /**
     * Replaces the series list with the two local entries, recent practice (id -2) and favorites
     * (id -1); selectIndex 0 or 1 chooses which is highlighted, and other values highlight
     * neither.
     */
    public void showSeriesTabs(int selectIndex) {
        List<SeriesBean> list = new ArrayList<>();
        SeriesBean latelySeries = new SeriesBean();
        latelySeries.setSeriesName("最近练习");
        latelySeries.setSelect(selectIndex == 0);
        latelySeries.setId(-2L);
        list.add(latelySeries);

        SeriesBean collectSeries = new SeriesBean();
        collectSeries.setSeriesName("我的收藏");
        collectSeries.setSelect(selectIndex == 1);
        collectSeries.setId(-1L);
        list.add(collectSeries);
        authorAdapter.setNewData(list);
    }

    /**
     * Bound through MusicLibActivity_ViewBinding for iv_back, iv_experience and ivSearch.
     */
    @OnClick({R.id.iv_back, R.id.iv_experience, R.id.ivSearch})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivSearch:
                // 搜索
                SensorsUtils.trackAppClick("乐谱库", "点击搜索", new String[][]{new String[]{"source", "乐谱库"}});
                startActivity(new Intent(this, SearchActivity.class)
                        .putExtra("formPageName", "乐谱库")
                        .putExtra("FROM_ENTER", fromEnter)
                );

                break;
            case R.id.iv_experience:
                // 解锁全教材 跳转
                if (adBean != null && !TextUtils.isEmpty(adBean.getJumpUrl())) {
                    SensorsUtils.trackAppClick("乐谱库", "解锁全教材");
                    WebViewActivity.openWebView(this, adBean.getJumpUrl(), new String[]{"fromsource", "musicLibrary"}, new String[]{"entrance", "乐谱库入口"});
                }

                break;
        }
        // Reports the click to analytics after the switch, for whichever branch ran, including ids
        // with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Before super.onCreate, an intent carrying KEY_EXTRA_INSERT_INTENT also starts
        // MusicDetailActivity with that bundle's extras, so the detail screen is launched as the
        // library starts.
        if (getIntent() != null && getIntent().hasExtra("KEY_EXTRA_INSERT_INTENT")) {
            // 检查插入Intent.
            Bundle bundle = getIntent().getBundleExtra("KEY_EXTRA_INSERT_INTENT");
            Intent insertIntent = new Intent(this, MusicDetailActivity.class).putExtras(bundle);
            startActivity(insertIntent);
        }
        super.onCreate(savedInstanceState);
        // Forces sensor-driven landscape for this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared AudioPlayer used for the PlayVoice asset and drops the bus
        // subscription from SubscriptionUtils.
        super.onDestroy();
        AudioPlayer.getInstance().release();
        SubscriptionUtils.remove(busSubscription);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; onResume does not restart it.
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a view of the library screen on each resume, so coming back from detail or search
        // counts again.
        SensorsUtils.trackEvent("$AppViewScreen", new String[][]{
                new String[]{"$title", "乐谱库"}
        });
    }

    /**
     * Stores the series and opens its fragment; when type is 101 the fragment opens for series -1
     * whatever seriesId was passed.
     */
    public void changeSeries(long seriesId, String seriesName) {
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        if (this.type == 101) {
            // 我的收藏
            showMusicLibFragment(-1, categoryDesc, this.seriesName);
        } else if (this.type == -2) {
            // 展示 我的教材页面
            showMusicLibFragment(seriesId, categoryDesc, this.seriesName);
        } else {
            showMusicLibFragment(seriesId, categoryDesc, this.seriesName);
        }
    }

    /**
     * Each call adds a new fragment under tag "0", replacing the previous one in frameContainer.
     * commitAllowingStateLoss lets this run after the state is saved, but the change may then be
     * lost on restore.
     */
    private void showMusicLibFragment(long seriesId, String categoryDesc, String seriesName) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideCurrentFragment();
        // Tag "0" is how passBookToFragment and hideCurrentFragment find the current fragment, so
        // other fragments in this container must not reuse it.
        ft.replace(R.id.frameContainer, MusicLibFragment.newInstance(seriesId, fromEnter, categoryDesc, seriesName), "0");
        ft.commitAllowingStateLoss();
    }

    /**
     * 更新收藏
     */
    private void passBookToFragment(BookBean book) {
        // Nothing happens when no fragment is tagged "0" or it is not a MusicLibFragment, as
        // before the first show.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
        if (fragment instanceof MusicLibFragment) {
            ((MusicLibFragment) fragment).updateFavorite(book);
        }
    }
}
