/*
 * Defines how the search screen's view and presenter call each other; one list shows either
 * matching routes or past searches, and cleanItemsRecyclerView empties it before a new route
 * search starts.
 */
package br.com.dravovio.busbrazil.activities.view.search;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.Route;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.List;

public interface SearchContract {

	interface View extends LoadDataView {

		void renderSearchList(List<Route> routeList);

		void renderSearchHistoryList(List<SearchHistory> searchHistoryList);

		void cleanItemsRecyclerView();
	}

	interface UserActionsListener extends Presenter {

		void loadSearchList(String search);

		void loadSearchHistoryList(String search);
	}

}
