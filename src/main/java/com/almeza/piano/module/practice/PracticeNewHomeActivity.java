/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing,
 * creating each fragment the first time its tab is selected. Fragments are tagged with their tab
 * index, so after recreation initViews finds them in the fragment manager instead of adding
 * copies. Login and logout events from the bus reach every created fragment that implements
 * AuthCallback and has a view. The record tab's button shows only in institution mode, and leaving
 * that mode while on that tab falls back to home.
 */
package com.almeza.piano.module.practice;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.module.practice.callback.AuthCallback;
import com.almeza.piano.module.practice.fragment.NewMineFragment;
import com.almeza.piano.module.practice.fragment.NewPracticeFragment;
import com.almeza.piano.module.practice.fragment.NewRecordFragment;
import com.almeza.piano.module.practice.fragment.NewestHomeFragment;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.UserCache;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The home screen: 首页, 练琴, 成长档案 and 我的, switched by the bottom tab bar. The growth-record
 * tab is shown to institution accounts only.
 */
public class PracticeNewHomeActivity extends BaseVActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_PRACTICE = 1;
    public static final int TAB_RECORD = 2;
    public static final int TAB_MINE = 3;

    /**
     * Slot i holds the fragment of tab i, or null until that tab is first selected.
     */
    private final Fragment[] fragments = new Fragment[4];
    private View[] tabs;
    /**
     * Starts at -1 so that the first selectTab call always runs.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_new_home;
    }

    @Override
    public void initViews() {
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_practice),
                findViewById(R.id.tab_record), findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
            // Fragments restored after recreation are reused; after a fresh start every slot stays
            // null.
            fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        // Runs while currentTab is still -1, so here it only sets the record tab's visibility.
        setInstitutionMode(UserCache.getInstitution());
        selectTab(TAB_HOME);
        // Signing in and out is handed on to the tabs that exist.
        RxBus.getInstance().observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    for (Fragment fragment : fragments) {
                        // Fragments not yet created or without a view get no call, and events
                        // other than login and logout are ignored.
                        if (fragment instanceof AuthCallback && fragment.getView() != null) {
                            if (eventBean.getEventId() == EventBean.EVENT_LOGIN) {
                                ((AuthCallback) fragment).login();
                            } else if (eventBean.getEventId() == EventBean.EVENT_LOGOUT) {
                                ((AuthCallback) fragment).logout();
                            }
                        }
                    }
                });
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_PRACTICE:
                return new NewPracticeFragment();
            case TAB_RECORD:
                return new NewRecordFragment();
            case TAB_MINE:
                return new NewMineFragment();
            // Any index not matched above yields the home fragment; selectTab passes only 0 to 3.
            default:
                return new NewestHomeFragment();
        }
    }

    /** Shows tab index (TAB_HOME..TAB_MINE); its fragment is created on first use. */
    public void selectTab(int index) {
        // Out-of-range and repeated selections do nothing; a hidden record tab can still be
        // selected by its index.
        if (index < TAB_HOME || index > TAB_MINE || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Hiding every other fragment before showing or adding this one keeps exactly one
            // visible.
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // The tag is the index (e.g. "2" for the record tab), which initViews looks up after
            // recreation.
            transaction.add(R.id.fl_home_container, fragments[index], String.valueOf(index));
        } else {
            transaction.show(fragments[index]);
        }
        // Allows the commit after state has been saved, but this change is lost if the activity is
        // then restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
    }

    /** Institution accounts get the growth-record tab; leaving it hidden moves off that tab. */
    public void setInstitutionMode(boolean institution) {
        tabs[TAB_RECORD].setVisibility(institution ? View.VISIBLE : View.GONE);
        // For example, an account leaving institution mode while on tab 2 is moved to tab 0.
        if (!institution && currentTab == TAB_RECORD) {
            selectTab(TAB_HOME);
        }
    }
}
