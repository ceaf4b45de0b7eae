/*
 * Hosts the search results list inside SearchActivity, to which it casts its host. A single
 * RecyclerView shows either the routes matching a query or the matching search history, depending
 * on which render method ran last. Queries go to a SearchPresenter, which answers through the
 * render methods; each of these installs a fresh adapter. Tapping a route opens its departures,
 * and tapping a history entry writes its text back into the activity's search view.
 */
package br.com.dravovio.busbrazil.activities.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.SearchAdapter;
import br.com.dravovio.busbrazil.activities.adapter.SearchHistoryAdapter;
import br.com.dravovio.busbrazil.activities.view.departure.DeparturesActivity;
import br.com.dravovio.busbrazil.model.Route;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.List;

public class SearchFragment extends Fragment implements
		SearchContract.View,
		SearchAdapter.RecyclerViewItemClickListener,
		SearchHistoryAdapter.RecyclerViewItemClickListener {

	private SearchPresenter mPresenter;
	private RecyclerView    mRecyclerView;
	private ProgressBar     mProgressBar;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		setFindViewById(view);
		initRecyclerView(view);

		// Built after the views are found, since its searches end in showLoading, hideLoading and
		// the render methods that use them.
		mPresenter = new SearchPresenter(this);

		return view;
	}

	private void setFindViewById(View view) {
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_View);
	}

	private void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_View);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

	/**
	 * Starts a route search and hides the keyboard through the host activity; an exception from
	 * the cast or the call is printed and not rethrown.
	 */
	public void showResult(String query) {
		mPresenter.loadSearchList(query);
        try {
        ((SearchActivity) getActivity()).hideKeyboard();
        }catch (Exception e){e.printStackTrace();}
	}
	public void showHistory(String query) {
        mPresenter.loadSearchHistoryList(query);
	}

	@Override
	public void renderSearchList(List<Route> routeList) {

			// A new adapter replaces whatever list was shown, so routes and history never share
			// one adapter.
			RecyclerView.Adapter adapter = new SearchAdapter(routeList, this);
			mRecyclerView.setAdapter(adapter);

	}

	@Override
	public void renderSearchHistoryList(List<SearchHistory> searchHistoryList) {
		RecyclerView.Adapter adapter = new SearchHistoryAdapter(searchHistoryList, this);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void cleanItemsRecyclerView() {
		// Removing the adapter empties the list before the progress bar is shown.
		mRecyclerView.setAdapter(null);
	}

	@Override
	public void showError(String message) {

	}

	@Override
	public void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(Route route) {
		DeparturesActivity.navigate(getContext(), route.id, route.description);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mPresenter != null) mPresenter.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mPresenter != null) mPresenter.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPresenter != null) mPresenter.destroy();
	}

	@Override
	public void onItemClick(SearchHistory searchHistory) {
		// Both history callbacks pass the entry's text to the activity; they differ only in the
		// boolean flag.
		try {
			((SearchActivity)getActivity()).setTextToolbarSearchView(searchHistory.textSearch, true);
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void onItemClickApply(SearchHistory searchHistory) {
		try {
			((SearchActivity)getActivity()).setTextToolbarSearchView(searchHistory.textSearch, false);
		}catch (Exception e){e.printStackTrace();}
	}
}
