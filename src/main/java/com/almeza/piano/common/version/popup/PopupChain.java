/*
 * Builds the ordered popup steps, here only the version popup, and hands them to a
 * ChainControllerImpl that runs them one at a time. start does nothing while the controller
 * reports a run in progress or a dialog still showing, and after the first run it switches to
 * forcedSteps.
 */
package com.almeza.piano.common.version.popup;

import android.app.Activity;

import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.common.version.popup.contract.ChainController;
import com.almeza.piano.common.version.popup.contract.ChainStep;
import com.almeza.piano.common.version.popup.impl.ChainControllerImpl;

import java.util.ArrayList;
import java.util.List;

public class PopupChain {
    private final List<ChainStep> steps = new ArrayList<>();
    private final List<ChainStep> forcedSteps = new ArrayList<>();
    private final ChainController controller;

    public PopupChain(Activity activity) {
        controller = new ChainControllerImpl(activity);
        steps.add(new VersionPopupStep());
    }

    public void start() {
        if (controller.isRunning()) {
            return;
        }
        // 重置状态
        controller.reset();

        // 已启动过时只执行强制步骤
        if (controller.isStarted()) {
            // Normal steps are dropped for good once the chain has started; this class never adds
            // anything to forcedSteps.
            steps.clear();
            controller.setSteps(forcedSteps);
        } else {
            controller.setSteps(steps);
        }

        controller.next();
    }

    public void setHomeBean(HomeBean homeBean) {
        controller.setHomeBean(homeBean);
    }

    public void setFragment(BaseFragment getNowFragment) {
        controller.setFragment(getNowFragment);
    }
}
