/*
 * Hosts the practice home screen: a list backed by PracticeAdapter, a pull-to-refresh layout, a
 * collapsing header and an error view shown when home data is missing. onCreateView inflates the
 * layout, builds the views, creates the popup chain and presenter, then starts the first load. The
 * presenter reports back through onComplete, which stops the spinner, starts the popup chain and
 * toggles the error view. Loads are also triggered by pull-to-refresh, login, the retry button and
 * onResume, where the last load time limits reloads to once every five seconds.
 */
package com.almeza.piano.module.practice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.common.version.popup.PopupChain;
import com.almeza.piano.module.practice.PracticeHeaderHolder;
import com.almeza.piano.module.practice.PracticePresenter;
import com.almeza.piano.module.practice.adapter.PracticeAdapter;
import com.almeza.piano.module.practice.callback.AuthCallback;
import com.almeza.piano.module.practice.callback.HomeDataCallback;
import com.almeza.piano.module.practice.callback.ValidityChecker;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeDataCallback, AuthCallback {

    /**
     * Minimum gap in milliseconds between automatic reloads in onResume.
     */
    private static final int REFRESH_INTERVAL = 5000;
    private PracticeAdapter adapter;
    private PracticePresenter dataLoader;
    private Activity activity;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private HomeBean homeData;
    private PopupChain statistics;
    private ViewStub emptyStub;
    private TextView emptyRetryView;
    private ValidityChecker guideChecker;
    private String workHintDate;
    private PracticeHeaderHolder hintHelper;
    /**
     * Time of the last load started by onCreateView, login or onResume; pull-to-refresh and retry
     * do not update it.
     */
    private long lastRefreshTime;

    /**
     * Fixed keys shown by the adapter when the user logs out, in place of home data.
     */
    private final List<String> guideKeys = new ArrayList<>();

    private void initView() {
        RecyclerView rv = rootView.findViewById(R.id.rv);
        refreshLayout = rootView.findViewById(R.id.srl_layout);
        ImageView learnStatus = rootView.findViewById(R.id.iv_learn_status);
        emptyStub = rootView.findViewById(R.id.view_stub_error);

        adapter = new PracticeAdapter(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        // The keys are cleared first so calling initView again does not add duplicates.
        guideKeys.clear();
        guideKeys.add("newGuide");
        guideKeys.add("indexGuide");
        guideKeys.add("musicStudy");
        guideKeys.add("slogan");

        hintHelper = new PracticeHeaderHolder(rootView);
        hintHelper.bindViews();

        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll passes the vertical delta to the header helper so it can collapse or
                // expand.
                hintHelper.updateCollapse(dy, recyclerView);
            }
        });

        refreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.text_yellow));
        // The lambda reads dataLoader when the user pulls, so it works even though the presenter
        // is created after initView.
        refreshLayout.setOnRefreshListener(() -> dataLoader.loadHomeInfo(this));
    }

    @Override
    public void refresh() {
        // The hint date is saved only when a checker has been set and reports valid; with no
        // checker nothing happens.
        if (guideChecker != null && guideChecker.isValid()) saveWorkHintDate();
    }

    public void saveWorkHintDate() {
        // Today's date, formatted by DateUtils, is cached in the field and persisted under
        // key_work_hint.
        workHintDate = DateUtils.formatDate(new Date());
        SharedPrefsManager.getInstance().putString("key_work_hint", workHintDate);
    }

    @Override
    public void onHomeLoaded(HomeBean data, boolean fromCache) {
    }

    @Override
    public void login() {
        // Resetting the timer here keeps the next onResume within five seconds from reloading
        // again.
        lastRefreshTime = System.currentTimeMillis();
        UserCache.getUser();
        dataLoader.loadHomeInfo(this);
    }

    @Override
    public void logout() {
        // Clearing the home data and loading the guide keys switch the list to its logged-out
        // content.
        adapter.setHomeBean(null);
        adapter.setNewData(guideKeys);
        hintHelper.showLoggedOut();
    }

    @Override
    public void onComplete() {
        refreshLayout.setRefreshing(false);
        // statistics must already exist when a load completes, which onCreateView ensures by
        // creating it before the first load.
        statistics.start();
        try {
            if (homeData != null) {
                refreshLayout.setEnabled(true);
                emptyStub.setVisibility(View.GONE);
            } else {
                refreshLayout.setEnabled(false);
                emptyStub.setVisibility(View.VISIBLE);
                // The ViewStub inflates on its first VISIBLE call, so the retry view can only be
                // looked up after that; the null check binds its click listener once.
                if (emptyRetryView == null) {
                    emptyRetryView = rootView.findViewById(R.id.iv_error_retry);
                    emptyRetryView.setOnClickListener(v -> {
                        dataLoader.loadHomeInfo(this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_practice, container, false);
        activity = getActivity();
        initView();
        // The popup chain is created before loadHomeInfo because onComplete calls start on it.
        statistics = new PopupChain(activity);
        statistics.setFragment(this);
        dataLoader = new PracticePresenter();
        dataLoader.loadHomeInfo(this);
        dataLoader.warmUpOnIdle(activity);
        lastRefreshTime = System.currentTimeMillis();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, resuming 6000 ms after the last load reloads and resets the timer, while
        // resuming after 3000 ms does nothing.
        if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL) {
            lastRefreshTime = System.currentTimeMillis();
            dataLoader.loadHomeInfo(this);
        }
    }

    /**
     * Without a checker, refresh never saves the hint date.
     */
    public void setGuideChecker(ValidityChecker guideChecker) {
        this.guideChecker = guideChecker;
    }
}
