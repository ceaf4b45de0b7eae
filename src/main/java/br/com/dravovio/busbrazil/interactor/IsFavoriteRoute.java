/*
 * Reports whether the route given at construction is marked favorite, querying FavoriteRepository
 * without any city id and logging the answer before returning it.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.FavoriteRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;

public class IsFavoriteRoute extends RepositoryUseCase<Boolean> {

    private static final String TAG = "Bus Brazil";

    private int mIdRoute;

    public IsFavoriteRoute(Context context, int idRoute) {
        super(context);

        mIdRoute = idRoute;
    }

    @Override
    protected Boolean buildUseCaseObject() {
        FavoriteRepository favoriteRepository = new FavoriteRepository(getContext());
        // Stored as a primitive boolean, so the value handed back to RepositoryUseCase is never
        // null and never takes its error path.
        boolean isFavoriteRoute = favoriteRepository.isFavorite(mIdRoute);

        Log.d(TAG, "isFavoriteRoute: " + isFavoriteRoute);

        return isFavoriteRoute;
    }
}
