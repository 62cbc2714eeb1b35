/*
 * Single boolean outcome; the checker manager passes true when the recorder status is 1.
 */
package com.renratra.pnlclass.specx;

@FunctionalInterface
public interface ResultCallback {

    void onResult(boolean success);
}
