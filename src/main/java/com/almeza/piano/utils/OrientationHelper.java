package com.almeza.piano.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * The type Orientation helper.
 */
public class OrientationHelper extends OrientationEventListener {

    /**
     * The interface Orientation listener.
     */
    public interface OrientationCallback {
        /**
         * On result.
         *
         * @param orientation the orientation
         */
        void onResult(int orientation);
    }


    private OrientationCallback listener;


    private int lastOrientation;

    /**
     * Instantiates a new  helper.
     *
     * @param context  the context
     * @param listener the listener
     */
    public OrientationHelper(Context context, OrientationCallback listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * Enable listening.
     */
    public void enableListening() {
        // Without an orientation sensor nothing is enabled, and no callback ever arrives.
        if (canDetectOrientation()) {
            enable();
        }
    }


    /**
     * Disable listening.
     */
    public void disableListening() {
        // The listener is dropped, so a later enableListening delivers nothing.
        disable();
        listener = null;
    }

    /**
     * {@link android.view.OrientationEventListener}.onOrientationChanged
     *
     * @param orientation the orientation
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN (-1) arrives when the device lies near flat. Such readings are not
        // forwarded.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        lastOrientation = orientation;
        if (listener != null) {
            listener.onResult(lastOrientation);
        }
        enable();
    }
}
