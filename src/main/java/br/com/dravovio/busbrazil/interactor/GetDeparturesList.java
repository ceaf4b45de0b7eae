/*
 * Returns the days that have departures for one route. It asks a new DayRepository for the route
 * days of the route id given at construction and returns that list as it is.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.DayRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.RouteDay;

import java.util.List;

/**
 * Business case to return the list of departures days
 */
public class GetDeparturesList extends RepositoryUseCase<List<RouteDay>> {

    private static final String TAG = "Bus Brazil";

    /**
     * Set once in the constructor, so each instance serves only this route.
     */
    private int mIdRoute;

    public GetDeparturesList(Context context, int idRoute) {
        super(context);

        mIdRoute = idRoute;
    }

    @Override
    protected List<RouteDay> buildUseCaseObject() {

        DayRepository dayRepository = new DayRepository(getContext());

        Log.d(TAG, "returnRouteDays");
        // The result is returned directly, with no filtering or sorting done here.
        return dayRepository.returnRouteDays(mIdRoute);
    }
}
