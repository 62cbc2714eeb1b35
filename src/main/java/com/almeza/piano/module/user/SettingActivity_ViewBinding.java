/*
 * Connects views of an inflated settings layout to fields of SettingActivity and sends their taps
 * back to it. The constructor does all the work in one pass. Each required lookup either returns a
 * view or throws an IllegalStateException naming the field or method it was meant for, so a layout
 * that lacks any of these ids fails at bind time. Every click handler forwards to the one target
 * method onViewClicked, so the activity must tell views apart by id. One view also forwards long
 * presses to onViewLongClick.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {

    /**
     * Must run on the UI thread after the activity's layout is in place, because source is
     * searched for every id. Assignments happen top to bottom, so if a lookup throws, the fields
     * bound before it stay set and the later ones are never assigned.
     */
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // findRequiredViewAsType does the lookup and the cast together. The quoted text is used
        // only in the exception message, when the id is missing or the view is not a TextView.
        target.tvCache = Utils.findRequiredViewAsType(source, 2131297962, "field 'tvCache'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, 2131298204, "field 'tvVersion'", TextView.class);
        target.switchRank = Utils.findRequiredViewAsType(source, 2131297805, "field 'switchRank'", SwitchCompat.class);
        // A view that is both a field and a click source is looked up once as a plain View and
        // then cast into the field. That way the field and the listener share the same instance.
        View view = Utils.findRequiredView(source, 2131296435, "field 'btDetection' and method 'onViewClicked'");
        target.btDetection = Utils.castView(view, 2131296435, "field 'btDetection'", RelativeLayout.class);
        // ButterKnife's DebouncingOnClickListener ignores further debounced clicks until the main
        // thread re-enables them, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131296425, "field 'btCenterC' and method 'onViewClicked'");
        target.btCenterC = Utils.castView(view2, 2131296425, "field 'btCenterC'", RelativeLayout.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        // No listener is attached to plain fields like this one, so this binding does not route
        // taps on them.
        target.tvHint = Utils.findRequiredViewAsType(source, 2131298016, "field 'tvHint'", TextView.class);
        target.switchRecognize = Utils.findRequiredViewAsType(source, 2131297806, "field 'switchRecognize'", SwitchCompat.class);
        View view3 = Utils.findRequiredView(source, 2131296444, "field 'mRlHWBind' and method 'onViewClicked'");
        target.mRlHWBind = Utils.castView(view3, 2131296444, "field 'mRlHWBind'", RelativeLayout.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        target.tvHWBindStatus = Utils.findRequiredViewAsType(source, 2131298022, "field 'tvHWBindStatus'", TextView.class);
        target.tvFirmVersion = Utils.findRequiredViewAsType(source, 2131298006, "field 'tvFirmVersion'", TextView.class);
        target.rlRecognize = Utils.findRequiredViewAsType(source, 2131296465, "field 'rlRecognize'", RelativeLayout.class);
        View view4 = Utils.findRequiredView(source, 2131297628, "field 'rlHint' and method 'onViewClicked'");
        target.rlHint = Utils.castView(view4, 2131297628, "field 'rlHint'", RelativeLayout.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, 2131296449, "field 'rlKoToDetection' and method 'onViewClicked'");
        target.rlKoToDetection = Utils.castView(view5, 2131296449, "field 'rlKoToDetection'", RelativeLayout.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, 2131296451, "field 'rlLightBarDetection' and method 'onViewClicked'");
        target.rlLightBarDetection = Utils.castView(view6, 2131296451, "field 'rlLightBarDetection'", RelativeLayout.class);
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, 2131296452, "field 'rlLightBarUpdate' and method 'onViewClicked'");
        target.rlLightBarUpdate = Utils.castView(view7, 2131296452, "field 'rlLightBarUpdate'", RelativeLayout.class);
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(source, 2131297638, "field 'rlPerformance' and method 'onViewClicked'");
        target.rlPerformance = Utils.castView(view8, 2131297638, "field 'rlPerformance'", RelativeLayout.class);
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        // rlModel and switchModel are bound only as fields, and this binding attaches no listener
        // to either.
        target.rlModel = Utils.findRequiredViewAsType(source, 2131297633, "field 'rlModel'", RelativeLayout.class);
        target.switchModel = Utils.findRequiredViewAsType(source, 2131297804, "field 'switchModel'", SwitchCompat.class);
        // A view bound only for its click has no field. The result of findRequiredView is used
        // once for setOnClickListener and then dropped, but the id must still exist or binding
        // throws.
        Utils.findRequiredView(source, 2131296487, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131296422, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131296427, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        // Looked up once so that the click listener and the long-click listener go on the same
        // instance.
        View view9 = Utils.findRequiredView(source, 2131296410, "method 'onViewClicked' and method 'onViewLongClick'");
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        // The long-click listener is not debounced. The boolean returned by onViewLongClick
        // decides whether the press is consumed; if it returns false, the view also delivers its
        // normal click when the finger lifts.
        view9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return target.onViewLongClick(v);
            }
        });
        Utils.findRequiredView(source, 2131296504, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131296424, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131296464, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131297630, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131297634, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, 2131296463, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        // Last binding. Lookups run in order and stop at the first missing id, so the order here
        // decides which missing view the exception reports.
        Utils.findRequiredView(source, 2131296477, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {


    }

}
