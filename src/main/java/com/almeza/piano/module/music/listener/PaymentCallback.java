/*
 * CusJzvdPlay gates playback on isPurchased(), picks paywall text from getTrialDuration(), and
 * calls onPurchase() from the buy button.
 */
package com.almeza.piano.module.music.listener;

public interface PaymentCallback {
    boolean isPurchased();
    long getTrialDuration();
    void onPurchase();
}
