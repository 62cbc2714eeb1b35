/*
 * Shows at most one toast at a time with shared static styling. Each show cancels the current
 * toast and builds a new one, from the custom view if it is still reachable and from the system
 * layout otherwise. It then applies background, gravity and offsets. The static fields read
 * AppContextHolder when the class loads, so setAppContext must run first.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastUtils2 {
    private static Toast currentToast;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER;
    private static int xOffset = 0;
    private static WeakReference<View> customView;
    /**
     * 64 dp converted to pixels and rounded: density 2.75 gives 64 * 2.75 + 0.5 = 176.5, stored as
     * 176.
     */
    private static int yOffset = (int) (64 * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density + 0.5);
    /**
     * 0x12000000 marks an unset color for both backgroundColor and textColor, so that exact color
     * is never applied; backgroundRes uses -1 the same way.
     */
    private static int backgroundColor = 0x12000000;
    private static int backgroundRes = -1;
    private static int textColor = 0x12000000;
    private static Handler handler = new Handler(Looper.getMainLooper());


    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void show(CharSequence text, int duration) {
        cancel();
        boolean isSystemToast = true;
        // If the weakly held view has been collected, the system toast is used instead; the custom
        // view path ignores text.
        if (customView != null) {
            View view;
            if ((view = customView.get()) != null) {
                currentToast = new Toast(AppContextHolder.getAppContext());
                currentToast.setView(view);
                currentToast.setDuration(duration);
                isSystemToast = false;
            }
        }
        if (isSystemToast) {
            // Text is set afterwards rather than in makeText, so a set textColor can be applied as
            // a span over the whole string.
            currentToast = Toast.makeText(AppContextHolder.getAppContext(), "", duration);
            if (textColor != 0x12000000) {
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentToast.setText(spannableString);
            } else {
                currentToast.setText(text);
            }
        }
        View toastView = currentToast.getView();
        // A background resource takes priority over a background color.
        if (backgroundRes != -1) {
            toastView.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != 0x12000000) {
            toastView.setBackgroundColor(backgroundColor);
        }
        currentToast.setGravity(gravity, xOffset, yOffset);
        // Only toasts shown on API 25 get the handler hook.
        if (Build.VERSION.SDK_INT == 25) {
            ToastHook.hook(currentToast);
        }
        currentToast.show();
    }


    public static void cancel() {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = null;
    }

}
