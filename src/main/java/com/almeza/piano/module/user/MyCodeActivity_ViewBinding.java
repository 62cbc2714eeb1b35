/*
 * Looks up the name text, back image, rounded head image and QR-code image in the given root view
 * and stores them in MyCodeActivity's fields. Debounced clicks on the back image are forwarded to
 * the activity's onViewClicked.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class MyCodeActivity_ViewBinding implements Unbinder {
    @UiThread
    public MyCodeActivity_ViewBinding(final MyCodeActivity myCodeActivity, View view) {
        myCodeActivity.tvName = Utils.findRequiredViewAsType(view, 2131297904, "field 'tvName'", TextView.class);
        // The back view is fetched once as a plain View so that the same instance can be cast into
        // the field and also given the click listener. Each required lookup throws if its id is
        // absent from the layout.
        View view2 = Utils.findRequiredView(view, 2131296487, "field 'imgBack' and method 'onViewClicked'");
        myCodeActivity.imgBack = Utils.castView(view2, 2131296487, "field 'imgBack'", ImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                myCodeActivity.onViewClicked(view3);
            }
        });
        myCodeActivity.imgHead = Utils.findRequiredViewAsType(view, 2131296996, "field 'imgHead'", RoundedImageView.class);
        myCodeActivity.imgQrcode = Utils.findRequiredViewAsType(view, 2131297022, "field 'imgQrcode'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
