package com.almeza.piano.bean;

/**
 * A category shown as a tab: the category fields plus whether the tab is the selected one.
 */
public class TabBean extends CategoryInfo {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
