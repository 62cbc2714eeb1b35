/*
 * Binds BookFeedBackActivity's fields to the inflated layout and routes clicks on six views to
 * onViewClicked through DebouncingOnClickListener, which lets only the first of rapid repeated
 * clicks through. Five of the clickable views are also stored in fields. tvTips is stored without
 * a listener, and the last view gets only a listener. Each id and field here must stay in step
 * with the activity's @BindView and @OnClick annotations.
 */
package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class BookFeedBackActivity_ViewBinding implements Unbinder {
    @UiThread
    public BookFeedBackActivity_ViewBinding(BookFeedBackActivity target, View source) {
        // findRequiredView throws when the id is absent from source, and castView throws when the
        // view is not of the given class, so a layout change that drops or retypes a view fails
        // here at bind time.
        View view = Utils.findRequiredView(source, 2131296492, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, 2131296492, "field 'btnCommit'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, 2131296442, "field 'btFrontModify' and method 'onViewClicked'");
        target.btFrontModify = Utils.castView(view,
                2131296442, "field 'btFrontModify'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, 2131296419, "field 'btBackModify' and method 'onViewClicked'");
        target.btBackModify = Utils.castView(view,
                2131296419, "field 'btBackModify'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The photo views are clickable too: onViewClicked opens the picker or a preview depending
        // on whether that side has a photo.
        view = Utils.findRequiredView(source, 2131297104, "field 'ivFront' and method 'onViewClicked'");
        target.ivFront = Utils.castView(view,
                2131297104, "field 'ivFront'", RoundedImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, 2131297066, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view,
                2131297066, "field 'ivBack'", RoundedImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tvTips = Utils.findRequiredViewAsType(source, 2131298178, "field 'tvTips'", TextView.class);
        // This view has no field; its click runs onBackPressed through onViewClicked, which may
        // show the exit dialog.
        view = Utils.findRequiredView(source, 2131296487, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
