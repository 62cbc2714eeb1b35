/*
 * Binds TaskCenterVActivity's view fields to the inflated layout and sends clicks to its
 * onViewClicked. The constructor looks up each id under source, checks the view's type and assigns
 * the matching field. ButterKnife's Utils throws if a required view is missing or has the wrong
 * type, and the error names the field through the description string. Seven views (back, exchange,
 * novice, daily, medal wall, rule text and rule icon) also get a DebouncingOnClickListener,
 * matching the ids in the activity's @OnClick list.
 */
package com.almeza.piano.module.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.almeza.piano.R;

public class TaskCenterVActivity_ViewBinding implements Unbinder {
    @UiThread
    public TaskCenterVActivity_ViewBinding(final TaskCenterVActivity target, View source) {
        View view;
        // Clickable views are looked up as plain Views first, so the same reference can be both
        // cast into the field and given the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Each listener forwards the clicked view to onViewClicked, which switches on its id. The
        // debouncing base class drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and type-checked in a single call.
        target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
        target.tvCrystalNum = Utils.findRequiredViewAsType(source, R.id.tv_crystalNum, "field 'tvCrystalNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_exchange, "field 'ivExchange' and method 'onViewClicked'");
        target.ivExchange = Utils.castView(view, R.id.iv_exchange, "field 'ivExchange'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_novice, "field 'ivNovice' and method 'onViewClicked'");
        target.ivNovice = Utils.castView(view, R.id.iv_novice, "field 'ivNovice'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_task_every_day, "field 'ivTaskEveryDay' and method 'onViewClicked'");
        target.ivTaskEveryDay = Utils.castView(view, R.id.iv_task_every_day, "field 'ivTaskEveryDay'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_medal_wall, "field 'ivMedalWall' and method 'onViewClicked'");
        target.ivMedalWall = Utils.castView(view, R.id.iv_medal_wall, "field 'ivMedalWall'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The bg field is typed as View, so no cast is needed.
        target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
        target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rule, "field 'ivRule' and method 'onViewClicked'");
        target.ivRule = Utils.castView(view, R.id.iv_rule, "field 'ivRule'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The task list and the medal grid both come from this layout. The activity switches
        // between them by visibility, so both must exist.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rlMedal = Utils.findRequiredViewAsType(source, R.id.rl_medal, "field 'rlMedal'", RecyclerView.class);
        target.ivCorner = Utils.findRequiredViewAsType(source, R.id.iv_corner, "field 'ivCorner'", ImageView.class);
        target.ivCorner1 = Utils.findRequiredViewAsType(source, R.id.iv_corner1, "field 'ivCorner1'", ImageView.class);
        target.tvNUm = Utils.findRequiredViewAsType(source, R.id.tv_nUm, "field 'tvNUm'", TextView.class);
        // The animation view and the mask are used together by showCrystalAnimation after a
        // crystal claim.
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", ConstraintLayout.class);
    }

    public void unbind() {
    }
}
