/*
 * Runs the practice page: it loads the page's data through PlayPagePresenter, shows it as vertical
 * sections in PlayAdapter, and mirrors the category list in a horizontal tab strip that can be
 * pinned at the top. onCreateView binds the views and runs initView before anything else, because
 * initView creates the adapters and presenters that onResume, onPlayBeanChanged and
 * onConfigurationChanged use. Results arrive through the listener callbacks: onPlayBeanChanged
 * rebuilds the list and the tabs, and showCentralCInfo sets whether the exam list is enabled.
 * While the list scrolls, updateFixedTab swaps the search header for the fixed tab strip and keeps
 * the selected tab in step with the scroll offset. Tapping a tab runs the reverse path through
 * handleCategoryClick and scrollToSection, which jump the list to that category.
 */
package com.almeza.piano.module.practice.fragment;

import android.Manifest;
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
import androidx.annotation.Nullable;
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
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.centralc.CentralCViewUtils;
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
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;
import app.toast.ToastUtils2;

import java.util.ArrayList;

/**
 * Acts as the view for both presenters: PlayPagePresenter reports data through PlayDataListener,
 * and CentralCPresenter reports config and errors through CentralCContract.View.
 */
@SuppressLint("NonConstantResourceId")
public class NewPracticeFragment extends BaseFragment implements PlayDataListener, CentralCContract.View {
    private View rootView;
    /**
     * Host activity captured in onCreateView before initView runs; it is the context for every
     * Intent, adapter, dialog and screen-size lookup.
     */
    private Activity activity;
    /**
     * Starts true and is only changed by showCentralCInfo; openExamList passes it on to the web
     * view.
     */
    private boolean examEnabled = true;
    private PlayAdapter playAdapter;
    private TabAdapter tabAdapter;
    private PlayPagePresenter playPresenter;
    private CentralCPresenter centralCPresenter;
    /**
     * Both column counts are worked out once in initView, so rotating only has to pick one of them
     * instead of measuring again.
     */
    private int portraitColumns;
    private int landscapeColumns;
    /**
     * Vertical manager of the main list, shared by scrollToTop, updateFixedTab and
     * scrollToSection.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Built on the first switch click and reused afterwards, so its listener is attached only
     * once.
     */
    private ModeSelectDialog selectDialog;
    /**
     * Latest page data, null until the first onPlayBeanChanged; buildTabList and the 101/102
     * branches of handleCategoryClick read from it.
     */
    private PlayBean playBean;
    private PermissionFirstClickDialog permissionDialog;
    /**
     * Only used to switch the music label from the mode dialog.
     */
    private MusicLabelSwitcher materialLoader;
    /**
     * Rebuilt on every data load and handed to tabAdapter, so selectTab and the tab click listener
     * change the same items the strip displays.
     */
    private ArrayList<TabBean> tabList;

    /**
     * Mirrors which of the first four fixed tabs is selected; selectTab keeps at most one of them
     * true, and updateFixedTab reads them to skip repeated selections and to decide selection by
     * scroll direction.
     */
    private boolean tab0Selected = false;
    private boolean tab1Selected = false;
    private boolean tab2Selected = false;
    private boolean tab3Selected = false;
    /**
     * Passed as "isShowMy" when a material card opens the library; set from whether the type list
     * contains 2.
     */
    private boolean showMyFavorite = true;
    /**
     * Set only by scrollToSection and cleared by updateFixedTab, and only on its last-section
     * path, so it skips exactly one selection pass there.
     */
    private boolean scrollingToTab = false; // 是否正在滚动到某个section
    /**
     * Number of sections in the main list; while it is 0 both the scroll sync and category clicks
     * do nothing, and index typeCount - 1 is the item that holds the category offsets.
     */
    private int typeCount;


    /**
     * Called with the orientation: portrait (true) gets no side padding, landscape gets 23dp on
     * the left and right.
     */
    private void setContainerPadding(boolean b) {
        if (b) {
            layoutContainer.setPadding(0, 0, 0, 0);
        } else {
            layoutContainer.setPadding(DisplayUtils.dp2px(23), 0, DisplayUtils.dp2px(23), 0);
        }
    }

