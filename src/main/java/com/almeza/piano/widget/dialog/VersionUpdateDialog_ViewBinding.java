/*
 * Binds the version, subtitle, notes, no-button and close-icon fields of VersionUpdateDialog to
 * views found under the source view. Clicks on the no button, the close icon and the update button
 * are sent to onViewClicked, which tells them apart by view ID.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VersionUpdateDialog_ViewBinding implements Unbinder {
    @UiThread
    public VersionUpdateDialog_ViewBinding(VersionUpdateDialog target, View source) {
        // Each required lookup throws an IllegalStateException naming the field when the ID is
        // missing or the view has another type, so the layout and the dialog must stay in step.
        target.tvVersion = Utils.findRequiredViewAsType(source, 2131298204, "field 'tvVersion'",TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source,2131298151, "field 'tvSubTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, 2131297968, "field 'tvContent'", TextView.class);
        // Lookup and cast are separate here because the same view is both stored in a field and
        // given a click listener.
        View view = Utils.findRequiredView(source, 2131296508, "field 'btnNo' and method 'onViewClicked'");
        target.btnNo = Utils.castView(view, 2131296508, "field 'btnNo'", TextView.class);
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a double tap writes the ignore record once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131297081, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view2, 2131297081, "field 'ivClose'", ImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The update button is wired for clicks but has no field in the dialog.
        Utils.findRequiredView(source, 2131296524, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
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
