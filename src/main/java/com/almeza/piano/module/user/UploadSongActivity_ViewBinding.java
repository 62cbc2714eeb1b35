/*
 * Binds the upload screen's image list and two name fields to UploadSongActivity, and sends taps
 * on two more views to its onClick. Each lookup throws if its id is missing or the view has the
 * wrong type, so the layout must contain all five ids.
 */
package com.almeza.piano.module.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.widget.ClearEditTextView;

public class UploadSongActivity_ViewBinding implements Unbinder {

    @UiThread
    public UploadSongActivity_ViewBinding(final UploadSongActivity target, View source) {
        target.idRv = Utils.findRequiredViewAsType(source, 2131297566, "field 'idRv'", RecyclerView.class);
        target.idEtTextbookName = Utils.findRequiredViewAsType(source, 2131296818, "field 'idEtTextbookName'", ClearEditTextView.class);
        target.idEtSongName = Utils.findRequiredViewAsType(source, 2131296817, "field 'idEtSongName'", ClearEditTextView.class);
        // These two views have no field. Both go through one onClick, which switches on the view
        // id, and the debouncing listener drops fast repeat taps.
        View view = Utils.findRequiredView(source, 2131296821, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131296925, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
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
