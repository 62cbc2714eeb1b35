/*
 * Assigns MusicListPopup's three tab labels, their three hint views and the page container from
 * the inflated layout, and makes each label's tap call onViewClicked. ButterKnife.bind runs this
 * in the constructor before addTabPages, which needs mFlContainer.
 */
package com.almeza.piano.widget.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class MusicListPopup_ViewBinding implements Unbinder {

    @UiThread
    public MusicListPopup_ViewBinding(final MusicListPopup target, View source) {

        View view;
        // The label is found once as a plain View and cast to TextView for the field, and that
        // same instance gets the click listener. A missing ID throws with the quoted description.
        view = Utils.findRequiredView(source, R.id.tab_book, "field 'mTvBook' and method 'onViewClicked'");
        target.mTvBook = Utils.castView(view, R.id.tab_book, "field 'mTvBook'", TextView.class);
        // Debounced, so a second tap delivered before the first one is handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The hint views stay plain Views because updateTabColors only toggles their visibility.
        target.mViewBooKHint = Utils.findRequiredView(source, R.id.view_book_hint, "field 'mViewBooKHint'");

        view = Utils.findRequiredView(source, R.id.tab_exercise, "field 'mTvExercise' and method 'onViewClicked'");
        target.mTvExercise = Utils.castView(view, R.id.tab_exercise, "field 'mTvExercise'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mViewExerciseHint = Utils.findRequiredView(source, R.id.iv_exercise_hint, "field 'mViewExerciseHint'");

        view = Utils.findRequiredView(source, R.id.tab_favorites, "field 'mTvFavorites' and method 'onViewClicked'");
        target.mTvFavorites = Utils.castView(view, R.id.tab_favorites, "field 'mTvFavorites'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mViewFavoritesHint = Utils.findRequiredView(source, R.id.iv_favorites_hint, "field 'mViewFavoritesHint'");

        // This is the container that showCurrentPage fills with the pages' views, so it must be
        // bound before the popup builds its pages.
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.activity_music_list_container, "field 'mFlContainer'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
