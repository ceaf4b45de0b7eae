/*
 * Returns the favorite routes. It builds a RouteRepository on each call and returns the list from
 * returnFavorites without changing it, as the RepositoryUseCase result.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

/**
 * Business case to return a list of favorite routes
 */
public class GetFavoritesList extends RepositoryUseCase<List<Route>> {

    private static final String TAG = "Bus Brazil";

    public GetFavoritesList(Context context) {
        super(context);
    }

    @Override
    protected List<Route> buildUseCaseObject() {

        RouteRepository routeRepository = new RouteRepository(getContext());

        Log.d(TAG, "returnFavorites");
        // Nothing here filters or copies the list. Favorites are selected inside the repository.
        return routeRepository.returnFavorites();
    }
}
