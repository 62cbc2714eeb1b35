/*
 * Drives the practice page: a vertical list of content sections fed by PlayPagePresenter, plus a
 * horizontal row of category tabs that follows the list's scroll position. onCreateView inflates
 * and binds the views, then initView builds the adapters, presenters and listeners. onResume asks
 * the presenters to reload, and onPlayBeanChanged rebuilds the list data, typeCount and the tab
 * list. Scrolling calls updateTabOnScroll, which swaps the search bar for the fixed tab row and
 * picks a tab from the category offsets that PlayAdapter reports. Tab clicks jump the list through
 * scrollToTabSection and set scrollingToTab, so that the scroll they cause does not reselect a
 * tab.
 */
package com.almeza.piano.module.practice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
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
import com.almeza.piano.module.centralc.CentralCViewUtils;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.play.PlayAdapter;
import com.almeza.piano.module.play.TabAdapter;
import com.almeza.piano.module.play.PlayDataListener;
import com.almeza.piano.module.play.PlayPagePresenter;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.practice.MusicLabelSwitcher;
import com.almeza.piano.module.practice.PracticePresenter;
import com.almeza.piano.module.practice.dialog.ModeSelectDialog;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;
import app.toast.ToastUtils2;

import java.util.ArrayList;

/**
 * Listens to both presenters: PlayDataListener delivers page data or the empty-state call, and
 * CentralCContract.View delivers central C info and load or save messages.
 */
@SuppressLint("NonConstantResourceId")
public class PlayFragment extends BaseFragment implements PlayDataListener, CentralCContract.View {

    private View rootView;
    private Activity activity;

