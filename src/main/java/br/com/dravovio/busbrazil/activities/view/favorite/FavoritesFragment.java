/*
 * Shows the user's favorite routes in a RecyclerView and passes lifecycle and click events to a
 * FavoritesPresenter, which calls back into this fragment to fill the list and to show or hide the
 * empty message. Views are looked up in onCreateView, but the presenter is only built in
 * onViewCreated, so each presenter call is guarded against null. Loading starts from onResume and
 * from onRefreshView, because the presenter's resume reruns the favorites load. Tapping a row
 * opens the departures screen, and tapping the favorite control toggles that route through the
 * presenter.
 */
package br.com.dravovio.busbrazil.activities.view.favorite;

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
import br.com.dravovio.busbrazil.activities.adapter.FavoriteAdapter;
import br.com.dravovio.busbrazil.activities.base.RefreshView;
import br.com.dravovio.busbrazil.activities.view.departure.DeparturesActivity;
import br.com.dravovio.busbrazil.model.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites screen.
 */
public class FavoritesFragment extends Fragment
	implements FavoriteAdapter.RecyclerViewItemClickListener, FavoritesContract.View,
			FavoriteAdapter.FavoriteItemClickListener, RefreshView {

	private FavoriteAdapter mAdapter;
	private FavoritesPresenter mPresenter;
	private RecyclerView mRecyclerView;
	private TextView mNoItemsView;

	public static FavoritesFragment newInstance() {
		return new FavoritesFragment();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_favorites, container, false);
		setFindViewById(v);
		initRecyclerView(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initialize();
	}

	public void setFindViewById(View v) {
		mNoItemsView = (TextView) v.findViewById(R.id.no_items_view);
	}

	private void initRecyclerView(View v) {
		mRecyclerView = (RecyclerView) v.findViewById(R.id.list);
		mRecyclerView.setLayoutManager( new LinearLayoutManager(v.getContext()) );
		// Starts empty, with this fragment as both the row-click and favorite-click listener;
		// renderRoutesList later swaps the rows in through replaceData.
		mAdapter = new FavoriteAdapter(new ArrayList<Route>(), this, this);
		mRecyclerView.setAdapter(mAdapter);
	}

	private void initialize() {
		// Created after the views exist because the presenter's constructor takes the context from
		// this view; loading waits for onResume.
		mPresenter = new FavoritesPresenter(this);
	}

	@Override
	public void onItemClick(Route routeClicked) {
		DeparturesActivity.navigate(getContext(), routeClicked.id, routeClicked.description);
	}

	@Override
	public void renderRoutesList(List<Route> routesList) {
		// A null list is ignored, so the rows already shown stay in place.
		if (routesList != null) {
			mAdapter.replaceData(routesList);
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
	public void onResume() {
		super.onResume();
		if (mPresenter != null) {
			// Reloads the favorites every time the screen returns, so favorite changes made on
			// other screens show up.
			mPresenter.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPresenter != null) {
			mPresenter.pause();
		}
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		if (mPresenter != null) {
			// Stops the favorites load subscription once the view is gone.
			mPresenter.destroy();
		}
	}

	@Override
	public void onFavoriteItemClick(Route routeClicked) {
		if (mPresenter != null) {
			mPresenter.addOrRemoveFavorite(routeClicked);
		}
	}

	@Override
	public void showLoading() {}

	@Override
	public void hideLoading() {}

	@Override
	public void showError(String message) {}

	@Override
	public void viewRoute(Route routeClicked) {}

	@Override
	public void onRefreshView() {
		// Refresh reuses resume, which runs the whole favorites load again.
		if (mPresenter != null) {
			mPresenter.resume();
		}
	}

	@Override
	public void onScrollStartPosition() {
		// Relies on onCreateView having set mRecyclerView, since this call has no null check.
		mRecyclerView.smoothScrollToPosition(0);
	}
}
