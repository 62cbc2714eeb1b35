/*
 * One unit of the popup chain, run with activity and controller.
 */
package com.almeza.piano.common.version.popup.contract;

import android.app.Activity;

public interface ChainStep {
    void runStep(Activity activity, ChainController controller);
}
