/*
 * A PopupHelper for the classic look that only restyles the play-detail area and the toolbar
 * icons. It has no guide of its own, so isEnabled and isShowing always return false. showDetail
 * looks up its views from the activity on every call, shows the classic container and sets brown
 * title and description colours. It also loads each drawable through GlideLoader and shows the
 * improve tip only when the stored "zheng_improve_status" equals 1. showToggle swaps the play bar
 * drawable according to whether the detail is shown.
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
import com.almeza.piano.module.book.popup.PopupHelper;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SharedPrefsManager;

public class ClassicBarStyle implements PopupHelper {
    RelativeLayout container;
    ImageView icon1;
    ImageView icon3;
    ImageView zhengIcon;

    public ClassicBarStyle() {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void bindUser(UserBean user) {

    }

    @Override
    public void showDetail(Activity activity, ImageView icon, TextView name, TextView desc, ImageView playIcon, LinearLayout readIconLayout) {
        // These ids must exist in the activity's current layout; container and zhengIcon are
        // dereferenced directly below.
        icon1 = activity.findViewById(R.id.play_kcon);
        zhengIcon = activity.findViewById(R.id.popup_zheng_icon);
        icon3 = activity.findViewById(R.id.read_icon_layout);
        container = activity.findViewById(R.id.play_detail_classic);
        container.setVisibility(View.VISIBLE);

        // A stored 1 shows the tip; any other value, or no stored value (default 0), hides it.
        if (SharedPrefsManager.getInstance().getInt("zheng_improve_status", 0) == 1) {
            zhengIcon.setVisibility(View.VISIBLE);
        } else {
            zhengIcon.setVisibility(View.GONE);
        }

        name.setTextColor(activity.getResources().getColor(R.color.brown_title));
        desc.setTextColor(activity.getResources().getColor(R.color.brown_desc));

        GlideLoader.getInstance().loadResource(activity, R.drawable.bg_classic_deal, icon);
        GlideLoader.getInstance().loadResource(activity, R.drawable.play_classic_detail, playIcon);

        GlideLoader.getInstance().loadResource(activity, R.drawable.play_classic_kcon, icon1);
        GlideLoader.getInstance().loadResource(activity, R.drawable.bg_improve_tip, zhengIcon);
        GlideLoader.getInstance().loadResource(activity, R.drawable.bg_com_deal, icon3);

    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void showToggle(Activity activity, boolean isShowing, ImageView play, ImageView more) {
        if (isShowing) {
            GlideLoader.getInstance().loadResource(activity, R.drawable.play_classic_bar, play);
        } else {
            GlideLoader.getInstance().loadResource(activity, R.drawable.play_classic_bar_noshow, play);
        }
        more.setImageResource(R.drawable.play_more_classic);
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void updateUser(UserBean user) {

    }
}
