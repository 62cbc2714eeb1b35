/*
 * Drop-down menu whose entries open a SingleButtonDialog, FavoritesActivity or SearchActivity,
 * logging an analytics click before each one. Showing through the four-argument showAsDropDown
 * records the anchor's Context and runs an animation that dims the host Activity window. Every
 * menu action ends by dismissing the popup, and tapping the mask only dismisses.
 */
package com.almeza.piano.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.module.favorite.FavoritesActivity;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.FloatAnimator;
import com.almeza.piano.widget.dialog.SingleButtonDialog;

public class RoomMorePopup extends PopupWindow {

    /**
     * Null until showAsDropDown runs. Both click handling and setWindowAlpha need it, and
     * setWindowAlpha casts it to Activity.
     */
    private Context context;

    private FloatAnimator popupAnimator = new FloatAnimator();

    /**
     * Each menu branch follows the same order: log the click, open its dialog or screen, then
     * dismiss.
     */
    @OnClick({R.id.mask, R.id.sc_class, R.id.favorites, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mask:
                dismiss();
                break;
            case R.id.sc_class:
                SensorsUtils.trackAppClick("", "", new Object[][]{});
                new SingleButtonDialog(context).show();
                dismiss();
                break;
            case R.id.favorites:
                SensorsUtils.trackAppClick("", "", new Object[][]{});
                context.startActivity(new Intent(context, FavoritesActivity.class));
                dismiss();
                break;
            case R.id.search:
                SensorsUtils.trackAppClick("", "", new Object[][]{new String[]{"source", ""}});
                // The extra key is spelled formPageName, so a reader must use that exact key.
                context.startActivity(new Intent(context, SearchActivity.class).putExtra("formPageName", ""));
                dismiss();
                break;
        }
    }

    /**
     * Only this overload captures the anchor's Context. Showing through any other show method
     * leaves context unset.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        context = anchor.getContext();
        startAnimation();
    }

    /**
     * With progress between 0.5 and 1.0, 1.5 - progress takes the alpha from 1.0 to 0.5 while
     * animReversed is false. onEnd then flips the flag, so the next run goes from 0.5 up to 1.0.
     */
    private void startAnimation() {
        popupAnimator.setRange(0.5f, 1.0f, 200);
        popupAnimator.setUpdateListener(new FloatAnimator.FloatUpdateListener() {
            @Override
            public void onUpdate(float progress) {
                animProgress = animReversed ? progress : 1.5f - progress;
                setWindowAlpha(animProgress);
            }
        });

        popupAnimator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animator) {
                animReversed = !animReversed;
            }
        });
        popupAnimator.start();
    }

    private float animProgress;
    private boolean animReversed = false;


    /**
     * Sets window-level alpha plus FLAG_DIM_BEHIND on the Activity under the popup. A non-Activity
     * context makes the cast throw.
     */
    private void setWindowAlpha(float alpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
