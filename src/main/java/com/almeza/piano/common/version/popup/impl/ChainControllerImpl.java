/*
 * Walks a list of ChainStep objects by index, passing each the activity and itself so the step can
 * call next in turn. It tracks whether the chain ever started, whether a run is in progress, and
 * any dialog a step showed; a showing dialog counts as running.
 */
package com.almeza.piano.common.version.popup.impl;

import android.app.Activity;
import android.app.Dialog;

import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.common.version.popup.contract.ChainController;
import com.almeza.piano.common.version.popup.contract.ChainStep;

import java.util.List;

public class ChainControllerImpl implements ChainController {
    private final Activity activity;
    private int currentIndex = -1;
    private Dialog dialog;
    private boolean hasStarted;
    private boolean running;

    private List<ChainStep> steps;
    private HomeBean homeBean;

    public ChainControllerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setSteps(List<ChainStep> steps) {
        this.steps = steps;
    }

    @Override
    public boolean isStarted() {
        return hasStarted;
    }

    @Override
    public boolean isRunning() {
        return running || (dialog != null && dialog.isShowing());
    }

    @Override
    public void reset() {
        // hasStarted is kept, so PopupChain can tell a repeat start from the first.
        currentIndex = -1;
        dialog = null;
    }

    @Override
    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
    }

    @Override
    public void setFragment(BaseFragment getNowFragment) {

    }

    @Override
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        // Once a step shows a dialog, isRunning depends only on that dialog being visible.
        running = false;
    }

    @Override
    public void next() {
        if (steps == null || steps.isEmpty()) {
            return;
        }

        // Index starts at -1, so the first next runs step 0 and sets both flags; with 2 steps the
        // third call reaches 2 and ends the run.
        currentIndex++;
        if (currentIndex == 0) {
            running = true;
            hasStarted = true;
        }

        if (currentIndex >= steps.size()) {
            running = false;
            return;
        }

        ChainStep chainStep = steps.get(currentIndex);
        if (chainStep != null) {
            chainStep.runStep(activity, this);
        }
    }
}
