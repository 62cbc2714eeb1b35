package com.almeza.piano.module.rank;

import com.almeza.piano.bean.RankPeriodBean;
import com.almeza.piano.bean.SeasonRankBean;

import java.util.List;

/**
 * Callbacks of RankPresenter to a ranking list.
 */
public interface IRankWindowView {
    void onPeriodLoaded(RankPeriodBean bean);

    /** One page of rows, 20 at most; fewer means the last page. */
    void onRankLoaded(List<SeasonRankBean> result);

    void onLoadFailed();

    void onItemSelected(SeasonRankBean data);
}
