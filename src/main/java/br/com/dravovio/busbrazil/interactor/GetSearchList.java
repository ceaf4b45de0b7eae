/*
 * Searches routes by a text and records that text in the search history for the current city,
 * returning the matching routes through the repository use-case pipeline. Callers must call
 * setSearch before execute, because buildUseCaseObject reads mSearch only when the observable is
 * subscribed.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.data.repository.SearchHistoryRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

public class GetSearchList extends RepositoryUseCase<List<Route>> {

    private static final String TAG = "Bus Brazil";

    private String mSearch;

    public GetSearchList(Context context) {
        super(context);
    }

    public void setSearch(String search) {
        mSearch = search;
    }

    @Override
    protected List<Route> buildUseCaseObject() {
        RouteRepository routeRepository = new RouteRepository(getContext());
        SearchHistoryRepository searchHistoryRepository = new SearchHistoryRepository(getContext());
        CityRepository cityRepository = new CityRepository(getContext());

        // The history insert runs before the route lookup, so the term is saved even when the
        // search result turns into an error.
        searchHistoryRepository.insert(cityRepository.returnIdCity(), mSearch);

        Log.d(TAG, "returnRoutes");
        return routeRepository.returnSearch(mSearch);
    }
}
