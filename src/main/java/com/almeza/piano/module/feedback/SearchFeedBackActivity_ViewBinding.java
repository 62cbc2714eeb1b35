/*
 * Binds SearchFeedBackActivity's views by id: each annotated field gets its view, and the submit
 * and close views get click listeners that forward to onViewClicked. ButterKnife.bind finds this
 * class by its name suffix and runs the constructor once the content view exists.
 */
package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class SearchFeedBackActivity_ViewBinding implements Unbinder {
    @UiThread
    public SearchFeedBackActivity_ViewBinding(final SearchFeedBackActivity target, View source) {
        // If the id is missing or the view has another type, findRequiredViewAsType throws an
        // exception naming the field, so layout changes fail at bind time.
        target.tvMustInput = Utils.findRequiredViewAsType(source, R.id.tv_must_input, "field 'tvMustInput'", TextView.class);
        target.edMustInput = Utils.findRequiredViewAsType(source, R.id.ed_must_input, "field 'edMustInput'", EditText.class);
        target.tvMustInputCounts = Utils.findRequiredViewAsType(source, R.id.tv_must_input_counts, "field 'tvMustInputCounts'", TextView.class);
        target.tvOptionalInput = Utils.findRequiredViewAsType(source, R.id.tv_optional_input, "field 'tvOptionalInput'", TextView.class);
        target.edOptionalInput = Utils.findRequiredViewAsType(source, R.id.ed_optional_input, "field 'edOptionalInput'", EditText.class);
        target.tvOptionalInputCounts = Utils.findRequiredViewAsType(source, R.id.tv_optional_input_counts, "field 'tvOptionalInputCounts'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        // DebouncingOnClickListener drops a repeat click arriving right after the first, so a
        // double tap on submit does not open two success screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nothing is released here: the fields keep their views and the listeners stay attached after
     * unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
