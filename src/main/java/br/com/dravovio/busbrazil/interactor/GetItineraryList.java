/*
 * Returns the itineraries for one departure of one route. Both ids are fixed in the constructor,
 * and buildUseCaseObject passes them to a new ItineraryRepository and returns its list as it is.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.ItineraryRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.Itinerary;

import java.util.List;

/**
 * Business case for returning a list of itineraries from a Departure
 */
public class GetItineraryList extends RepositoryUseCase<List<Itinerary>> {

    private static final String TAG = "Bus Brazil";

    /**
     * Both ids together pick the itinerary list, so an instance cannot be reused for another
     * departure.
     */
    private int mIdRoute;
    private int mIdDeparture;

    public GetItineraryList(Context context, int idRoute, int idDeparture) {
        super(context);

        mIdRoute = idRoute;
        mIdDeparture = idDeparture;
    }

    @Override
    protected List<Itinerary> buildUseCaseObject() {

        ItineraryRepository itineraryRepository = new ItineraryRepository(getContext());

        Log.d(TAG, "returnItineraries");
        // The route id comes first and the departure id second, matching the order of
        // returnItineraries.
        return itineraryRepository.returnItineraries(mIdRoute, mIdDeparture);
    }
}
