// Stands in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView, not served by Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Receives the inflated custom layout so the caller can wire its buttons. */
    void customLayout(View v);
}
