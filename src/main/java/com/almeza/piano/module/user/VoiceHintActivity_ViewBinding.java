/*
 * Binds the two hint images to fields of VoiceHintActivity and routes taps on them, and on one
 * more view, to onClick. Each image is looked up once as a plain view and then cast, so the field
 * and the listener share one instance. A missing id or a view that is not an ImageView throws
 * during binding.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceHintActivity_ViewBinding implements Unbinder {

    @UiThread
    public VoiceHintActivity_ViewBinding(final VoiceHintActivity target, View source) {
        View view = Utils.findRequiredView(source, 2131297171, "field 'ivSing' and method 'onClick'");
        target.ivSing = Utils.castView(view, 2131297171, "field 'ivSing'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131297198, "field 'ivVoice' and method 'onClick'");
        target.ivVoice = Utils.castView(view2, 2131297198, "field 'ivVoice'", ImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        // This view has no field; onClick tells it apart by its id.
        View view3 = Utils.findRequiredView(source, 2131296487, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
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
