/*
 * Wraps a Toast's internal handler so that exceptions thrown while it dispatches messages are
 * swallowed. The static block resolves Toast.mTN and its mHandler field once. hook swaps that
 * handler for a SafeHandler on the same looper, which forwards handleMessage to the original.
 */
package app.toast;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHook {
    private static Field tnField;
    private static Field handlerField;

    static {
        // If the fields cannot be found they stay null; hook then fails inside its own catch and
        // leaves the toast unchanged.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Throwable ignored) {

        }
    }

    public static void hook(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            if (preHandler != null) {
                handlerField.set(tn, new SafeHandler(preHandler));
            }
        } catch (Throwable ignored) {
        }

    }

    public static class SafeHandler extends Handler {
        private final Handler impl;

        public SafeHandler(Handler impl) {
            // Uses the wrapped handler's looper so messages are still handled on the same thread.
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
