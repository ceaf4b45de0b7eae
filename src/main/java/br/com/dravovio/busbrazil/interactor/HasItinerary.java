/*
 * Checks whether itinerary data exists for one route and departure pair, fixed at construction, by
 * asking ItineraryRepository when the use case runs.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.ItineraryRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;

public class HasItinerary extends RepositoryUseCase<Boolean> {

    private static final String TAG = "Bus Brazil";

    private int mIdRoute;
    private int mIdDeparture;

    public HasItinerary(Context context, int idRoute, int idDeparture) {
        super(context);

        mIdRoute = idRoute;
        mIdDeparture = idDeparture;
    }

    @Override
    protected Boolean buildUseCaseObject() {
        ItineraryRepository itineraryRepository = new ItineraryRepository(getContext());
        Log.d(TAG, "hasItineraries");
        // A false answer is emitted as a normal value; only a null result goes to the error path
        // in RepositoryUseCase.
        return itineraryRepository.hasItineraries(mIdRoute, mIdDeparture);
    }
}
