/*
 * Shows the presenter's schedules in a RecyclerView with a no-items text, and opens the route
 * detail when a time row is tapped. The presenter is created once the view exists and is driven by
 * the lifecycle: onResume and onRefreshView both call resume, which reloads the list, and
 * onDestroyView releases its subscription. The loading and error callbacks draw nothing.
 */
package br.com.dravovio.busbrazil.activities.view.nextdeparture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.NextDepartureAdapter;
import br.com.dravovio.busbrazil.activities.base.RefreshView;
import br.com.dravovio.busbrazil.activities.view.routedetail.RouteDetailActivity;
import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Next schedules tab. It reloads whenever it is resumed or its tab is shown.
 */
public class NextDepartureFragment extends Fragment implements NextDepartureContract.View,
        NextDepartureAdapter.RecyclerViewItemClickListener, RefreshView {

    private NextDepartureAdapter mAdapter;
    private NextDeparturePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private TextView mNoItemsView;

    public static NextDepartureFragment newInstance() {
        return new NextDepartureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_next_departure, container, false);
        mNoItemsView = (TextView) view.findViewById(R.id.no_items_view);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load comes from onResume.
        mPresenter = new NextDeparturePresenter(this);
    }

    private void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter starts with an empty list, so the RecyclerView has data before the first
        // load returns; each load then swaps rows in through replaceData.
        mAdapter = new NextDepartureAdapter(new ArrayList<Schedule>(), this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(Schedule item) {
        // Only time rows open a route; titles and dividers do nothing.
        if (item.typeItem == Schedule.ITEM_SCHEDULE) {
            AnalyticsUtil.sendClickNextEvent(getContext());
            // Passes the tapped row's route, day and departure ids with their descriptions, so the
            // detail screen opens on that schedule.
            RouteDetailActivity.navigate(getContext(), item.idRoute, item.descriptionRoute, item.idDay, item.descriptionDay, item.idDeparture, item.descriptionDeparture);
        }
    }

    @Override
    public void renderNextDepartureList(List<Schedule> scheduleList) {
        // A null list leaves the current rows as they were.
        if (scheduleList != null) {
            mAdapter.replaceData(scheduleList);
        }
    }

    @Override
    public void showMessageNoItems() {
        mNoItemsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMessageNoItems() {
        mNoItemsView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null)
            mPresenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The destroyed presenter stays in the field. A new view gets a fresh one from
        // onViewCreated.
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    public void onRefreshView() {
        // The pager can call this for a fragment whose view is not created yet. The presenter is
        // then still null, and the following onResume does the load.
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    public void onScrollStartPosition() {
        // Called when the tab is reselected. It needs the view, because mRecyclerView is only set
        // in onCreateView.
        mRecyclerView.smoothScrollToPosition(0);
    }
}
