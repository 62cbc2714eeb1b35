/*
 * A PopupHelper for the guide look that hands its enabled and showing state to a NoviceGuide built
 * over the guide container. The calls must come in order: showDetail looks up container and bar,
 * then updateUser creates the guide around container. Only after that can isEnabled, isShowing or
 * bindUser be used, since they dereference guide without a null check; show and dismiss tolerate a
 * missing guide. While the guide is visible the bar background turns black_95, and it returns to
 * bg_bar_bottom on dismiss.
 */
package com.almeza.piano.module.book.style;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.book.guide.NoviceGuide;
import com.almeza.piano.module.book.popup.PopupHelper;
import com.almeza.piano.utils.GlideLoader;

public class GuideBarStyle implements PopupHelper {
    RelativeLayout bar;
    RelativeLayout container;
    private NoviceGuide guide;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;

    public GuideBarStyle() {

    }

    @Override
    public boolean isEnabled() {
        // True only when the bound user has a nonzero id and has not yet been shown the guide.
        return guide.shouldShowGuide();
    }

    @Override
    public boolean isShowing() {
        return guide.isShowing();
    }

    @Override
    public void bindUser(UserBean user) {
        // Replaces the user on the existing guide; this is the way to change users, because
        // updateUser ignores its argument after the first call.
        guide.setUser(user);
    }

    @Override
    public void showDetail(Activity activity, ImageView icon, TextView name, TextView desc, ImageView playIcon, LinearLayout readIconLayout) {
        icon1 = activity.findViewById(R.id.read_icon1);
        icon2 = activity.findViewById(R.id.read_icon2);
        icon3 = activity.findViewById(R.id.read_icon3);
        container = activity.findViewById(R.id.play_detail_guid);
        bar = activity.findViewById(R.id.play_bar_guid);
        // The guide bar is made visible here, while the guide container's visibility is left to
        // NoviceGuide.
        bar.setVisibility(View.VISIBLE);

        name.setTextColor(activity.getResources().getColor(R.color.white_common_title));
        desc.setTextColor(activity.getResources().getColor(R.color.white_common_desc));
        GlideLoader.getInstance().loadResource(activity, R.drawable.bg_guide_deal, icon);
        GlideLoader.getInstance().loadResource(activity, R.drawable.play_guid_detail, playIcon);

        GlideLoader.getInstance().loadResource(activity, R.drawable.read_icon2, icon1);
        GlideLoader.getInstance().loadResource(activity, R.drawable.read_icon3, icon2);
        GlideLoader.getInstance().loadResource(activity, R.drawable.read_icon6, icon3);
    }

    @Override
    public void show(Activity activity) {
        if (guide != null) {
            guide.scheduleShow(activity);
        }
    }

    @Override
    public void showToggle(Activity activity, boolean isShowing, ImageView play, ImageView more) {
        if (isShowing) {
            GlideLoader.getInstance().loadResource(activity, R.drawable.play_guid_bar, play);
        } else {
            GlideLoader.getInstance().loadResource(activity, R.drawable.play_guid_bar_noshow, play);
        }
        more.setImageResource(R.drawable.play_more_wite);
    }

    @Override
    public void updateUser(UserBean user) {
        // Only the first call creates the guide. container and bar must already have been found by
        // showDetail, because the listener uses bar when the guide shows or hides.
        if (guide == null) {
            guide = new NoviceGuide(container, user);
            guide.setListener(new NoviceGuide.GuideListener() {
                @Override
                public void onShow() {
                    bar.setBackgroundResource(R.color.black_95);
                }

                @Override
                public void onDismiss() {
                    bar.setBackgroundResource(R.drawable.bg_bar_bottom);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (guide != null) {
            guide.dismiss();
        }
    }
}
