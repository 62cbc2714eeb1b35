/*
 * Builds the practice landing screen: a vertical list of content sections fed by
 * PlayPagePresenter, plus a horizontal category tab strip that stays pinned at the top once the
 * last section scrolls up. Each onResume, and each change of instrument label, reloads the page
 * data and the central C settings. Loaded data arrives in onPlayBeanChanged, which fills both
 * adapters and rebuilds the tab list. Scroll callbacks and tab clicks share the selection flags,
 * the tab list and the programmatic-scroll flag, so either the user's scrolling or a tab click
 * decides the highlighted tab. Clicks from list items open search, the music library, detail
 * pages, homework or photo recognition, and most of them record an analytics click event.
 */
package com.almeza.piano.module.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.bean.CategoryBean;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.MaterialBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.PlayBean;
import com.almeza.piano.bean.TabBean;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.camera.PhotoRecognitionActivityV2;
import com.almeza.piano.module.centralc.CentralCContract;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.centralc.CentralCViewUtils;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLabelSwitcher;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.practice.PracticePresenter;
import com.almeza.piano.module.practice.dialog.ModeSelectDialog;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;
import app.toast.ToastUtils2;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;

/**
 * 去练琴 页面
 */
@SuppressLint("NonConstantResourceId")
public class PlayActivity extends BaseVActivity implements PlayDataListener, CentralCContract.View {

    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.tv_music_equipment)
    TextView tvMusicEquipment;
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.layout_fixed)
    RelativeLayout layoutFixed;
    @BindView(R.id.layout_switch)
    LinearLayout layoutSwitch;
    @BindView(R.id.recycler_play)
    RecyclerView recyclerPlay;
    @BindView(R.id.recycler_fixed_tab)
    RecyclerView recyclerFixedTab;
    @BindView(R.id.layout_empty)
    RelativeLayout layoutEmpty;
    private PlayAdapter playAdapter;
    /**
     * Both column counts are computed once in initViews, for portrait and for landscape, so a
     * rotation only has to pick one of them rather than measure again.
     */
    private int portraitColumns;
    private int landscapeColumns;
    /**
     * Size of the loaded type list, where the last entry is the category section. While it is 0,
     * scroll tracking and category tab clicks do nothing.
     */
    private int typeCount;
    private PlayPagePresenter playPresenter;
    private CentralCPresenter centralCPresenter;
    private LinearLayoutManager layoutManager;
    private ModeSelectDialog categoryDialog;
    private TabAdapter tabAdapter;
    private ArrayList<TabBean> tabList;
    private MusicLabelSwitcher practiceModel;
    private PermissionFirstClickDialog permissionDialog;
    /**
     * 传给乐谱库页的 isShowMy
     */
    private boolean isShowMy = true;
    /**
     * These four flags mirror the highlighted pinned tab. selectTab keeps at most one of them
     * true, and updateTabByScroll reads them so that it does not reselect the same tab on every
     * scroll event.
     */
    private boolean isFirstTabSelected = false;
    private boolean isSecondTabSelected = false;
    private boolean isThirdTabSelected = false;
    private boolean isFourthTabSelected = false;

    /**
     * 是否是程序主动滚动
     */
    private boolean isProgrammaticScroll = false;

    /**
     * 保存当前数据
     */
    private PlayBean playBean;

    /**
     * 中央C可用性状态 - 默认为true（可用）
     */
    private boolean isCentralCAvailable = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    @SuppressLint({"WrongConstant", "NotifyDataSetChanged"})
    public void initViews() {
        // Sets the status bar colour once, before any view work.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_ffe4e4e4));

        playAdapter = new PlayAdapter(this);
        // The orientation at creation decides which screen dimension is the portrait width when
        // the column counts are worked out below.
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        setContainerPadding(portrait);

        if (portrait) {
            // Columns come from integer division of the usable width by the item width. For
            // example, a 1080 px width with the margin resolving to 153 px and the item to 300 px
            // gives (1080 - 153) / 300 = 3 columns. In portrait the landscape count is taken from
            // the screen height, because that height becomes the width after rotation.
            this.portraitColumns = (DisplayUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.dp_51)) / getResources().getDimensionPixelSize(R.dimen.item_play_recent_width);
            this.landscapeColumns = (DisplayUtils.getScreenHeight(this) - getResources().getDimensionPixelSize(2131165754)) / getResources().getDimensionPixelSize(2131165368);
        } else {
            // In landscape the roles of width and height are swapped, so both counts still
            // describe the same physical axes.
            this.portraitColumns = (DisplayUtils.getScreenHeight(this) - getResources().getDimensionPixelSize(R.dimen.dp_51)) / getResources().getDimensionPixelSize(R.dimen.item_play_recent_width);
            this.landscapeColumns = (DisplayUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(2131165754)) / getResources().getDimensionPixelSize(2131165368);
        }
        // The page presenter reports back through PlayDataListener and the central C presenter
        // through CentralCContract.View, both implemented by this activity.
        this.playPresenter = new PlayPagePresenter(this);
        this.centralCPresenter = new CentralCPresenter(this);
        practiceModel = new PracticePresenter();
        layoutManager = new LinearLayoutManager(this);
        recyclerPlay.setLayoutManager(layoutManager);
        // The shared layoutManager is what updateTabByScroll, scrollToTop and scrollToCategory
        // query for positions and offsets.
        recyclerPlay.setAdapter(playAdapter);

        // 滚动效果监听
        recyclerPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No data has been loaded yet, so there are no category offsets to compare
                // against.
                if (typeCount <= 0) {
                    return;
                }

                // A positive dy means the content moves up, that is, the user is scrolling down.
                // The direction is used to break ties between neighbouring tabs.
                updateTabByScroll(dy > 0);
            }
        });

        // 监听 item内 tab的点击
        playAdapter.setCallback(new PlayAdapter.PlayActionListener() {
            @Override
            public void onCategoryTabClicked(int type, String eventContent, int lastHeight, int tabIndex) {
                handleCategoryClick(type, eventContent, lastHeight, tabIndex);
            }

            @Override
            public void onFavoriteClicked() {
                // Label 4 opens the library with type 11; every other label uses type 2. The
                // PlayVoice extra tells this entry apart from onPracticeClicked, which sends
                // "001".
                int musicLabel = UserCache.getMusicLabel() == 4 ? 11 : 2;
                startActivity(new Intent(PlayActivity.this, MusicLibActivity.class)
                        .putExtra("type", musicLabel)
                        .putExtra("PlayVoice", "002"));
            }

            @Override
            public void onTabChanged(int tabType) {
                // 最近练习、我的收藏 查看更多
                if (tabType == 101) {
                    // Type 101 opens the recent-practice detail page with id -1, and 102 opens the
                    // library with type 101. Other types are ignored here.
                    startActivity(new Intent(PlayActivity.this, MusicDetailActivity.class)
                            .putExtra("name", "最近练习曲目")
                            .putExtra("id", -1L));
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "最近练习查看更多"});
                } else if (tabType == 102) {
                    startActivity(new Intent(PlayActivity.this, MusicLibActivity.class)
                            .putExtra("type", 101));
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "我的收藏查看更多"});
                }
            }

            @Override
            public void onHomeworkClicked(int tabType) {
                // Tab type 1 opens the homework list on its first tab ("0"); types 2 and 3 open it
                // on the "1" tab. Any other type does nothing.
                if (tabType == 1) {
                    openExamList("0");
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "做作业"});
                } else if (tabType == 2 || tabType == 3) {
                    openExamList("1");
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "查看全部"});
                }
            }

            @Override
            public void onMusicClicked(MusicBean musicBean) {

                // The source tag is set before entering the classroom so that the classroom page
                // receives it with the music object.
                musicBean.setTrackFrom("最近练习");
                ClassRoomActivity.enterClassRoom(PlayActivity.this, musicBean);

                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "最近练习点击曲目"},
                        new String[]{"music_score_id", String.valueOf(musicBean.getId())}, new String[]{"music_score_name", musicBean.getMusicName()}
                        , new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())}, new String[]{"teaching_book_name", musicBean.getBookName()});
            }

            @Override
            public void onBookClicked(MaterialBean book) {
                startActivity(new Intent(PlayActivity.this, MusicDetailActivity.class)
                        .putExtra("name", book.getName())
                        .putExtra("id", book.getId()));

                // A positive id is a real textbook and is tracked with its id and name. Any other
                // id is tracked under the fixed favourite-tracks book name.
                if (book.getId() > 0) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "我的收藏点击教材"},
                            new String[]{"teaching_book_id", String.valueOf(book.getId())}, new String[]{"teaching_book_name", book.getName()});
                } else {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "我的收藏点击教材"},
                            new String[]{"teaching_book_name", "收藏曲目"});
                }
            }

            @Override
            public void onMaterialClicked(int type, MaterialBean series) {
                // 点击教材系列
                int musicLabel = 0;
                String musicType = "";
                // Each known series type passes through unchanged as the library type. Any other
                // value maps to 101 and leaves musicType empty.
                if (type == 1) {
                    musicLabel = 1;
                    musicType = "钢琴考级教材点击系列";
                } else if (type == 2) {
                    musicLabel = 2;
                    musicType = "钢琴教材点击系列";
                } else if (type == 3) {
                    musicLabel = 3;
                    musicType = "钢琴流行专区点击系列";
                } else if (type == 13) {
                    musicLabel = 13;
                    musicType = "钢琴机构教材点击系列";
                } else if (type == 11) {
                    musicLabel = 11;
                    musicType = "古筝教材点击系列";
                } else if (type == 12) {
                    musicLabel = 12;
                    musicType = "古筝考级教材点击系列";
                } else {
                    musicLabel = 101; //收藏曲目
                }

                startActivity(new Intent(PlayActivity.this, MusicLibActivity.class)
                        .putExtra("isShowMy", isShowMy)
                        .putExtra("SeriesId", series.getId())
                        .putExtra("SeriesName", series.getName())
                        .putExtra("type", musicLabel));

                // A series that fell through to 101 has an empty musicType, so no analytics event
                // is sent for it.
                if (!TextUtils.isEmpty(musicType)) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", musicType}, new String[]{"teaching_series_name", series.getName()});
                }
            }

            @Override
            public void onPracticeClicked() {
                int musicLabel = UserCache.getMusicLabel() == 4 ? 11 : 2;
                startActivity(new Intent(PlayActivity.this, MusicLibActivity.class)
                        .putExtra("type", musicLabel)
                        .putExtra("PlayVoice", "001"));
            }
        });

        // 固定置顶位置的tab列表 + 适配器
        recyclerFixedTab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabAdapter = new TabAdapter(this, true);
        // Clicking a pinned tab marks only the matching id as selected. A scroll is triggered only
        // when that tab was not already selected, so clicking the current tab just refreshes the
        // strip.
        tabAdapter.setOnItemClickListener((holder, tabBean, position) -> {
            // 点击列表tab，列表数据也跟着修改选中项
            for (int i = 0; i < this.tabList.size(); i++) {
                TabBean itemTB = this.tabList.get(i);
                if (itemTB.getId() == tabBean.getId()) {
                    // 之前没选中，现在才选中的时候，才需要滚动
                    if (!itemTB.isSelected()) {
                        itemTB.setSelected(true);
                        // The adapter's stored offset for this category id becomes the extra
                        // scroll distance used by scrollToCategory.
                        int lastHeight = playAdapter.getCategoryOffset(tabBean.getId());
                        handleCategoryClick(itemTB.getId(), itemTB.getCategoryDesc(), lastHeight, position);
                    }
                } else {
                    itemTB.setSelected(false);
                }
            }
            // Redraws the strip after every click, because other tabs may have been deselected.
            tabAdapter.notifyDataSetChanged();
        });
        recyclerFixedTab.setAdapter(tabAdapter);

        // Runs again in onResume and after a label change, so the camera button stays hidden
        // whatever earlier code made visible.
        hideCameraButton();
    }

    public void hideCameraButton() {
        imgCamera.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(int tabType, String categoryDesc) {
        // Swaps the list for the empty-state layout. onPlayBeanChanged switches them back.
        recyclerPlay.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Scrolling to the top first means the pinned-strip state computed from scroll offsets
        // starts over for the new layout.
        scrollToTop();

        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        setContainerPadding(portrait);

        // Resets the highlight to the first tab, because the section offsets change with the
        // column count.
        selectTab(0);

        // Picks the column count computed in initViews and rebinds every row with it.
        playAdapter.setSpanCount(portrait ? portraitColumns : landscapeColumns);
        playAdapter.notifyDataSetChanged();

        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference is dropped after super.onDestroy. The image-filter click below
        // checks it for null before use.
        playPresenter = null;
        // Resets the saved practice tab to 0, so the next visit starts on the first tab.
        SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", 0);
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data and central C info are fetched on every resume, not only at creation, so changes
        // made on other pages appear when the user returns.
        playPresenter.loadPlayData();
        centralCPresenter.getCentralCInfo();
        scrollToTop();

        hideCameraButton();
    }

    @OnClick({R.id.img_head, R.id.img_camera, R.id.img_filter, R.id.layout_search, R.id.layout_fixed_search, R.id.tv_music_equipment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                finish();
                break;
            case R.id.img_camera:
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "拍照识谱"});
                // When access is refused, the click is tracked but nothing else happens.
                boolean hasPermission = AppUtils.checkAccess(this, "去练琴相机");
                if (!hasPermission) {
                    return;
                }
                // While this preference is false, an explanation dialog appears first, and its
                // confirm action leads to the same permission request. This method does not write
                // the preference.
                boolean isFirst = SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_camera");
                if (!isFirst) {
                    permissionDialog = new PermissionFirstClickDialog(this,
                            PermissionFirstClickDialog.PermissionFirstClickType.CAMERA,
                            () -> requestCameraPermission());
                    permissionDialog.setMessage(getString(R.string.permission_first_click_camera));
                    permissionDialog.show();
                } else {
                    requestCameraPermission();
                }
                break;
            case R.id.img_filter:
                if (playPresenter != null) {
                    playPresenter.loadPlayData();
                }

                break;
            case R.id.layout_fixed_search:
            case R.id.layout_search:
                startActivity(new Intent(this,
                        SearchActivity.class).putExtra("formPageName", "去练琴"));
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", "搜索"});
                break;
            case R.id.tv_music_equipment:
                // The dialog is created once and reused, so its selection listener is registered
                // only on the first click.
                if (categoryDialog == null) {
                    categoryDialog = new ModeSelectDialog(this);
                    categoryDialog.setOnModeSelectListener(musicLabel -> {
                        // Runs only after the label update returns user data. The dialog is
                        // closed, the user and label are cached, then the page and central C info
                        // are reloaded and the saved tab is reset to 0.
                        practiceModel.setMusicLabel2(musicLabel, data -> {
                            categoryDialog.dismiss();
                            UserCache.setUser(data);
                            UserCache.setMusicLabel(musicLabel);
                            SensorsUtils.refreshDisplayMusicLabel(true);
                            hideCameraButton();
                            playPresenter.loadPlayData();
                            centralCPresenter.getCentralCInfo();
                            SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", 0);
                        });
                    });
                }
                categoryDialog.show();
                break;
        }
    }

    /**
     * 点击 item 内的 Tab 回调
     */
    private void handleCategoryClick(int tabType, String eventContent, int lastCategoryHeight, int tabIndex) {

        // Until data arrives there is no category section to scroll to, and no analytics event is
        // sent either.
        if (typeCount <= 0) {
            return;
        }
        // Category types 1 to 3 and 11 to 13 scroll the list to their section. Types 101 and 102
        // instead swap the content of the recent/favourite card in place.
        if (tabType == 1 || tabType == 2 || tabType == 3) {
            scrollToCategory(lastCategoryHeight, tabIndex);
        } else if (tabType == 11 || tabType == 12 || tabType == 13) {
            scrollToCategory(lastCategoryHeight, tabIndex);
        } else if (tabType == 101) {
            // The swap is skipped when that tab is already shown. The card is assumed to be the
            // second-to-last row: with typeCount 4 the index is 2, and with a single row it falls
            // back to 0.
            if (tabType != playAdapter.getSelectedTab()) {
                int idx = typeCount > 1 ? typeCount - 2 : 0;
                ViewHolder viewHolder = (ViewHolder) recyclerPlay.findViewHolderForAdapterPosition(idx);
                // A holder is found only while the row is laid out; if it is off-screen, nothing
                // is swapped.
                if (viewHolder != null) {
                    playAdapter.showPracticeTab(viewHolder, playBean.getLastTrainMusicList());
                }
            }
        } else if (tabType == 102) {
            if (tabType != playAdapter.getSelectedTab()) {
                int idx = typeCount > 1 ? typeCount - 2 : 0;
                ViewHolder viewHolder = (ViewHolder) recyclerPlay.findViewHolderForAdapterPosition(idx);
                if (viewHolder != null) {
                    playAdapter.showFavoriteTab(viewHolder, playBean.getMyFavorite().getBookList());
                }
            }
        }

        // An empty event text skips tracking, whatever branch ran above.
        if (!TextUtils.isEmpty(eventContent)) {
            SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "去练琴页"}, new String[]{"$element_content", eventContent});
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void scrollToCategory(int lastCategoryHeight, int tabIndex) {
        // When all content fits on screen, no scroll or pinned-strip change is made, but the
        // adapter's inner tab still moves to the clicked index.
        boolean hasScroll = recyclerPlay.canScrollVertically(1) || recyclerPlay.canScrollVertically(-1);
        if (hasScroll) {
            // 程序主动滚动
            isProgrammaticScroll = true;
            // 滚动到指定的位置
            int height = DisplayUtils.dp2px(54) + lastCategoryHeight;
            // A negative offset puts the last row's top above the list top, so the category body
            // lands just below the pinned strip. For example, with 54 dp equal to 162 px and an
            // offset of 800 px, the offset is -962.
            layoutManager.scrollToPositionWithOffset(typeCount - 1, -height);
            // 处理选中状态
            selectTab(tabIndex);
            // 处理 嵌套tab 的展示和样式更新
            if (layoutSearch.getVisibility() == View.VISIBLE) {
                // The pinned strip is shown at once, because the resulting scroll may not cross
                // the threshold that updateTabByScroll uses.
                layoutSearch.setVisibility(View.GONE);
                layoutSwitch.setVisibility(View.GONE);
                layoutFixed.setVisibility(View.VISIBLE);
            }
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }

        // Keeps the tabs inside the list row in step with the pinned strip.
        if (playAdapter != null) {
            playAdapter.selectTab(tabIndex);
        }
    }

    /**
     * 主动滚动到顶部
     */
    private void scrollToTop() {
        // Uses the first visible row's top to decide whether a scroll is needed. Nothing happens
        // if that row's view is not available.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View viewByPosition = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (viewByPosition != null) {
            int top = viewByPosition.getTop();
            // The scroll is skipped only when row 0 is visible and its top is below the list edge.
            if (recyclerPlay != null && (firstVisibleItemPosition != 0 || top <= 0)) {
                recyclerPlay.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onPlayBeanChanged(PlayBean playBean) {
        // The bean is kept because later tab clicks read its recent-practice and favourite lists
        // from it.
        this.playBean = playBean;
        recyclerPlay.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The column count must be set before the new data binds, or the rows would lay out with a
        // stale count.
        playAdapter.setSpanCount(portrait ? portraitColumns : landscapeColumns);
        playAdapter.setPlayBean(playBean);
        playAdapter.setNewData(playBean.getTypeList());
        // A null type list gives typeCount 0, which turns off scroll tracking and category clicks.
        typeCount = playBean.getTypeList() != null ? playBean.getTypeList().size() : 0;
        if (playBean.getTypeList() != null) {
            // isShowMy becomes true only when the type list contains 2. With a null list it keeps
            // its previous value.
            isShowMy = playBean.getTypeList().contains(2);
        }
        // The tab list is rebuilt as a new list on each load, and the pinned adapter is given that
        // new instance.
        buildTabList();
        tabAdapter.setNewData(tabList);
        scrollToTop();
    }

    private void buildTabList() {
        // Without data the previous tab list stays in place.
        if (playBean == null) {
            return;
        }
        tabList = new ArrayList<>();
        ArrayList<CategoryBean> categoryList = playBean.getCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                CategoryBean cat = categoryList.get(i);
                TabBean tabBean = new TabBean();
                tabBean.setId(cat.getId());
                tabBean.setCategoryName(cat.getCategoryName());
                tabBean.setCategoryDesc(cat.getCategoryDesc());
                // The first category starts selected, which matches selectTab(0) after a
                // configuration change.
                tabBean.setSelected(i == 0);
                tabList.add(tabBean);
            }
        }
    }

    /**
     * 滚动效果处理
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateTabByScroll(boolean scrollingDown) {
        // Decides, from how far the last row has scrolled past the list top, whether the pinned
        // strip or the search bar is shown, and which tab is highlighted.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Holds how many pixels the last row's top sits above the list top. It stays 0 unless that
        // row is the first visible one.
        int violentCourtHeight = 0;
        // The pinned strip appears only after the last row has scrolled at least 45 dp under the
        // top.
        int halfOfSwitchTabHeight = DisplayUtils.dp2px(45F);
        if (firstVisibleItemPosition == (typeCount - 1)) {
            View viewByPosition = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (viewByPosition != null) {
                violentCourtHeight = Math.abs(viewByPosition.getTop());
            }
        }
        // A section becomes current once its start is within half the screen height (less 58 dp)
        // of the top. For example, a 2400 px screen at density 3 gives (2400 - 174) / 2 = 1113.
        int switchTabDis = (DisplayUtils.getScreenHeight(this) - DisplayUtils.dp2px(58F)) / 2;

        if (firstVisibleItemPosition >= (typeCount - 1)) {
            // 处理滚动时，Tab部分的展示和样式

            // 通过各分类的偏移量，得出各个tab的大致位置范围
            int materialFirstHeight = 0;
            int materialSecondHeight = 0;
            int materialThirdHeight = 0;
            // The offsets are cumulative section starts; the differences give section heights. For
            // example, [0, 1500, 2700, 3600] gives heights 1500, 1200 and 900, and a missing entry
            // leaves a height at 0.
            ArrayList<Integer> categoryOffsets = playAdapter.getCategoryOffsets();
            if (categoryOffsets.size() > 1) {
                materialFirstHeight = categoryOffsets.get(1);
            }
            if (categoryOffsets.size() > 2) {
                materialSecondHeight = categoryOffsets.get(2) - categoryOffsets.get(1);
            }
            if (categoryOffsets.size() > 3) {
                materialThirdHeight = categoryOffsets.get(3) - categoryOffsets.get(2);
            }

            FileLogger.debug("tester", "switchTabDis" + switchTabDis + "materialFirstHeight" + materialFirstHeight + "materialSecondHeight" + materialSecondHeight + "materialThirdHeight" + materialThirdHeight + "offset" + violentCourtHeight + "isFourthSelected" + isFourthTabSelected);
            // 开始置顶状态
            if (violentCourtHeight >= halfOfSwitchTabHeight) {
                // 最后一个 item
                if (layoutSearch.getVisibility() == View.VISIBLE) {
                    // 隐藏搜索，显示置顶条
                    layoutSearch.setVisibility(View.GONE);
                    layoutSwitch.setVisibility(View.GONE);
                    layoutFixed.setVisibility(View.VISIBLE);
                }
            } else {
                if (layoutSearch.getVisibility() == View.GONE) {
                    // 顶部搜索条显示，置顶条隐藏
                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutSwitch.setVisibility(View.GONE);
                    layoutFixed.setVisibility(View.GONE);
                    if (playAdapter != null) {
                        playAdapter.selectTab(0);
                        playAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The first callback after scrollToCategory is skipped, so the tab the user clicked is
            // not replaced by one worked out from a scroll still in progress.
            if (isProgrammaticScroll) {
                isProgrammaticScroll = false;
            } else {
                // With the example numbers, tab 0 covers offsets 135 to 386, tab 1 387 to 1586,
                // tab 2 1587 to 2486 and tab 3 from 2487 on. A zero section height closes the
                // range of the tab before it and disables the tabs after it.
                if (violentCourtHeight >= halfOfSwitchTabHeight && violentCourtHeight < (materialFirstHeight - switchTabDis)) {// 最上面的tab
                    if (!isFirstTabSelected) {
                        selectTab(0);
                        if (tabAdapter != null) {
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (materialFirstHeight != 0 && violentCourtHeight >= (materialFirstHeight - switchTabDis) && (materialSecondHeight == 0 || (violentCourtHeight < materialFirstHeight + materialSecondHeight - switchTabDis))) { // 第二个
                    // When scrolling up, the switch to this tab is allowed only if the tab above
                    // it is not already highlighted.
                    if (!isSecondTabSelected && (scrollingDown || !isFirstTabSelected)) {
                        selectTab(1);
                        if (tabAdapter != null) {
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (materialSecondHeight != 0 && (violentCourtHeight >= (materialFirstHeight + materialSecondHeight - switchTabDis) && (materialThirdHeight == 0 || (violentCourtHeight < materialFirstHeight + materialSecondHeight + materialThirdHeight - switchTabDis)))) { // 第三个
                    if (!isThirdTabSelected && (scrollingDown || !isSecondTabSelected)) {
                        selectTab(2);
                        if (tabAdapter != null) {
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (materialThirdHeight != 0 && violentCourtHeight >= (materialFirstHeight + materialSecondHeight + materialThirdHeight - switchTabDis)) { // 第四个
                    if (!isFourthTabSelected && (scrollingDown || !isThirdTabSelected)) {
                        selectTab(3);
                        if (tabAdapter != null) {
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            // Before the last row becomes the first visible one, the offset is always 0, so this
            // branch only restores the search bar when it is hidden.
            if (violentCourtHeight < halfOfSwitchTabHeight && layoutSearch.getVisibility() == View.GONE) {
                layoutSearch.setVisibility(View.VISIBLE);
                layoutSwitch.setVisibility(View.GONE);
                layoutFixed.setVisibility(View.GONE);
                if (playAdapter != null) {
                    playAdapter.selectTab(0);
                }
            }
        }
    }

    /**
     * Landscape gets 23 dp of side padding on each side; portrait has none.
     */
    private void setContainerPadding(boolean isVertical) {
        if (isVertical == true) {
            // 竖屏
            layoutContainer.setPadding(0, 0, 0, 0);
        } else {
            // 横屏
            layoutContainer.setPadding(DisplayUtils.dp2px(23), 0, DisplayUtils.dp2px(23), 0);
        }
    }

    /**
     * Only positions 0 to 3 update the flags. A higher index still updates the tab list, but
     * leaves the flags as they were.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                isFirstTabSelected = true;
                isSecondTabSelected = false;
                isThirdTabSelected = false;
                isFourthTabSelected = false;
                break;
            case 1:
                isFirstTabSelected = false;
                isSecondTabSelected = true;
                isThirdTabSelected = false;
                isFourthTabSelected = false;
                break;
            case 2:
                isFirstTabSelected = false;
                isSecondTabSelected = false;
                isThirdTabSelected = true;
                isFourthTabSelected = false;
                break;
            case 3:
                isFirstTabSelected = false;
                isSecondTabSelected = false;
                isThirdTabSelected = false;
                isFourthTabSelected = true;
                break;
        }

        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                tabList.get(i).setSelected(i == position);
            }
            // Tabs in the back half scroll the strip to its end, and the rest scroll it to its
            // start. With four tabs, positions 2 and 3 go to the end; with five, positions 2 to 4
            // do.
            if (position + 1 > (tabList.size() / 2)) {
                // 滚动到最后
                recyclerFixedTab.scrollToPosition(tabList.size() - 1);
            } else {
                // 滚动到头
                recyclerFixedTab.scrollToPosition(0);
            }

        }

    }

    /**
     * 打开作业列表
     */
    private void openExamList(String urlPrm) {
        // The latest central C availability goes with the homework page, and the tab parameter
        // picks which list it opens on.
        WebViewActivity.openWebViewWithQualify(this, WebUrl.EXAM_LIST.url, true, isCentralCAvailable, null, new String[][]{
                {"tab", urlPrm}
        });
    }

    /**
     * 中央 C 页面 逻辑
     */
    @Override
    public void showLoadError(String errorInfo) {
        // The central C view callbacks hand their messages to CentralCViewUtils with this activity
        // as the context.
        CentralCViewUtils.showLoadError(this, errorInfo);
    }

    @Override
    public void showSaveError(String errorInfo) {
        CentralCViewUtils.showSaveError(this, errorInfo);
    }


    @Override
    public void showFreqSaveSuccess(String message) {
        CentralCViewUtils.showFreqSaveSuccess(this, message);
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean centralCInfoBean) {
        // The info, even when null, is handed to the recorder first. Central C then counts as
        // available only when the switch is 1 and the check status is 0, and a null result marks
        // it unavailable.
        RecognizeRecorder.setCentralConfig(centralCInfoBean);
        // 根据返回数据更新中央C可用性状态
        if (centralCInfoBean != null) {
            isCentralCAvailable = (centralCInfoBean.getCenterCSwitch() == 1) && centralCInfoBean.getCheckStatus() == 0;
        } else {
            isCentralCAvailable = false;
        }
    }

    /**
     * 请求相机和存储权限，通过后打开拍照识谱
     */
    private void requestCameraPermission() {
        // requestEachCombined emits a single result for both permissions: granted only if both are
        // granted, and a rationale flag if any denial can still be asked about again. Otherwise
        // the user is sent to settings. The subscription is disposed at ON_DESTROY.
        new RxPermissions(this)
                .requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Permission permission) -> {
                    if (permission.granted) {
                        startActivity(new Intent(this, PhotoRecognitionActivityV2.class));
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils2.showShort("请同意打开相机和存储权限");
                    } else {
                        ToastUtils2.showShort("去设置中打开相机和存储权限");
                    }
                });
    }
}