    @BindView(R.id.recycler_play)
    RecyclerView recyclerPlay;
    @BindView(R.id.layout_fixed)
    RelativeLayout layoutFixed;
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;
    /**
     * Horizontal tab row inside layoutFixed, which is only made visible once the list has scrolled
     * past the search bar.
     */
    @BindView(R.id.recycler_fixed_tab)
    RecyclerView recyclerFixedTab;

    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.layout_empty)
    RelativeLayout layoutEmpty;
    @BindView(R.id.layout_switch)
    LinearLayout layoutSwitch;
    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.tv_music_equipment)
    TextView tvMusicEquipment;

    private PlayBean playBean;
    private TabAdapter tabAdapter;
    private PlayAdapter playAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Size of the current type list, and 0 until data arrives; scroll handling and tab actions do
     * nothing while it is 0 or less. The entry at index typeCount - 1 is treated as the one
     * holding the category sections that the tabs point at.
     */
    private int typeCount;
    /**
     * Grid column counts for each orientation, computed once in initView; the adapter gets one of
     * them as its span count when data arrives or the orientation changes.
     */
    private int portraitColumns;
    private int landscapeColumns;

    //判断当前的位置
    private boolean tabFirstSelected = false;
    /**
     * After selectTab is called with an index from 0 to 3, exactly one of these four flags is
     * true; updateTabOnScroll reads them to skip reselecting the current tab and to decide whether
     * the scroll direction allows moving forward.
     */
    private boolean tabSecondSelected = false;
    private boolean tabThirdSelected = false;
    private boolean tabFourthSelected = false;

    /**
     * Built by buildTabs from the category list; null before the first data, and an empty list
     * when the category list is empty.
     */
    private ArrayList<TabBean> tabList;

    private PlayPagePresenter playPresenter;
    private MusicLabelSwitcher materialPresenter;
    //中央C
    private CentralCPresenter centralCPresenter;
    private PermissionFirstClickDialog mDialog;
    /**
     * Passed to the exam list web page; starts true and is recomputed on every showCentralCInfo
     * call.
     */
    private boolean centralCEnabled = true;
    /**
     * True when the type list contains 2; forwarded as isShowMy when a material series is opened.
     */
    private boolean showMy = true;

    /**
     * Created on the first click and reused afterwards, so its mode listener is registered only
     * once.
     */
    private ModeSelectDialog switchMusicDialog;

    /**
     * Landscape gets 23 dp of horizontal padding on each side, and portrait resets it to zero, so
     * switching back removes the landscape padding.
     */
    private void applyContainerPadding(boolean isPortrait) {
        if (isPortrait) {
            layoutContainer.setPadding(0, 0, 0, 0);
        } else {
            layoutContainer.setPadding(DisplayUtils.dp2px(23), 0, DisplayUtils.dp2px(23), 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play, container, false);
        // Views must be bound before initView runs, because it configures the bound RecyclerViews.
        ButterKnife.bind(this, rootView);

        activity = getActivity();
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playPresenter is nulled here, which is why the empty-layout click checks it for null;
        // the saved tab index is reset to 0.
        playPresenter = null;
        SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", 0);
        // 关闭权限对话框
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads page data and central C info on every resume; the results come back through
        // onPlayBeanChanged or onTabSelected, and through showCentralCInfo.
        playPresenter.loadPlayData();
        centralCPresenter.getCentralCInfo();
        scrollToTop();
        hideCameraButton();
    }


    //隐藏相机按钮
    public void hideCameraButton() {
        imgCamera.setVisibility(View.GONE);
    }

    //初始化界面
    @SuppressLint({"WrongConstant", "NotifyDataSetChanged"})
    public void initView() {
        // The adapter is created first because the scroll listener, the callbacks and the tab
        // click handler below all use it.
        playAdapter = new PlayAdapter(activity);
        //区分当前横竖屏
        boolean isPortrait = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        applyContainerPadding(isPortrait);

        //计算GRID列数
        if (isPortrait) {
            // Integer division leaves whole columns only: for example, with a width of 1080 px,
            // dp45 at 135 px and dp64 at 192 px, (1080 - 135) / 192 = 945 / 192 = 4 columns.
            portraitColumns = (DisplayUtils.getScreenWidth(activity) - getResources().
                    getDimensionPixelSize(R.dimen.dp45)) / getResources()
                    .getDimensionPixelSize(R.dimen.dp64);
            landscapeColumns = (DisplayUtils.getScreenHeight(activity) - getResources()
                    .getDimensionPixelSize(R.dimen.dp92)) / getResources()
                    .getDimensionPixelSize(R.dimen.dp64);
        } else {
            // This branch swaps width and height. Assuming the screen size follows the current
            // orientation, each count is still measured along the side that is horizontal in that
            // orientation.
            portraitColumns = (DisplayUtils.getScreenHeight(activity) - getResources()
                    .getDimensionPixelSize(R.dimen.dp45)) / getResources()
                    .getDimensionPixelSize(R.dimen.dp64);
            landscapeColumns = (DisplayUtils.getScreenWidth(activity) - getResources()
                    .getDimensionPixelSize(R.dimen.dp92)) / getResources()
                    .getDimensionPixelSize(R.dimen.dp64);
        }

        //初始化presenter
        playPresenter = new PlayPagePresenter(this);
        centralCPresenter = new CentralCPresenter(this);

        // Declared as MusicLabelSwitcher and used here only for setMusicLabel2 when the instrument
        // is switched.
        materialPresenter = new PracticePresenter();
        layoutManager = new LinearLayoutManager(activity);
        recyclerPlay.setLayoutManager(layoutManager);
        recyclerPlay.setAdapter(playAdapter);
        // Only onScrolled does work: it ignores scrolls until data has arrived, then passes
        // whether the list moved toward its end (dy > 0).
        recyclerPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (typeCount <= 0) {
                    return;
                }

                updateTabOnScroll(dy > 0);
            }
        });
        // Routes actions from the list rows to navigation, section scrolling and tracking events.
        playAdapter.setCallback(new PlayAdapter.PlayActionListener() {
            @Override
            public void onCategoryTabClicked(int groupType, String eventName, int scrollY, int tabId) {
                PlayFragment.this.onPlayItemAction(groupType, eventName, scrollY, tabId);
            }

            @Override
            public void onFavoriteClicked() {
                // Label 4 maps to library type 11 and any other label to 2; onPracticeClicked uses
                // the same mapping and differs only in its PlayVoice extra.
                int musicMode = UserCache.getMusicLabel() == 4 ? 11 : 2;
                startActivity(new Intent(activity, MusicLibActivity.class)
                        .putExtra("type", musicMode)
                        .putExtra("PlayVoice", "002")

                );

            }

            @Override
            public void onTabChanged(int actionType) {
                // Action 101 opens the detail page with id -1 and a fixed name, 102 opens the
                // library with type 101, and any other value is ignored.
                switch (actionType) {
                    case 101:
                        startActivity(new Intent(activity, MusicDetailActivity.class)
                                .putExtra("name", "最近练习曲目")
                                .putExtra("id", -1L));
                        SensorsUtils.trackEvent("$AppClick",
                                new String[]{"$title", "去练琴页"},
                                new String[]{"$element_content", "最近练习查看更多"}
                        );
                        break;
                    case 102:
                        startActivity(new Intent(activity, MusicLibActivity.class).putExtra("type", 101));
                        SensorsUtils.trackEvent("$AppClick",
                                new String[]{"$title", "去练琴页"},
                                new String[]{"$element_content", "我的收藏查看更多"}
                        );
                        break;
                    default:
                }
            }

            @Override
            public void onHomeworkClicked(int tabId) {
                // Tab 1 opens the exam list on tab "0"; tabs 2 and 3 both open it on tab "1";
                // other ids do nothing.
                switch (tabId) {
                    case 1:
                        openExamList("0");
                        SensorsUtils.trackEvent("$AppClick",
                                new String[]{"$title", "去练琴页"},
                                new String[]{"$element_content", "做作业"}
                        );

                        break;
                    case 2:
                    case 3:
                        openExamList("1");
                        SensorsUtils.trackEvent("$AppClick",
                                new String[]{"$title", "去练琴页"},
                                new String[]{"$element_content", "查看全部"}
                        );
                        break;
                    default:
                }
            }

            @Override
            public void onMusicClicked(MusicBean musicBean) {
                // The track source is written onto the bean before it is handed to the classroom.
                musicBean.setTrackFrom("最近练习");
                ClassRoomActivity.enterClassRoom(activity, musicBean);
                SensorsUtils.trackEvent("$AppClick",
                        new String[]{"$title", "去练琴页"},
                        new String[]{"$element_content", "最近练习点击曲目"},
                        new String[]{"music_score_id", String.valueOf(musicBean.getId())},
                        new String[]{"music_score_name", musicBean.getMusicName()},
                        new String[]{"teaching_book_id", String.valueOf(musicBean.getBookId())},
                        new String[]{"teaching_book_name", musicBean.getBookName()}
                );

            }

            @Override
            public void onBookClicked(MaterialBean materialBean) {
                startActivity(new Intent(activity, MusicDetailActivity.class)
                        .putExtra("name", materialBean.getName())
                        .putExtra("id", materialBean.getId())
                );
                // Only an id above zero has its book id tracked; otherwise the event carries a
                // fixed collection name instead.
                if (materialBean.getId() > 0) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "我的收藏点击教材"},
                            new String[]{"teaching_book_id", String.valueOf(materialBean.getId())},
                            new String[]{"teaching_book_name", materialBean.getName()}
                    );
                } else {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "我的收藏点击教材"},
                            new String[]{"teaching_book_name", "收藏曲目"}
                    );
                }

            }

            @Override
            public void onMaterialClicked(int type, MaterialBean materialBean) {
                int musicType;
                String eventName = "";
                // Types 1, 2, 3, 11, 12 and 13 pass through unchanged with a tracking label. Any
                // other type becomes 101 and sends no event, because eventName stays empty.
                switch (type) {
                    case 1:
                        eventName = "钢琴考级教材点击系列";
                        musicType = 1;
                        break;
                    case 2:
                        eventName = "钢琴教材点击系列";
                        musicType = 2;
                        break;
                    case 3:
                        eventName = "钢琴流行专区点击系列";
                        musicType = 3;
                        break;
                    case 13:
                        eventName = "钢琴机构教材点击系列";
                        musicType = 13;
                        break;
                    case 11:
                        eventName = "古筝教材点击系列";
                        musicType = 11;
                        break;
                    case 12:
                        eventName = "古筝考级教材点击系列";
                        musicType = 12;
                        break;
                    default:
                        musicType = 101;
                }
                // isShowMy reflects the last data set received in onPlayBeanChanged.
                startActivity(new Intent(activity, MusicLibActivity.class)
                        .putExtra("isShowMy", showMy)
                        .putExtra("SeriesId", materialBean.getId())
                        .putExtra("SeriesName", materialBean.getName())
                        .putExtra("type", musicType)
                );
                if (!TextUtils.isEmpty(eventName)) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", eventName},
                            new String[]{"teaching_series_name", materialBean.getName()}
                    );
                }
            }

            @Override
            public void onPracticeClicked() {
                int musicMode = UserCache.getMusicLabel() == 4 ? 11 : 2;
                startActivity(new Intent(activity, MusicLibActivity.class)
                        .putExtra("type", musicMode)
                        .putExtra("PlayVoice", "001")
                );

            }
        });

        recyclerFixedTab.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        tabAdapter = new TabAdapter(activity, true);
        // Walks every tab: the others are deselected, and the clicked one, if it is not already
        // selected, is marked and the list jumps to its section through onPlayItemAction, using
        // the adapter's offset for that category id. Clicking the already selected tab only
        // refreshes the row.
        tabAdapter.setOnItemClickListener((viewHolder, tabBean, position) -> {
            for (int i = 0; i < tabList.size(); i++) {
                final TabBean bean = tabList.get(i);
                if (bean.getId() != tabBean.getId()) {
                    bean.setSelected(false);
                    continue;
                }

                if (bean.isSelected()) {
                    continue;
                }
                bean.setSelected(true);
                //滑动到对应的位置;
                final int offset = playAdapter.getCategoryOffset(bean.getId());
                onPlayItemAction(bean.getId(), bean.getCategoryDesc(), offset, position);
            }
            // A single notify after the loop redraws all the selection changes at once.
            tabAdapter.notifyDataSetChanged();
        });
        recyclerFixedTab.setAdapter(tabAdapter);

        //隐藏相机按钮
        hideCameraButton();
    }

    private void openExamList(String tab) {
        // Adds the tab query parameter, and passes centralCEnabled as it stood after the last
        // showCentralCInfo call.
        WebViewActivity.openWebViewWithQualify(activity, WebUrl.EXAM_LIST.url, true, centralCEnabled, null, new String[][]{{"tab", tab}});
    }

    // 横竖屏切换时调用
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns to the top and the first tab, then uses the column count precomputed for the new
        // orientation; the counts are not recomputed here.
        scrollToTop();
        final boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        applyContainerPadding(isPortrait);
        selectTab(0);

        playAdapter.setSpanCount(isPortrait ? portraitColumns : landscapeColumns);
        playAdapter.notifyDataSetChanged();

        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    // 监听滚动事件,按照规则切换tab
    @SuppressLint("NotifyDataSetChanged")
    private void updateTabOnScroll(boolean totalOffset) {
        //找到当前的play_type的index
        int index = layoutManager.findFirstVisibleItemPosition();
        // Half of maxTabHeight (screen height minus 58 dp) becomes switchTabDis; itemHeight (45
        // dp) is how far the last entry must scroll before the fixed tab row replaces the search
        // bar.
        int itemHeight = DisplayUtils.dp2px(45);
        int maxTabHeight = DisplayUtils.getScreenHeight(activity) - DisplayUtils.dp2px(58);

        //如果index来到倒数第一个typeITem
        int off = 0;
        // off is measured only when the last type entry is the first visible item; otherwise it
        // stays 0.
        if (index == typeCount - 1) {
            View view = layoutManager.findViewByPosition(index);
            if (view != null) {
                off = Math.abs(view.getTop());
            }
        }
        int switchTabDis = maxTabHeight / 2;
        if (index >= typeCount - 1) {
            final ArrayList<Integer> offsets = playAdapter.getCategoryOffsets();
            //获取各分类的高度
            int materialFirstHeight = offsets.size() > 1 ? offsets.get(1) : 0;
            int materialSecondHeight = offsets.size() > 2 ? offsets.get(2) - offsets.get(1) : 0;
            int materialThirdHeight = offsets.size() > 3 ? offsets.get(3) - offsets.get(2) : 0;

            FileLogger.debug("xiaoming", "switchTabDis" + switchTabDis + "materialFirstHeight" + materialFirstHeight + "materialSecondHeight" + materialSecondHeight + "materialThirdHeight" + materialThirdHeight + "offset" + off + "isFourthSelected" + tabFourthSelected);

            //切换搜索栏
            if (off >= itemHeight) {
                if (layoutSearch.getVisibility() == View.VISIBLE) {
                    layoutSearch.setVisibility(View.GONE);
                    layoutSwitch.setVisibility(View.GONE);
                    layoutFixed.setVisibility(View.VISIBLE);
                }
            } else {
                if (layoutSearch.getVisibility() == View.GONE) {
                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutSwitch.setVisibility(View.GONE);
                    layoutFixed.setVisibility(View.GONE);
                    if (this.playAdapter != null) {
                        this.playAdapter.selectTab(0);
                        this.playAdapter.notifyDataSetChanged();
                    }
                }
            }

            //点击tab引起的滚动不再切换tab
            if (scrollingToTab) {
                scrollingToTab = false;
                return;
            }

            //切换tab
            if (off >= itemHeight && off < materialFirstHeight - switchTabDis) {
                if (!tabFirstSelected) {
                    // 选中第一个Tab
                    selectTab(0);
                    RecyclerView.Adapter adapter = tabAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            // When the second height is 0 there is no upper boundary, so this tab covers
            // everything past its start.
            if (materialFirstHeight != 0 && off >= materialFirstHeight - switchTabDis && (materialSecondHeight == 0 || off < materialFirstHeight + materialSecondHeight - switchTabDis)) {
                //选中第2个Tab
                if (!tabSecondSelected && (totalOffset || !tabFirstSelected)) {
                    selectTab(1);
                    RecyclerView.Adapter adapter = tabAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            if (materialSecondHeight != 0 && off >= materialFirstHeight + materialSecondHeight - switchTabDis && (materialThirdHeight == 0 || off < materialFirstHeight + materialSecondHeight + materialThirdHeight - switchTabDis)) {
                // 选中第3个Tab
                if (!tabThirdSelected && (totalOffset || !tabSecondSelected)) {
                    selectTab(2);
                    RecyclerView.Adapter adapter = tabAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            //选中第4个Tab
            if (materialThirdHeight != 0 && off >= materialFirstHeight + materialSecondHeight + materialThirdHeight - switchTabDis && !tabFourthSelected && (totalOffset || !tabThirdSelected)) {
                selectTab(3);
                RecyclerView.Adapter adapter = tabAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }
        //切换搜索栏
        if (off >= itemHeight || layoutSearch.getVisibility() != View.GONE) {
            return;
        }
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSwitch.setVisibility(View.GONE);
        layoutFixed.setVisibility(View.GONE);
        PlayAdapter playAdapter = this.playAdapter;
        if (playAdapter != null) {
            playAdapter.selectTab(0);
        }
    }

    /**
     * Keeps the four flags and tabList in step; an index outside 0 to 3 leaves the flags
     * unchanged. The caller must notify tabAdapter. The row scrolls to its end for an index in the
     * upper half: with 4 tabs, index 1 gives 2 > 2 (false, scroll to start), and index 2 gives 3 >
     * 2 (scroll to end).
     */
    private void selectTab(int selectIndex) {
        switch (selectIndex) {
            case 0:
                tabFirstSelected = true;
                tabSecondSelected = false;
                tabThirdSelected = false;
                tabFourthSelected = false;
                break;
            case 1:
                tabFirstSelected = false;
                tabSecondSelected = true;
                tabThirdSelected = false;
                tabFourthSelected = false;
                break;
            case 2:
                tabFirstSelected = false;
                tabSecondSelected = false;
                tabThirdSelected = true;
                tabFourthSelected = false;
                break;
            case 3:
                tabFirstSelected = false;
                tabSecondSelected = false;
                tabThirdSelected = false;
                tabFourthSelected = true;
                break;
            default:
        }
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                TabBean tabBean = tabList.get(i);
                tabBean.setSelected(i == selectIndex);
            }
            if (selectIndex + 1 > tabList.size() / 2) {
                recyclerFixedTab.scrollToPosition(tabList.size() - 1);
            } else {
                recyclerFixedTab.scrollToPosition(0);
            }
        }
    }

    /**
     * A single handler for the search, instrument switch, camera and empty-state views; the cases
     * are chosen by view id.
     */
    @OnClick({R.id.layout_search, R.id.et_search, R.id.tv_music_equipment, R.id.layout_switch, R.id.img_camera, R.id.layout_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
            case R.id.et_search:
                startActivity(new Intent(activity, SearchActivity.class).putExtra("formPageName", "去练琴"));
                SensorsUtils.trackEvent("$AppClick",
                        new String[]{"$title", "去练琴页"},
                        new String[]{"$element_content", "搜索"}
                );

                break;
            case R.id.tv_music_equipment:
            case R.id.layout_switch:
                //切换乐器选择
                if (switchMusicDialog == null) {
                    switchMusicDialog = new ModeSelectDialog(activity);
                    switchMusicDialog.setOnModeSelectListener(mode -> {
                        // On success the dialog closes, the returned user and the new label are
                        // stored, and page data and central C info are reloaded, so the list
                        // reflects the new instrument.
                        materialPresenter.setMusicLabel2(mode, user -> {
                            //切换标签成功
                            switchMusicDialog.dismiss();
                            UserCache.setUser(user);
                            UserCache.setMusicLabel(mode);
                            SensorsUtils.refreshDisplayMusicLabel(true);
                            hideCameraButton();

                            //刷新界面
                            playPresenter.loadPlayData();
                            centralCPresenter.getCentralCInfo();

                            //重置选中的tab
                            SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", 0);

                        });
                    });
                }
                switchMusicDialog.show();
                break;
            //刷新
            case R.id.layout_empty:
                // playPresenter is null after onDestroy.
                if (playPresenter != null) {
                    playPresenter.loadPlayData();
                }
                break;
            case R.id.img_camera:
                SensorsUtils.trackEvent("$AppClick",
                        new String[]{"$title", "去练琴页"},
                        new String[]{"$element_content", "拍照识谱"}
                );

                // Continues only when AppUtils.checkPermission passes. While the stored
                // first-click flag is false, an explanation dialog is shown with
                // requestCameraPermission as its callback; otherwise the request is made directly.
                if (AppUtils.checkPermission(activity, "去练琴相机")) {
                    if (!SharedPrefsManager.getInstance().
                            getBoolean("key_is_first_click_permission_camera")) {
                        // 首次点击权限：展示权限提示框
                        mDialog = new PermissionFirstClickDialog(activity,
                                PermissionFirstClickDialog.
                                        PermissionFirstClickType.CAMERA,
                                this::requestCameraPermission);
                        mDialog.setMessage(getString(R.string.permission_message_text_camera));
                        mDialog.show();
                    } else {
                        requestCameraPermission();
                    }
                }
                break;
            default:
        }
    }

    /**
     * requestEachCombined emits one combined result for camera and storage: granted only when both
     * are granted; otherwise rationale is true when a denied permission can still be asked again.
     * The subscription is disposed at ON_DESTROY.
     */
    private void requestCameraPermission() {
        //请求权限
        new RxPermissions(this)
                .requestEachCombined(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 相机与存储权限申请成功
                        startActivity(new Intent(activity, PhotoRecognitionActivityV2.class));
                    }
                    // 用户拒绝，但仍可再次请求
                    else if (permission.shouldShowRequestPermissionRationale) {
                        // 请同意打开相机和存储权限
                        ToastUtils2.showShort("请同意打开相机和存储权限");
                    } else {
                        // 去设置中打开相机和存储权限
                        ToastUtils2.showShort("去设置中打开相机和存储权限");
                    }

                });
    }

    /**
     * Does nothing when no view is laid out, for example before data arrives, or when item 0
     * already sits below the top edge; otherwise it smooth-scrolls to position 0.
     */
    private void scrollToTop() {
        //滚动到顶部
        final int position = layoutManager.findFirstVisibleItemPosition();
        final View topView = layoutManager.findViewByPosition(position);
        if (topView == null) {
            return;
        }
        final int top = topView.getTop();
        if (recyclerPlay == null) {
            return;
        }
        if (position == 0 && top > 0) {
            return;
        }
        recyclerPlay.smoothScrollToPosition(0);
    }

    /**
     * Swaps the list for the empty layout; tapping that layout calls loadPlayData again.
     */
    @Override
    public void onTabSelected(int code, String msg) {
        recyclerPlay.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);

    }

    /**
     * Group types 1, 2, 3, 11, 12 and 13 scroll to a category section. Types 101 and 102 swap the
     * content of the holder at typeCount - 2, unless the adapter already shows that tab. A
     * tracking event is sent whenever eventName is not empty.
     */
    private void onPlayItemAction(int groupType, String eventName, int scrollY, int tabId) {
        if (typeCount <= 0) {
            return;
        }

        switch (groupType) {
            case 1:
            case 2:
            case 3:
            case 11:
            case 12:
            case 13:
                scrollToTabSection(scrollY, tabId);
                break;
            case 102:
                if (groupType == playAdapter.getSelectedTab()) {
                    break;
                }
                // For example, typeCount 5 targets position 3, and typeCount 1 targets 0; a holder
                // that is not laid out yields null, and the tab is then left unchanged.
                final int firstPosition = typeCount > 1 ? typeCount - 2 : 0;
                final ViewHolder firstHolder = (ViewHolder) recyclerPlay.findViewHolderForAdapterPosition(firstPosition);
                if (firstHolder != null) {
                    // playBean is set here, because typeCount > 0 is only reached after
                    // onPlayBeanChanged has run.
                    playAdapter.showFavoriteTab(firstHolder, playBean.getMyFavorite().getBookList());
                }
                break;
            case 101:
                if (groupType == playAdapter.getSelectedTab()) {
                    break;
                }
                final int secondPosition = typeCount > 1 ? typeCount - 2 : 0;
                final ViewHolder secondHolder = (ViewHolder) recyclerPlay.findViewHolderForAdapterPosition(secondPosition);
                if (secondHolder != null) {
                    playAdapter.showPracticeTab(secondHolder, playBean.getLastTrainMusicList());
                }
                break;
            default:
        }

        if (!TextUtils.isEmpty(eventName)) {
            SensorsUtils.trackEvent("$AppClick",
                    new String[]{"$title", "去练琴页"},
                    new String[]{"$element_content", eventName}
            );
        }
    }

    /**
     * Set before a programmatic jump and cleared by the next updateTabOnScroll call that reaches
     * the last type entry.
     */
    private boolean scrollingToTab = false;

    @SuppressLint("NotifyDataSetChanged")
    private void scrollToTabSection(int sectionTop, int tabType) {
        // Jumps only when the list can scroll in either direction, placing the last type entry's
        // top (sectionTop + 54 dp) above the list's top. For example, sectionTop 1600 with 54 dp =
        // 162 px gives an offset of -1762, past the fixed-row threshold.
        if (recyclerPlay.canScrollVertically(1) || recyclerPlay.canScrollVertically(-1)) {
            scrollingToTab = true;
            final int top = DisplayUtils.dp2px(54);
            layoutManager.scrollToPositionWithOffset(typeCount - 1, -(top + sectionTop));
            selectTab(tabType);
            if (layoutSearch.getVisibility() == View.VISIBLE) {
                layoutSearch.setVisibility(View.GONE);
                layoutSwitch.setVisibility(View.GONE);
                layoutFixed.setVisibility(View.VISIBLE);
            }

            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }

        // The adapter's selected tab is updated even when the list cannot scroll.
        if (playAdapter != null) {
            playAdapter.selectTab(tabType);
        }
    }

    @Override
    public void onPlayBeanChanged(PlayBean playBean) {
        // Order matters: the span count is set before the new data, and typeCount is taken from
        // the same type list the adapter receives.
        this.playBean = playBean;
        recyclerPlay.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);

        boolean isPortrait = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        int spanCount = isPortrait ? portraitColumns : landscapeColumns;
        playAdapter.setSpanCount(spanCount);
        playAdapter.setPlayBean(playBean);
        playAdapter.setNewData(playBean.getTypeList());
        typeCount = playBean.getTypeList() != null ? playBean.getTypeList().size() : 0;
        if (playBean.getTypeList() != null) {
            // showMy keeps its previous value when the type list is null.
            showMy = playBean.getTypeList().contains(2);
        }

        // The tabs are rebuilt from the new categories, and scrollToTop then returns the list to
        // the top.
        buildTabs();
        tabAdapter.setNewData(tabList);
        scrollToTop();
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean centralCInfoBean) {
        // The info is passed to the recorder as received, even when null. centralCEnabled becomes
        // true only when the switch is 1 and the check status is 0; anything else, including null,
        // turns it off.
        RecognizeRecorder.setCentralConfig(centralCInfoBean);
        if (centralCInfoBean != null && centralCInfoBean.getCenterCSwitch() == 1) {
            centralCEnabled = centralCInfoBean.getCheckStatus() == 0;
        } else {
            centralCEnabled = false;
        }
    }

    @Override
    public void showFreqSaveSuccess(String msg) {
        // The three message callbacks all delegate to CentralCViewUtils with this fragment.
        CentralCViewUtils.showFreqSaveSuccess(this, msg);
    }

    @Override
    public void showLoadError(String msg) {
        CentralCViewUtils.showLoadError(this, msg);
    }

    @Override
    public void showSaveError(String msg) {
        CentralCViewUtils.showSaveError(this, msg);
    }

    /**
     * Copies the id, name and description of each category into a new tab and marks the first one
     * selected. The four scroll flags are not touched, so they keep their previous values; with no
     * categories, tabList ends up empty.
     */
    private void buildTabs() {
        if (playBean == null) {
            return;
        }
        tabList = new ArrayList<>();
        final ArrayList<CategoryBean> list = playBean.getCategoryList();
        if (list == null || list.size() <= 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final CategoryBean item = list.get(i);
            TabBean tab = new TabBean();
            tab.setId(item.getId());
            tab.setCategoryName(item.getCategoryName());
            tab.setCategoryDesc(item.getCategoryDesc());
            tab.setSelected(i == 0);
            tabList.add(tab);
        }
    }
}
