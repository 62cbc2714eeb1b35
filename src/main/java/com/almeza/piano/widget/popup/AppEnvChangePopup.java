/*
 * Popup that lets the user choose an app environment. It stores the choice under the
 * "app_environment" key in SharedPrefsManager and notifies a registered EnvChangeListener. The
 * constructor inflates the layout, binds the four option TextViews through ButterKnife and
 * highlights the stored option. Both showAtLocation and the dismiss listener run the same
 * FloatAnimator fade of the host Activity window's alpha, and the reverse flag flips after each
 * run, so showing dims the window and dismissing restores it. setEnvChangeListener must be called
 * before any option is tapped, because the click handler invokes the listener directly.
 */
package com.almeza.piano.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.utils.FloatAnimator;
import com.almeza.piano.utils.SharedPrefsManager;

/**
 * <br> Description: 修改环境
 *
 */
public class AppEnvChangePopup extends PopupWindow {


    /**
     * Filled by the generated binding during ButterKnife.bind, which is why the constructor
     * touches these fields only after binding.
     */
    @BindView(R.id.bt_save)
    TextView btSave;
    @BindView(R.id.bt_friend)
    TextView btFriend;
    @BindView(R.id.bt_st)
    TextView btSt;
    @BindView(R.id.bt_circle)
    TextView btCircle;

    /**
     * Receives onEnvChanged after each option tap; it must be set before the popup is shown.
     */
    private EnvChangeListener listener;
    /**
     * Must be an Activity, because setWindowAlpha casts it to reach the window.
     */
    private Context context;

    public AppEnvChangePopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_env_change, null);
        setContentView(popupView);
        ButterKnife.bind(this, popupView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimTools);
        // With outside touch off, taps outside the popup do not close it; only the cancel button
        // or a programmatic dismiss does.
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        // Dismissal reruns the fade, so the window alpha goes back up after showAtLocation dimmed
        // it.
        setOnDismissListener(this::animateDismiss);
        animator = new FloatAnimator();

        String string = SharedPrefsManager.getInstance().getSafeStringOrEmpty("app_environment");
        if (!TextUtils.isEmpty(string)) {
            if (string.equals("dev")) {
                btSave.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
            } else if (string.equals("")) {
                btFriend.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
            } else if (string.equals("")) {
                btSt.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
            } else if (string.equals("")) {
                btCircle.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
            }
        } else {
            // With no stored environment, the last option is highlighted by default.
            btCircle.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
        }

    }

    private FloatAnimator animator;
    /**
     * Last alpha applied to the host window; it starts fully opaque.
     */
    private float alphaValue = 1.0f;
    /**
     * False means the next run dims the window and true means it brightens it; the flag is toggled
     * when each run ends.
     */
    private boolean reverse = false;

    //背景透明度渐变，每次结束后反转方向
    private void animateDismiss() {
        // Each run animates from 0.5 to 1 with duration 200L. Both listeners are set again on
        // every call, so they always read the current reverse flag.
        animator.setRange(0.5f, 1f, 200L);
        animator.setUpdateListener(new FloatAnimator.FloatUpdateListener() {
            @Override
            public void onUpdate(float animVal) {
                // Worked values when not reversed: animVal 0.5 gives alpha 1.0 and animVal 1 gives
                // 0.5, so the window dims. When reversed, animVal is used as is, so alpha rises
                // from 0.5 to 1.
                alphaValue = !reverse ? (1.5f - animVal) : animVal;
                setWindowAlpha(alphaValue);
            }
        });
        animator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animation) {
                // Flipping here pairs each dim with the following restore, so show and dismiss
                // alternate correctly.
                reverse = !reverse;
            }
        });
        animator.start();
    }

    /**
     * Every option tap clears all highlights, saves that option's value, highlights the tapped
     * option and notifies the listener; the popup stays open. Cancel only dismisses.
     */
    @OnClick({R.id.bt_save, R.id.bt_friend, R.id.bt_st, R.id.bt_circle, R.id.bt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                resetTextColors();
                SharedPrefsManager.getInstance().putString("app_environment", "dev");
                btSave.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
                listener.onEnvChanged();
                break;
            case R.id.bt_friend:
                resetTextColors();
                SharedPrefsManager.getInstance().putString("app_environment", "");
                btFriend.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
                listener.onEnvChanged();
                break;
            case R.id.bt_st:
                resetTextColors();
                SharedPrefsManager.getInstance().putString("app_environment", "");
                btSt.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
                listener.onEnvChanged();
                break;
            case R.id.bt_circle:
                resetTextColors();
                SharedPrefsManager.getInstance().putString("app_environment", "");
                btCircle.setTextColor(ContextCompat.getColor(context, R.color.layout_primary));
                listener.onEnvChanged();
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the host window right after the popup appears; the dismiss listener runs the
        // reverse fade.
        animateDismiss();
    }

    /**
     * Returns all four options to the unselected colour before one is highlighted, so at most one
     * stays highlighted after a tap.
     */
    private void resetTextColors() {
        btSave.setTextColor(ContextCompat.getColor(context, R.color.font_meddle_color));
        btFriend.setTextColor(ContextCompat.getColor(context, R.color.font_meddle_color));
        btSt.setTextColor(ContextCompat.getColor(context, R.color.font_meddle_color));
        btCircle.setTextColor(ContextCompat.getColor(context, R.color.font_meddle_color));
    }

    /**
     * Changes the alpha of the whole Activity window rather than the popup, so the content behind
     * looks faded. FLAG_DIM_BEHIND is added again on every animation update.
     */
    private void setWindowAlpha(float alpha){
        Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams params =   window.getAttributes();
        params.alpha=alpha;
        window.setAttributes(params); //使背景变暗

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setEnvChangeListener(EnvChangeListener listener) {
        this.listener = listener;
    }

    public interface EnvChangeListener {
        void onEnvChanged();
    }
}
