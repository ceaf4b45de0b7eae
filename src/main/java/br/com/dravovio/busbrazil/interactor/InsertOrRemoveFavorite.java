/*
 * Toggles a route's favorite state for the current city: it reads the city id, then lets
 * FavoriteRepository insert or remove the favorite and report the outcome.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.data.repository.FavoriteRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;

public class InsertOrRemoveFavorite extends RepositoryUseCase<Boolean> {

    private static final String TAG = "Bus Brazil";

    private int mIdRoute;

    public InsertOrRemoveFavorite(Context context, int idRoute) {
        super(context);

        mIdRoute = idRoute;
    }

    @Override
    protected Boolean buildUseCaseObject() {
        FavoriteRepository favoriteRepository = new FavoriteRepository(getContext());
        CityRepository cityRepository = new CityRepository(getContext());

        int idCity = cityRepository.returnIdCity();

        // A city id of 0 ends the toggle without touching favorites and emits false, which the
        // subscriber cannot tell apart from a false result of insertOrRemove.
        if (idCity == 0)
            return false;

        Log.d(TAG, "addOrRemoveFavorite");
        return favoriteRepository.insertOrRemove(idCity, mIdRoute);
    }
}
