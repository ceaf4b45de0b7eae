/*
 * Builds the search suggestions list. With no search text, it returns the whole search history.
 * With text, it returns the matching history entries followed by the matching routes from
 * RouteRepository, both as SearchHistory items in one list.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.data.repository.SearchHistoryRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Action to fetch items from the favorites table and search history
 */
public class GetSearchHistoryList extends RepositoryUseCase<List<SearchHistory>> {

    private static final String TAG = "Bus Brazil";

    /**
     * It stays null until setSearch is called, and null takes the same path as an empty string.
     */
    private String mSearch;

    public GetSearchHistoryList(Context context) {
        super(context);
    }

    public void setSearch(String search) {
        this.mSearch = search;
    }

    @Override
    protected List<SearchHistory> buildUseCaseObject() {

        // Only the length of the search text is logged, and 0 is logged when it is null.
        Log.d(TAG, "GetSearchHistoryList: " + (mSearch == null ? 0 : mSearch.length()));

        List<SearchHistory> listSearchHistory = new ArrayList<>();

        SearchHistoryRepository searchHistoryRepository = new SearchHistoryRepository(getContext());

        // TextUtils.isEmpty is true for both null and "", so either one lists the full history.
        if (TextUtils.isEmpty(mSearch)) {

            listSearchHistory.addAll(searchHistoryRepository.returnSearchHistory());

        } else {

            // History matches are added before route matches, and no duplicates are removed
            // between the two sources.
            listSearchHistory.addAll(searchHistoryRepository.returnSearchHistory(mSearch));

            RouteRepository routeRepository = new RouteRepository(getContext());

            listSearchHistory.addAll(routeRepository.returnSearchHistory(mSearch));
        }

        return listSearchHistory;
    }
}
