/*
 * Contract a ChainStep uses to drive the popup chain: next runs the following step, and setDialog
 * registers a shown dialog that marks the chain busy.
 */
package com.almeza.piano.common.version.popup.contract;

import android.app.Dialog;

import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.HomeBean;

import java.util.List;

public interface ChainController {
    void setHomeBean(HomeBean homeBean);

    void setFragment(BaseFragment getNowFragment);

    void setDialog(Dialog dialog);

    void next();

    void setSteps(List<ChainStep> steps);

    boolean isStarted();

    boolean isRunning();

    void reset();
}
