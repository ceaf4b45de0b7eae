/*
 * Shows the list of routes in a RecyclerView and hands user actions to a RoutesPresenter.
 * onCreateView builds the list with an empty adapter, and onViewCreated then creates the
 * presenter. Each onResume or refresh asks the presenter to reload, and the presenter pushes the
 * results back through renderRoutesList. Item clicks open the departures screen for that route,
 * favorite clicks go to the presenter, and onDestroyView stops the pending load.
 */
package br.com.dravovio.busbrazil.activities.view.route;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.RouteAdapter;
import br.com.dravovio.busbrazil.activities.base.RefreshView;
import br.com.dravovio.busbrazil.activities.view.departure.DeparturesActivity;
import br.com.dravovio.busbrazil.model.Route;

import java.util.ArrayList;
import java.util.List;

public class RoutesFragment extends Fragment implements RouteAdapter.RecyclerViewItemClickListener, RouteAdapter.FavoriteItemClickListener, RoutesContract.View, RefreshView {

    private RecyclerView mRecyclerView;

    private RouteAdapter mAdapter;

    /**
     * Null until onViewCreated runs, which is why the lifecycle and click callbacks check it
     * before use.
     */
    private RoutesPresenter mPresenter;

    public static RoutesFragment newInstance() {
        return new RoutesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routes, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    private void initialize() {
        mPresenter = new RoutesPresenter(this);
    }

    private void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Starts empty so the list has an adapter before any data arrives; renderRoutesList later
        // swaps the contents in place.
        mAdapter = new RouteAdapter(new ArrayList<Route>(), this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(Route route) {
        // Passes the route's id and description on to the departures screen.
        DeparturesActivity.navigate(getContext(), route.id, route.description);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void renderRoutesList(List<Route> routeList) {
        // A null list is ignored, so the rows already shown stay on screen.
        if (routeList != null) {
            mAdapter.replaceData(routeList);
        }
    }

    @Override
    public void viewRoute(Route route) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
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
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    public void onFavoriteItemClick(Route route) {
        if (mPresenter != null)
            mPresenter.addOrRemoveFavorite(route);
    }

    @Override
    public void onRefreshView() {
        // Refreshing reuses resume, which reloads the whole list from the use case.
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    public void onScrollStartPosition() {
        // Scrolls back to the first row; mRecyclerView must already have been set by onCreateView.
        mRecyclerView.smoothScrollToPosition(0);
    }
}