    /**
     * requestEachCombined emits a single Permission for both requests, granted only when both are
     * granted. The rationale flag covers a plain denial, and the last branch covers a denial where
     * the system will not ask again, so the user is sent to settings. AutoDispose ends the
     * subscription at ON_DESTROY, so a late answer does not start an activity from a destroyed
     * fragment.
     */
    private void requestCameraPermission() {
        new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).as(
                com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                            if (permission.granted) {
                                startActivity(new Intent(activity, PhotoRecognitionActivityV2.class));
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils2.showShort("请同意打开相机和存储权限");
                            } else {
                                ToastUtils2.showShort("去设置中打开相机和存储权限");
                            }
                        }
                );
    }

    /**
     * When nothing is laid out, findFirstVisibleItemPosition gives no position, findViewByPosition
     * returns null, and nothing happens. The only case that is skipped is item 0 showing with its
     * top below the list top.
     */
    private void scrollToTop() {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstItemView = layoutManager.findViewByPosition(firstItemPosition);
        if (firstItemView != null) {
            int firstItemTop = firstItemView.getTop();
            if (recyclerPlay != null && (firstItemPosition != 0 || firstItemTop <= 0)) {
                recyclerPlay.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Returns early and keeps the old list while no data has arrived; with data but no categories
     * it leaves an empty list rather than null. Each category becomes one TabBean with the same
     * id, name and description, and only the first is selected.
     */
    private void buildTabList() {
        if (playBean == null) return;
        tabList = new ArrayList<>();
        ArrayList<CategoryBean> list = playBean.getCategoryList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CategoryBean categoryBean = list.get(i);
                TabBean tabBean = new TabBean();
                tabBean.setId(categoryBean.getId());
                tabBean.setCategoryName(categoryBean.getCategoryName());
                tabBean.setCategoryDesc(categoryBean.getCategoryDesc());
                tabBean.setSelected(i == 0);
                tabList.add(tabBean);
            }
        }
    }

    // 隐藏相机按钮
    public void hideCameraButton() {
        // Called from initView, onResume and after a label switch, so each of those paths leaves
        // the button gone.
        imgCamera.setVisibility(View.GONE);
    }

    @SuppressLint({"WrongConstant", "NotifyDataSetChanged"})
    public void initView() {
        playAdapter = new PlayAdapter(activity);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setContainerPadding(isPortrait);
        if (isPortrait) {
            // Integer division gives whole columns: with a width of 1080px, 40px of padding and a
            // 200px item space, (1080 - 40) / 200 = 5. Each orientation's count takes the screen
            // edge that will be horizontal in that orientation, so width and height swap between
            // the two branches.
            portraitColumns = (DisplayUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.list_padding_leftright) ) / getResources().getDimensionPixelSize(R.dimen.item_space);
            landscapeColumns = (DisplayUtils.getScreenHeight(activity) - getResources().getDimensionPixelSize(R.dimen.list_padding_end)) / getResources().getDimensionPixelSize(R.dimen.item_space);
        } else {
            portraitColumns = (DisplayUtils.getScreenHeight(activity) - getResources().getDimensionPixelSize(R.dimen.list_padding_leftright)) / getResources().getDimensionPixelSize(R.dimen.item_space);
            landscapeColumns = (DisplayUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.list_padding_end)) / getResources().getDimensionPixelSize(R.dimen.item_space);
        }
        playPresenter = new PlayPagePresenter(this);
        centralCPresenter = new CentralCPresenter(this);
        materialLoader = new PracticePresenter();
        layoutManager = new LinearLayoutManager(activity);
        recyclerPlay.setLayoutManager(layoutManager);
        recyclerPlay.setAdapter(playAdapter);
        recyclerPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll events that arrive before any data are ignored; positive dy means the
                // content is moving up, that is, the user is scrolling down the list.
                if (typeCount <= 0) return;
                boolean isScrollingDown = dy > 0;
                updateFixedTab(isScrollingDown);
            }
        });
        playAdapter.setCallback(new PlayAdapter.PlayActionListener() {

            @Override
            public void onCategoryTabClicked(int type, String trackDesc, int height, int position) {
                handleCategoryClick(type, trackDesc, height, position);
            }

            @Override
            public void onMaterialClicked(int cardType, MaterialBean material) {
                // Each known card type maps to the same library type and gets its own analytics
                // label; any other card opens type 101 and leaves trackDesc empty, so no event is
                // sent.
                int iType = 12;
                String trackDesc = "";
                if (cardType == 2) {
                    trackDesc = "钢琴教材点击系列";
                    iType = 2; // 钢琴教材
                } else if (cardType == 1) {
                    trackDesc = "钢琴考级教材点击系列";
                    iType = 1; // 钢琴考级
                } else if (cardType == 3) {
                    trackDesc = "钢琴流行专区点击系列";
                    iType = 3; // 流行专区
                } else if (cardType == 13) {
                    trackDesc = "钢琴机构教材点击系列";
                    iType = 13; // 钢琴机构教材
                } else if (cardType == 11) {
                    trackDesc = "古筝教材点击系列";
                    iType = 11; // 古筝教材
                } else if (cardType == 12) {
                    trackDesc = "古筝考级教材点击系列";
                    iType = 12; // 古筝考级教材
                } else {
                    iType = 101;
                }
                startActivity(new Intent(activity, MusicLibActivity.class)
                        .putExtra("isShowMy", showMyFavorite)
                        .putExtra("SeriesId", material.getId())
                        .putExtra("SeriesName", material.getName())
                        .putExtra("type", iType));
                if (!TextUtils.isEmpty(trackDesc)) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", trackDesc},
                            new String[]{"teaching_series_name", material.getName()}
                    );
                }
            }

            @Override
            public void onPracticeClicked() {
                // Label 4 selects type 11 and every other label selects type 2; the practice and
                // favorite entries differ only in their PlayVoice code.
                int practiceType = UserCache.getMusicLabel() == 4 ? 11 : 2;
                startActivity(new Intent(activity, MusicLibActivity.class)
                        .putExtra("type", practiceType)
                        .putExtra("PlayVoice", "001"));
            }

            @Override
            public void onFavoriteClicked() {
                int practiceType = UserCache.getMusicLabel() == 4 ? 11 : 2;
                startActivity(new Intent(activity, MusicLibActivity.class)
                        .putExtra("type", practiceType)
                        .putExtra("PlayVoice", "002"));
            }

            @Override
            public void onTabChanged(int index) {
                // 101 is "see more" on recent practice, opened as a detail page with id -1; 102 is
                // "see more" on favorites; any other index is ignored.
                if (index == 101) {
                    startActivity(new Intent(activity, MusicDetailActivity.class)
                            .putExtra("name", "最近练习曲目")
                            .putExtra("id", -1L)
                    );
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页",},
                            new String[]{"$element_content", "最近练习查看更多"}
                    );
                } else if (index == 102) {
                    startActivity(new Intent(activity, MusicLibActivity.class)
                            .putExtra("type", 101)
                    );
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "我的收藏查看更多"}
                    );
                }
            }

            @Override
            public void onHomeworkClicked(int type) {
                // Type 1 opens the exam list on tab "0", types 2 and 3 both open tab "1", and
                // other types do nothing.
                if (type == 1) {
                    openExamList("0");
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "做作业"}
                    );
                } else if (type == 2) {
                    openExamList("1");
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "查看全部"}
                    );
                } else if (type == 3) {
                    openExamList("1");
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "查看全部"}
                    );
                }
            }

            @Override
            public void onMusicClicked(MusicBean bean) {
                // The source is tagged on the bean before it is handed to the classroom.
                bean.setTrackFrom("最近练习");
                ClassRoomActivity.enterClassRoom(activity, bean);
                SensorsUtils.trackEvent("$AppClick",
                        new String[]{"$title", "去练琴页"},
                        new String[]{"$element_content", "最近练习点击曲目"},
                        new String[]{"music_score_id", String.valueOf(bean.getId())},
                        new String[]{"music_score_name", bean.getMusicName()},
                        new String[]{"teaching_book_id", String.valueOf(bean.getBookId())},
                        new String[]{"teaching_book_name", bean.getBookName()}
                );
            }

            @Override
            public void onBookClicked(MaterialBean bean) {
                startActivity(new Intent(activity, MusicDetailActivity.class)
                        .putExtra("name", bean.getName())
                        .putExtra("id", bean.getId())
                );
                // A positive id is logged as a real book; otherwise the entry is logged as the
                // favorite-tunes bucket with no book id.
                if (bean.getId() > 0) {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "我的收藏点击教材"},
                            new String[]{"teaching_book_id", String.valueOf(bean.getId())},
                            new String[]{"teaching_book_name", bean.getName()}
                    );
                } else {
                    SensorsUtils.trackEvent("$AppClick",
                            new String[]{"$title", "去练琴页"},
                            new String[]{"$element_content", "我的收藏点击教材"},
                            new String[]{"teaching_book_name", "收藏曲目"}
                    );
                }
            }

        });


        // The pinned strip scrolls horizontally; its adapter is created with true, unlike
        // PlayAdapter, which also draws tabs inside the list.
        recyclerFixedTab.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(activity, true);
        // Matches by id, not by position. The clicked tab is selected and every other tab cleared,
        // and scrolling happens only when the clicked tab was not already selected, so tapping the
        // current tab just redraws. The scroll target is that category's offset inside the last
        // section.
        tabAdapter.setOnItemClickListener((holder, item, positionAbsolute) -> {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).getId() == item.getId()) {
                    if (!tabList.get(i).isSelected()) {
                        tabList.get(i).setSelected(true);
                        int height = playAdapter.getCategoryOffset(item.getId());
                        handleCategoryClick(tabList.get(i).getId(), tabList.get(i).getCategoryDesc(), height, positionAbsolute);
                    }
                } else {
                    tabList.get(i).setSelected(false);
                }
            }
            tabAdapter.notifyDataSetChanged();
        });

        recyclerFixedTab.setAdapter(tabAdapter);

        hideCameraButton();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scrollToTop();
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setContainerPadding(isPortrait);
        selectTab(0);
        playAdapter.setSpanCount(isPortrait ? portraitColumns : landscapeColumns);
        playAdapter.notifyDataSetChanged();
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ButterKnife has to bind before initView, because initView touches the bound views;
        // activity is captured first for the same reason.
        rootView = inflater.inflate(R.layout.fragment_new_practice, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stores 0 under the practice-tab key, as the label switch does, and dismisses an open
        // permission dialog so it does not outlive the fragment.
        super.onDestroy();
        // The retry click and the mode switch callback check playPresenter for null, but onResume
        // uses it without a check.
        playPresenter = null;
        SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", 0);
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Both requests run on every resume, so data and config are fetched again each time the
        // page comes back; the results arrive in onPlayBeanChanged and showCentralCInfo.
        super.onResume();
        playPresenter.loadPlayData();
        centralCPresenter.getCentralCInfo();
        scrollToTop();
        hideCameraButton();
    }

    @OnClick({R.id.layout_search, R.id.layout_search_fix, R.id.img_camera, R.id.layout_switch, R.id.laytout_error})
    public void onViewClicked(View view) {
        // Both search bars open the same page, tagged "去练琴" as the source page.
        switch (view.getId()) {
            case R.id.layout_search_fix:
            case R.id.layout_search: {
                startActivity(new Intent(activity, SearchActivity.class).putExtra("formPageName", "去练琴"));
                SensorsUtils.trackEvent("$AppClick",
                        new String[]{"$title", "去练琴页"},
                        new String[]{"$element_content", "搜索"}
                );
            }
            break;
            case R.id.layout_switch: {
                // The callback fires after the label change has been saved. It closes the dialog,
                // updates the cached user and label, and only then asks both presenters to reload
                // and resets the stored tab to 0.
                if (selectDialog == null) {
                    selectDialog = new ModeSelectDialog(activity);
                    selectDialog.setOnModeSelectListener(mode ->
                            materialLoader.setMusicLabel2(mode, infoBean -> {
                                selectDialog.dismiss();
                                UserCache.setUser(infoBean);
                                UserCache.setMusicLabel(mode);
                                SensorsUtils.refreshDisplayMusicLabel(true);
                                hideCameraButton();
                                if (playPresenter != null) {
                                    playPresenter.loadPlayData();
                                }
                                centralCPresenter.getCentralCInfo();
                                SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", 0);
                            }));
                }
                selectDialog.show();
            }
            break;
            case R.id.img_camera: {
                SensorsUtils.trackEvent("$AppClick",
                        new String[]{"$title", "去练琴页"},
                        new String[]{"$element_content", "拍照识谱"}
                );
                // checkAccess gates the whole path. While the first-click flag is false, an
                // explanation dialog is shown first and its confirm action makes the permission
                // request; otherwise the request is made directly.
                if (AppUtils.checkAccess(activity, "去练琴相机")) {
                    boolean isFirst = SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_camera");
                    if (!isFirst) {
                        permissionDialog = new PermissionFirstClickDialog(activity, PermissionFirstClickDialog.PermissionFirstClickType.CAMERA, this::requestCameraPermission);
                        permissionDialog.setMessage(getString(R.string.tip_request_permission_camera));
                        permissionDialog.show();
                    } else {
                        requestCameraPermission();
                    }
                }
            }
            break;
            // Retry from the error layout simply asks for the data again.
            case R.id.laytout_error:
                if (playPresenter != null) {
                    playPresenter.loadPlayData();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateFixedTab(boolean isScrollingDown) {
        int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int switchTabHeght = DisplayUtils.dp2px(45);
        int switchTabDis = DisplayUtils.getScreenHeight(activity) - DisplayUtils.dp2px(58);
        int offset = 0;
        // The offset is measured only when the last section is the first visible item: it is how
        // far that item's top has moved above the list top, and it stays 0 otherwise.
        if (visibleItemPosition == typeCount - 1) {
            View itemView = layoutManager.findViewByPosition(visibleItemPosition);
            if (itemView != null) {
                offset = Math.abs(itemView.getTop());
            }
        }
        int sepicateDis = switchTabDis / 2;
        if (visibleItemPosition >= typeCount - 1) {
            ArrayList<Integer> categoryOffsets = playAdapter.getCategoryOffsets();
            // Category offsets are cumulative starts inside the last section, so the first height
            // is the start of category 1 and each later height is a difference. Offsets [0, 1500,
            // 2700, 3600] give heights 1500, 1200 and 900; a missing entry gives 0, which turns
            // off the ranges from that point on.
            int materialFirstHeight = categoryOffsets.size() > 1 ? categoryOffsets.get(1) : 0;
            int materialSecondHeight = categoryOffsets.size() > 2 ? categoryOffsets.get(2) - categoryOffsets.get(1) : 0;
            int materialThirdHeight = categoryOffsets.size() > 3 ? categoryOffsets.get(3) - categoryOffsets.get(2) : 0;
            FileLogger.debug("devlog", "switchTabDis" + sepicateDis + "materialFirstHeight" + materialFirstHeight + "materialSecondHeight" + materialSecondHeight + "materialThirdHeight" + materialThirdHeight + "offset" + offset + "isFourthSelected" + tab3Selected);
            // The header swap happens only on a real change of state; scrolling back under 45dp
            // also resets the adapter's inner tab to 0 and redraws the list.
            if (offset >= switchTabHeght) {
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
                    if (playAdapter != null) {
                        playAdapter.selectTab(0);
                        playAdapter.notifyDataSetChanged();
                    }
                }
            }
            // A jump made by scrollToSection has already chosen its tab, so its own scroll event
            // must not replace the choice with one computed from the offset.
            if (scrollingToTab) {
                scrollingToTab = false;
                return;
            }
            // Worked example: density 3 and a 2000px screen give switchTabDis 1826, sepicateDis
            // 913 and a threshold of 135. With heights 1500/1200/900, tab 0 covers [135, 587), tab
            // 1 covers [587, 1787) and tab 2 covers [1787, 2687), so an offset of 600 selects tab
            // 1.
            if (offset >= switchTabHeght && offset < materialFirstHeight - sepicateDis) {
                if (!tab0Selected) {
                    selectTab(0);
                    if(tabAdapter != null){
                        tabAdapter.notifyDataSetChanged();
                    }
                }
            } else if (materialFirstHeight != 0 && offset >= materialFirstHeight - sepicateDis && (materialSecondHeight == 0 || offset < (materialFirstHeight + materialSecondHeight) - sepicateDis)) {
                if (!tab1Selected) {
                    // When scrolling up, a range does not take the selection away from the tab
                    // just before it; when scrolling down, or when that earlier tab is not
                    // selected, the range's own tab wins.
                    if (isScrollingDown || !tab0Selected) {
                        selectTab(1);
                        if(tabAdapter != null){
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (materialSecondHeight != 0 && offset >= (materialFirstHeight + materialSecondHeight) - sepicateDis && (materialThirdHeight == 0 || offset < (materialFirstHeight + materialSecondHeight + materialThirdHeight) - sepicateDis)) {
                if (!tab2Selected) {
                    if (isScrollingDown || !tab1Selected) {
                        selectTab(2);
                        if(tabAdapter != null){
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (materialThirdHeight != 0 && offset >= (materialFirstHeight + materialSecondHeight + materialThirdHeight) - sepicateDis) {
                if (!tab3Selected) {
                    if (isScrollingDown || !tab2Selected) {
                        selectTab(3);
                        if(tabAdapter != null){
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            // The offset is still 0 on this path, so reaching an earlier section always brings the
            // search header back; the adapter's tab is reset without a redraw here.
            if (offset < switchTabHeght) {
                if (layoutSearch.getVisibility() == View.GONE) {
                    layoutSearch.setVisibility(View.VISIBLE);
                    layoutSwitch.setVisibility(View.GONE);
                    layoutFixed.setVisibility(View.GONE);
                    if (playAdapter != null) {
                        playAdapter.selectTab(0);
                    }
                }
            }
        }
    }

    private void openExamList(String tab) {
        // The tab string is sent as the "tab" query value, and examEnabled comes from the latest
        // central config.
        WebViewActivity.openWebViewWithQualify(activity, WebUrl.EXAM_LIST.url, true, examEnabled, null, new String[][]{{"tab", tab}});
    }

    /**
     * Sets the flag for positions 0 to 3; any other position leaves the flags as they are but
     * still clears every tab in tabList, since none matches. The strip is then scrolled to
     * whichever end holds the tab: with 5 tabs, 5 / 2 = 2, so position 2 (2 + 1 > 2) scrolls to
     * the last tab and position 1 scrolls to the first.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                tab0Selected = true;
                tab1Selected = false;
                tab2Selected = false;
                tab3Selected = false;
                break;
            case 1:
                tab0Selected = false;
                tab1Selected = true;
                tab2Selected = false;
                tab3Selected = false;
                break;
            case 2:
                tab0Selected = false;
                tab1Selected = false;
                tab2Selected = true;
                tab3Selected = false;
                break;
            case 3:
                tab0Selected = false;
                tab1Selected = false;
                tab2Selected = false;
                tab3Selected = true;
                break;
            default:
                break;
        }
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                if (i == position) {
                    tabList.get(i).setSelected(true);
                } else {
                    tabList.get(i).setSelected(false);
                }
            }
            if (position + 1 > tabList.size() / 2) {
                recyclerFixedTab.scrollToPosition(tabList.size() - 1);
            } else {
                recyclerFixedTab.scrollToPosition(0);
            }
        }


    }

    /**
     * typeCount is only above 0 after onPlayBeanChanged, so playBean is set in the 101/102
     * branches. Every category type scrolls the same way; 101 and 102 instead switch the inner tab
     * of the item at typeCount - 2 (or 0 with a single section), and nothing happens when that
     * item is not laid out. The analytics event is sent whenever trackDesc is not empty, whether
     * or not anything moved.
     */
    private void handleCategoryClick(int type, String trackDesc, int height, int position) {
        if (typeCount <= 0) return;
        switch (type) {
            case 1:
                scrollToSection(height, position);
                break;
            case 2:
                scrollToSection(height, position);
                break;
            case 3:
                scrollToSection(height, position);
                break;
            case 11:
            case 12:
            case 13:
                scrollToSection(height, position);
                break;
            case 101: // 最近练习
                if (type != playAdapter.getSelectedTab()) {
                    ViewHolder holder = (ViewHolder) recyclerPlay.findViewHolderForAdapterPosition(typeCount > 1 ? typeCount - 2 : 0);
                    if (holder != null) {
                        playAdapter.showPracticeTab(holder, playBean.getLastTrainMusicList());
                    }
                }
                break;
            case 102: // 我的收藏
                if (type != playAdapter.getSelectedTab()) {
                    ViewHolder holder = (ViewHolder) recyclerPlay.findViewHolderForAdapterPosition(typeCount > 1 ? typeCount - 2 : 0);
                    if (holder != null) {
                        playAdapter.showFavoriteTab(holder, playBean.getMyFavorite().getBookList());
                    }
                }
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(trackDesc)) {
            SensorsUtils.trackEvent("$AppClick",
                    new String[]{"$title", "去练琴页"},
                    new String[]{"$element_content", trackDesc}
            );
        }
    }

    @Override
    public void onTabSelected(int position, String trackDesc) {
        recyclerPlay.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void scrollToSection(int height, int position) {
        if (recyclerPlay.canScrollVertically(1) || recyclerPlay.canScrollVertically(-1)) {
            scrollingToTab = true; // 标记为滚动到section，避免scrolllistener立即修改tab选中状态
            int doublePandingTopHeight = DisplayUtils.dp2px(54);
            int offsetHeight = height + doublePandingTopHeight;
            layoutManager.scrollToPositionWithOffset(typeCount - 1, -offsetHeight);//滑动到最后一个section 位置
            selectTab(position);
            if (layoutSearch.getVisibility() == View.VISIBLE) {
                layoutSearch.setVisibility(View.GONE);
                layoutSwitch.setVisibility(View.GONE);
                layoutFixed.setVisibility(View.VISIBLE);
            }
            if(tabAdapter != null){
                tabAdapter.notifyDataSetChanged();
            }
        }
        if (playAdapter != null) {
            playAdapter.selectTab(position);
        }
    }

    @Override
    public void onPlayBeanChanged(PlayBean playBean) {
        this.playBean = playBean;
        recyclerPlay.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        playAdapter.setSpanCount(isPortrait ? portraitColumns : landscapeColumns);
        playAdapter.setPlayBean(playBean);
        playAdapter.setNewData(playBean.getTypeList());
        typeCount = playBean.getTypeList() != null ? playBean.getTypeList().size() : 0;
        if (playBean.getTypeList() != null) {
            showMyFavorite = playBean.getTypeList().contains(2);
        }
        buildTabList();
        tabAdapter.setNewData(tabList);
        scrollToTop();
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean data) {
        RecognizeRecorder.setCentralConfig(data);
        if (data == null || data.getCenterCSwitch() != 1) {
            examEnabled = false;
        } else {
            examEnabled = data.getCheckStatus() == 0;
        }
    }

    @Override
    public void showLoadError(String msg) {
        // The error and success messages are all passed straight to CentralCViewUtils along with
        // this fragment.
        CentralCViewUtils.showLoadError(this, msg);
    }

    @Override
    public void showSaveError(String msg) {
        CentralCViewUtils.showSaveError(this, msg);
    }

    @Override
    public void showFreqSaveSuccess(String msg) {
        CentralCViewUtils.showFreqSaveSuccess(this, msg);
    }

    /**
     * All bound views are null until ButterKnife.bind runs in onCreateView; layoutSearch,
     * layoutSwitch and layoutFixed are always toggled together to swap between the search header
     * and the pinned tab strip.
     */
    @BindView(R.id.tv_music_equipment)
    TextView tvMusicEquipment;
    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.layout_switch)
    LinearLayout layoutSwitch;
    @BindView(R.id.layout_fixed)
    RelativeLayout layoutFixed;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.layout_empty)
    RelativeLayout layoutEmpty;
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;
    @BindView(R.id.recycler_play)
    RecyclerView recyclerPlay;
    @BindView(R.id.recycler_fixed_tab)
    RecyclerView recyclerFixedTab;
}
