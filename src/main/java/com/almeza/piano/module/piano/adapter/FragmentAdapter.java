/*
 * Serves a caller-supplied list of fragments to a pager, one fragment per position.
 */
package com.almeza.piano.module.piano.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.almeza.piano.base.BaseFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Held as given rather than copied, so the caller's later changes show up in getCount and
     * getItem.
     */
    private List<BaseFragment> fragments;

    public FragmentAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
        // With this behaviour, only the visible page's fragment is resumed; the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public BaseFragment getItem(int i) {
        return fragments.get(i);
    }
}
