/*
 * Returns every route. It builds a new RouteRepository on each call and returns the list from
 * returnRoutes without changes, as the RepositoryUseCase result.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

/**
 * Action to fetch the list of routes
 */
public class GetRoutesList extends RepositoryUseCase<List<Route>> {

    private static final String TAG = "Bus Brazil";

    public GetRoutesList(Context context) {
        super(context);
    }

    @Override
    protected List<Route> buildUseCaseObject() {

        RouteRepository routeRepository = new RouteRepository(getContext());

        Log.d(TAG, "returnRoutes");
        // Unlike GetFavoritesList, this calls returnRoutes, so no favorite filter is applied here.
        return routeRepository.returnRoutes();
    }
}
