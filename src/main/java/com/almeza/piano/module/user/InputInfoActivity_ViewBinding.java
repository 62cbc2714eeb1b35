/*
 * Wires InputInfoActivity's fields and click handling to its layout. A view that is both a field
 * and a click target is looked up once, cast to the field's type and assigned, then given a
 * debouncing listener that forwards to onClick. A view that is only a field is looked up with
 * findRequiredViewAsType, and tv_skip gets only a listener. Every listener ends in the same
 * onClick, which switches on the view id, and unbind is empty, so the bindings last as long as the
 * activity holds them.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class InputInfoActivity_ViewBinding implements Unbinder {
    @UiThread
    public InputInfoActivity_ViewBinding(final InputInfoActivity target, View source) {
        View view;
        // The description names both the field and the method, so a failed lookup identifies each
        // of them.
        view = Utils.findRequiredView(source, R.id.bt_child, "field 'btChild' and method 'onClick'");
        target.btChild = Utils.castView(view, R.id.bt_child, "field 'btChild'", TextView.class);
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while a previous one
        // is still pending on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_adult, "field 'btAdult' and method 'onClick'");
        target.btAdult = Utils.castView(view, R.id.bt_adult, "field 'btAdult'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are read or restyled by the activity but take no clicks.
        target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
        target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onClick'");
        target.llMan = Utils.castView(view, R.id.ll_man, "field 'llMan'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
        target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'tvWoman'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_woman, "field 'llWoman' and method 'onClick'");
        target.llWoman = Utils.castView(view, R.id.ll_woman, "field 'llWoman'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirthday' and method 'onClick'");
        target.tvBirthday = Utils.castView(view, R.id.tv_birth, "field 'tvBirthday'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_practice_time, "field 'tvPracticeTime' and method 'onClick'");
        target.tvPracticeTime = Utils.castView(view, R.id.tv_practice_time, "field 'tvPracticeTime'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Neither panel gets a listener; refreshNextButton and onLoadFailed work from their
        // visibility.
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
        target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
        // The activity sets the layout manager and adapter on this list in initViews.
        target.rvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'rvGrade'", RecyclerView.class);
        // The next button is both restyled by refreshNextButton and handled by onClick.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_has_exam, "field 'btHasExam' and method 'onClick'");
        target.btHasExam = Utils.castView(view, R.id.bt_has_exam, "field 'btHasExam'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_need_exam, "field 'btNeedExam' and method 'onClick'");
        target.btNeedExam = Utils.castView(view, R.id.bt_need_exam, "field 'btNeedExam'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_not_exam, "field 'btNotExam' and method 'onClick'");
        target.btNotExam = Utils.castView(view, R.id.bt_not_exam, "field 'btNotExam'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Filled with the first exam question text when the second panel appears.
        target.qInstrumentsName = Utils.findRequiredViewAsType(source, R.id.q_instruments_name, "field 'qInstrumentsName'", TextView.class);
        // tv_skip has no field; only its click listener is needed.
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
