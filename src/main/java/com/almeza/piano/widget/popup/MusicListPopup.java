/*
 * Side popup, as tall as the screen and at most 431dp wide, that holds three tab pages in one
 * FrameLayout and switches between them with three tab labels. The constructor builds the pages
 * and attaches their views once; after that, tabIndex alone decides which page is visible and
 * which label is highlighted. showAtLocation dims the host Activity and hands each page this
 * popup. setMusic pushes the current track to every page, and dismissing restores full opacity.
 */
package com.almeza.piano.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.book.more.FavoriteBooksTab;
import com.almeza.piano.module.book.more.MoreTab;
import com.almeza.piano.module.book.more.MusicSongsTab;
import com.almeza.piano.module.book.more.RecentMusicTab;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicListPopup extends PopupWindow {


    @BindView(R.id.tab_book)
    TextView mTvBook;
    @BindView(R.id.tab_exercise)
    TextView mTvExercise;
    @BindView(R.id.tab_favorites)
    TextView mTvFavorites;
    @BindView(R.id.view_book_hint)
    View mViewBooKHint;
    @BindView(R.id.iv_exercise_hint)
    View mViewExerciseHint;
    @BindView(R.id.iv_favorites_hint)
    View mViewFavoritesHint;
    @BindView(R.id.activity_music_list_container)
    FrameLayout mFlContainer;
    /**
     * Only forwarded to the pages and checked in refreshTab to decide whether to track a tab
     * switch.
     */
    private MusicBean music;
    private final Activity activity;



    /**
     * The order is fixed: indexes 0, 1 and 2 line up with the tab_book, tab_exercise and
     * tab_favorites labels and with tabIndex.
     */
    private final List<MoreTab> tabPages = new ArrayList<>();

    /**
     * Starts at 0, so the first page is the visible one after construction.
     */
    private int tabIndex;

    public MusicListPopup(Activity activity){
        super(activity);
        this.activity = activity;
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_music_list_popup, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Clamps the width to the screen, so on a display narrower than 431dp the popup fills the
        // full width.
        setWidth(Math.min(DisplayUtils.dp2px(431), activity.getResources().getDisplayMetrics().widthPixels));

        // The pages must exist before showCurrentPage, which attaches their views to mFlContainer.
        addTabPages();

        showCurrentPage();

        // Undoes the 0.5 dim applied in showAtLocation.
        setOnDismissListener(()->setWindowAlpha(1.0f));
    }


    private void addTabPages() {
        tabPages.add(new MusicSongsTab(activity, mFlContainer));
        tabPages.add(new RecentMusicTab(activity, mFlContainer));
        tabPages.add(new FavoriteBooksTab(activity, mFlContainer));
    }


    /**
     * Tapping the tab that is already active returns early, so nothing is redrawn or tracked.
     */
    @OnClick({R.id.tab_book, R.id.tab_exercise, R.id.tab_favorites})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.tab_book:
                if (tabIndex == 0) {
                    return;
                }
                tabIndex = 0;
                refreshTab();
                break;
            case R.id.tab_exercise:
                if (tabIndex == 1) {
                    return;
                }
                tabIndex = 1;
                refreshTab();
                break;
            case R.id.tab_favorites:
                if (tabIndex == 2) {
                    return;
                }
                tabIndex = 2;
                refreshTab();
                break;
        }
    }

    /**
     * Dimming follows the super call. Every non-null page receives this popup on each show, not
     * only the first one.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.5f);

        for (MoreTab tab : tabPages){
            if (tab == null)
                continue;
            tab.setPopupWindow(this);
        }
    }

    /**
     * Tracks the switch only after setMusic has supplied a track.
     */
    private void refreshTab(){
        updateTabColors();
        showCurrentPage();
        if (music != null){
            SensorsUtils.trackAppClick("", tabIndex == 0 ? "" : tabIndex == 1 ? "" : tabIndex == 2 ? "" : "",
                    new Object[][]{new String[]{"element_type", ""}});
        }
    }

    /**
     * Exactly one label gets the clicked color and a visible hint, and a tabIndex outside 0 to 2
     * changes nothing. Until the first switch, the label colors are those set in the layout.
     */
    private void updateTabColors(){
        int clickedColor = activity.getResources().getColor(R.color.text_blue);
        int normalColor = activity.getResources().getColor(R.color.deep_grey);

        if (tabIndex == 0){
            mTvBook.setTextColor(clickedColor);
            mViewBooKHint.setVisibility(View.VISIBLE);
            mTvExercise.setTextColor(normalColor);
            mViewExerciseHint.setVisibility(View.GONE);
            mTvFavorites.setTextColor(normalColor);
            mViewFavoritesHint.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            mTvBook.setTextColor(normalColor);
            mViewBooKHint.setVisibility(View.GONE);
            mTvExercise.setTextColor(clickedColor);
            mViewExerciseHint.setVisibility(View.VISIBLE);
            mTvFavorites.setTextColor(normalColor);
            mViewFavoritesHint.setVisibility(View.GONE);
        } else if (tabIndex == 2) {
            mTvBook.setTextColor(normalColor);
            mViewBooKHint.setVisibility(View.GONE);
            mTvExercise.setTextColor(normalColor);
            mViewExerciseHint.setVisibility(View.GONE);
            mTvFavorites.setTextColor(clickedColor);
            mViewFavoritesHint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Views are added only while the container has no children, which is the case during the
     * constructor's call; later calls only toggle visibility. For example, with tabIndex 1, pages
     * 0 and 2 are GONE and page 1 is VISIBLE. The layout's container must therefore start empty.
     */
    private void showCurrentPage(){
        int count = tabPages.size();
        boolean isEmptyContainer = mFlContainer.getChildCount() == 0;
        for (int i = 0; i < count; i++){
            View root = tabPages.get(i).getView();
            root.setVisibility(tabIndex == i ? View.VISIBLE : View.GONE);
            if (isEmptyContainer) {
                mFlContainer.addView(root);
            }
        }
    }

    /**
     * Changes the alpha of the host Activity window beneath the popup. A value of 1.0 restores it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Stores the track for the tracking check and passes it to every non-null page, whether or not
     * the popup is showing.
     */
    public void setMusic(MusicBean music){
        this.music = music;

        for (MoreTab tab : tabPages){
            if (tab == null)
                continue;
            tab.setMusic(music);
        }
    }
}
