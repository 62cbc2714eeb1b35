/*
 * Receives the central-C checker's events: recorder status, raw check values, progress, final
 * scale and results, errors, and voice start or stop.
 */
package com.renratra.pnlclass.specx;

import com.renratra.pnlclass.melspec.PianoCentralCAdjust;

public interface PianoCheckerCallback {

    void onStatus(int status);

    void onProgress(PianoCentralCAdjust adjust, float progress);

    void onResult(PianoCentralCAdjust adjust, float scale, int results);

    void onError(String message);

    void onChecking(boolean start);

    void onCentralC(int central);
}
