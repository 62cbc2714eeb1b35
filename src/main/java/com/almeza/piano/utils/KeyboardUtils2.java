package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 软键盘显示/隐藏监听与收起、弹出
 */
public class KeyboardUtils2 {

    /**
     * The listener itself is held by the window's ViewTreeObserver; the map only finds it again
     * for unregisterListener, so neither the activity nor the listener is kept alive here.
     */
    private static final Map<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> listeners = new WeakHashMap<>();

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onHidden();
    }

    /**
     * The keyboard counts as shown while the visible part of the window is more than a quarter of
     * the window height shorter than the window. onKeyboardShown is called again when the height
     * changes; onHidden once per hide.
     */
    public static void registerListener(Activity activity, KeyboardCallback callback) {
        unregisterListener(activity);
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int shownHeight = 0;
            private final Rect visible = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visible);
                int windowHeight = decorView.getRootView().getHeight();
                int keyboardHeight = windowHeight - visible.bottom;
                if (keyboardHeight > windowHeight / 4) {
                    if (keyboardHeight != shownHeight) {
                        shownHeight = keyboardHeight;
                        callback.onKeyboardShown(keyboardHeight);
                    }
                } else if (shownHeight != 0) {
                    shownHeight = 0;
                    callback.onHidden();
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        listeners.put(activity, new WeakReference<>(listener));
    }

    public static void unregisterListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> ref = listeners.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener listener = ref == null ? null : ref.get();
        if (listener != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, Collections.singletonList(view));
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
