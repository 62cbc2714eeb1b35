/*
 * Shows a paged ranking list for a music id and period read from the fragment arguments.
 * onCreateView wires RankAdapter with load-more and item clicks, then asks RankPresenter for page
 * 1. The presenter answers through onRankLoaded, which replaces the data on page 1 and appends it
 * on later pages. A page shorter than 20 rows, or an empty later page, ends loading and re-inserts
 * the last row flagged as footer. Item taps are forwarded to the host, which must be a
 * RankingActivity.
 */
package com.almeza.piano.module.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;
import com.almeza.piano.bean.RankPeriodBean;
import com.almeza.piano.bean.SeasonRankBean;
import com.almeza.piano.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RankFragment extends BaseFragment implements IRankWindowView, LoadMoreListener {

    RankPresenter presenter;
    RankAdapter adapter;
    SeasonRankBean selectedBean;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * The page last requested: loadMore increments it before requesting, reload resets it to 1,
     * and onRankLoaded reads it to choose between replacing and appending.
     */
    private int page = 1;

    private int period;

    private long musicId;

    /**
     * The request keys travel in the arguments Bundle, so they survive re-creation of the
     * fragment; onCreateView reads them back.
     */
    public static RankFragment newInstance(long musicId,int period) {
        Bundle args = new Bundle();
        args.putInt("period",period);
        args.putLong("musicId",musicId);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__rank_contribution, null);
        ButterKnife.bind(this, view);
        presenter = new RankPresenter(this);
        adapter = new RankAdapter(getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setLoadEndView(R.layout.empty_view);
        adapter.setOnLoadMoreListener(this);
        adapter.setOpenLoadMore(true);
        adapter.setOnItemClickListener((holder, data, position) -> onItemSelected(data));
        rv.setAdapter(adapter);
        // Without arguments no request is made and the list stays empty.
        if (getArguments()!=null){
            period = getArguments().getInt("period");
            musicId = getArguments().getLong("musicId");
            presenter.loadRank(1, musicId,period);
        }

        return view;
    }

    @Override
    public void onPeriodLoaded(RankPeriodBean bean) {

    }

    @Override
    public void onRankLoaded(List<SeasonRankBean> result) {
        if (result!=null&&result.size()>0){
            if (page==1){
                adapter.setNewData(result);
            }else {
                adapter.addData(result);
            }
            // 20 is taken as a full page: a first page of 15 rows ends loading at once, while 20
            // rows leaves load-more open.
            if (result.size()<20){
                adapter.loadEnd();
                List<SeasonRankBean> allData = adapter.getAllData();
                // The last row is flagged, removed and added back, so the adapter rebinds it with
                // the footer's dividers and drawable background.
                SeasonRankBean lastBean = allData.get(allData.size() - 1);
                lastBean.setIsFooterView(true);
                adapter.remove(adapter.getAllData().size()-1);
                adapter.addItem(lastBean);
            }
        }else {
            // An empty first page clears the list and shows a NoDataView, whose message is lifted
            // by a bottom margin of size_100dp.
            if (page==1){
                adapter.setNewData(new ArrayList<>());
                NoDataView noDataView = new NoDataView(getActivity());
                noDataView.setBackgroundColor(Color.parseColor("#FEF9EF"));
                noDataView.setText("暂无排行榜内容");
                TextView tvText = (TextView) noDataView.findViewById(R.id.tv_text);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvText.getLayoutParams();
                layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.size_100dp);
                tvText.setLayoutParams(layoutParams);
                adapter.setEmptyView(noDataView);
            }else {
                // An empty later page means the previous page was exactly full, so the last row
                // already shown becomes the footer instead.
                adapter.loadEnd();
                List<SeasonRankBean> allData = adapter.getAllData();
                SeasonRankBean lastBean = allData.get(allData.size() - 1);
                lastBean.setIsFooterView(true);
                adapter.remove(adapter.getAllData().size()-1);
                adapter.addItem(lastBean);
            }
        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onItemSelected(SeasonRankBean data) {
        // Any host other than RankingActivity throws ClassCastException, and a detached fragment
        // fails requireNonNull with NullPointerException.
        RankingActivity act = (RankingActivity) Objects.requireNonNull(getActivity());
        selectedBean=data;
        act.onRankSelected(data);
    }

    @Override
    public void loadMore(boolean isLast) {
        // Incremented before requesting, so the response's page check sees the new number rather
        // than the previous one.
        page++;
        presenter.loadRank(page, musicId,period);
    }

    public void reload(){
        // Resetting to 1 makes the next onRankLoaded replace the list instead of appending to it.
        page = 1;
        presenter.loadRank(1, musicId,period);
    }

}
