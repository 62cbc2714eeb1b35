/*
 * Builds the two season tabs once the ranking period arrives. Each tab's text comes from the
 * period's description, and each tab gets its own RankFragment for musicId and that season. Both
 * fragments sit in one container and are switched by show and hide, so each keeps its own state
 * across tab changes. Until the period loads, the fragment fields are null and tab clicks do
 * nothing. The user's ranking status is requested separately through RankStatusModel.
 */
package com.almeza.piano.module.rank;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.RankPeriodBean;
import com.almeza.piano.bean.SeasonRankBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.user.RankStatusModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 排行榜 of one music piece (extra musicId): the current and the last season, one RankFragment
 * each, and whether the user's own scores are shown in rankings.
 */
public class RankingActivity extends BaseHActivity {
    private long musicId;
    private RankFragment currentFragment;
    private RankFragment lastFragment;
    private TextView tvCurrent;
    private TextView tvLast;

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The extra is read as any Number, so an int or a long both work. A missing extra, or one
        // of another type, leaves musicId at 0.
        Object id = extras == null ? null : extras.get("musicId");
        musicId = id instanceof Number ? ((Number) id).longValue() : 0;

        tvCurrent = findViewById(R.id.tv_current_season);
        tvLast = findViewById(R.id.tv_last_season);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvCurrent.setOnClickListener(v -> showSeason(currentFragment));
        tvLast.setOnClickListener(v -> showSeason(lastFragment));

        // The status and the period are requested at once, and neither waits for the other.
        new RankStatusModel(this).loadRankStatus();
        RetrofitClient.getApiService()
                .getRankPeriod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<RankPeriodBean>>() {
                    @Override
                    public void onResult(BaseResponse<RankPeriodBean> response) {
                        onPeriodLoaded(response.getResult());
                    }
                });
    }

    private void onPeriodLoaded(RankPeriodBean period) {
        // A null period leaves the tabs empty. isFinishing stops fragments being added to an
        // activity that is closing when the answer arrives.
        if (period == null || isFinishing()) {
            return;
        }
        tvCurrent.setText(period.getCurrentSeasonDesc());
        tvLast.setText(period.getLastSeasonDesc());
        currentFragment = RankFragment.newInstance(musicId, period.getCurrentSeason());
        lastFragment = RankFragment.newInstance(musicId, period.getLastSeason());
        // Both fragments share the container, and hiding the last season leaves the current one
        // visible, matching the selection set below. commitAllowingStateLoss avoids the exception
        // a plain commit throws after the state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_rank_container, currentFragment)
                .add(R.id.fl_rank_container, lastFragment)
                .hide(lastFragment)
                .commitAllowingStateLoss();
        tvCurrent.setSelected(true);
    }

    private void showSeason(Fragment fragment) {
        // Null until the period has loaded.
        if (fragment == null) {
            return;
        }
        // Example: tapping the last-season tab shows lastFragment and hides currentFragment.
        // Tapping the tab already shown repeats the same show and hide.
        Fragment other = fragment == currentFragment ? lastFragment : currentFragment;
        getSupportFragmentManager().beginTransaction().show(fragment).hide(other).commitAllowingStateLoss();
        tvCurrent.setSelected(fragment == currentFragment);
        tvLast.setSelected(fragment == lastFragment);
    }

    /** A row picked in a season list: its player and score go to the header. */
    public void onRankSelected(SeasonRankBean data) {
        ((TextView) findViewById(R.id.tv_selected_name)).setText(data.getNickname());
        ((TextView) findViewById(R.id.tv_selected_score)).setText(data.getScore());
    }

    /** 1: the user's scores are shown in rankings. */
    public void updateRankStatus(int status) {
        ((TextView) findViewById(R.id.tv_rank_status)).setText(status == 1 ? "已开启排行榜" : "已关闭排行榜，其他用户不会查看到你的成绩");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }
}
