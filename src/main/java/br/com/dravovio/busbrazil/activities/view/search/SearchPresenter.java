/*
 * Runs the two queries behind the search screen: route search by text, and lookup of past
 * searches. Each has its own use case, created once with the view's context and given the current
 * text before each run; destroy unsubscribes both.
 */
package br.com.dravovio.busbrazil.activities.view.search;

import br.com.dravovio.busbrazil.interactor.GetSearchHistoryList;
import br.com.dravovio.busbrazil.interactor.GetSearchList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.model.Route;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.List;

public class SearchPresenter implements SearchContract.UserActionsListener {

	private final SearchContract.View      mView;
	private final GetSearchList            mGetUseCase;
	private final GetSearchHistoryList	   mSearchHistoryUseCase;

	public SearchPresenter(SearchContract.View view) {
		this.mView = view;

		this.mGetUseCase = new GetSearchList(this.mView.getContext());

		this.mSearchHistoryUseCase = new GetSearchHistoryList(this.mView.getContext());
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {
		this.mGetUseCase.unsubscribe();
		this.mSearchHistoryUseCase.unsubscribe();
	}

	@Override
	public void loadSearchList(String search) {
		// Null or empty text does nothing, so the list and the loading state stay as they are.
		if (search != null && !search.isEmpty()) {
			mView.cleanItemsRecyclerView();
			mView.showLoading();
			mGetUseCase.setSearch(search);
			mGetUseCase.execute(new SearchSubscriber());
		}
	}

	@Override
	public void loadSearchHistoryList(String search) {
		// Unlike loadSearchList, the history query runs for any text, including null or empty, and
		// unsubscribes the previous history request first.
		mSearchHistoryUseCase.unsubscribe();
		mSearchHistoryUseCase.setSearch(search);
		mSearchHistoryUseCase.execute(new SearchHistorySubscriber());
	}

	private final class SearchSubscriber extends DefaultSubscriber<List<Route>> {

		@Override
		public void onError(Throwable e) {
			if (e != null)
				mView.showError(e.getMessage());

			mView.hideLoading();
		}

		@Override
		public void onCompleted() {
			mView.hideLoading();
		}

		@Override
		public void onNext(List<Route> routeList) {
			mView.renderSearchList(routeList);
		}
	}

	/**
	 * Only onNext is overridden, so history loads never show or hide the progress bar.
	 */
	private final class SearchHistorySubscriber extends DefaultSubscriber<List<SearchHistory>> {
		@Override
		public void onNext(List<SearchHistory> searchHistoryList) {
			mView.renderSearchHistoryList(searchHistoryList);
		}
	}
}
