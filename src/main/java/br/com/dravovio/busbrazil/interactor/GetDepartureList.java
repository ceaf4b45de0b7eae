/*
 * Builds the departure list for one route and day. It loads the departures, decides once whether
 * the day is today, then fills each departure in place with its available schedules and that flag
 * before returning the same list.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.DayRepository;
import br.com.dravovio.busbrazil.data.repository.DepartureRepository;
import br.com.dravovio.busbrazil.data.repository.ScheduleRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;

import java.util.List;

/**
 * Business case to return the list of travel
 */
public class GetDepartureList extends RepositoryUseCase<List<RouteDayDeparture>> {

    private static final String TAG = "Bus Brazil";

    /**
     * Fixed at construction time, so one instance always answers for the same route and day.
     */
    private int mIdDay;
    private int mIdRoute;

    public GetDepartureList(Context context, int idRoute, int idDay) {
        super(context);

        mIdRoute = idRoute;
        mIdDay = idDay;
    }

    @Override
    protected List<RouteDayDeparture> buildUseCaseObject() {

        DepartureRepository departureRepository = new DepartureRepository(getContext());
        DayRepository dayRepository = new DayRepository(getContext());

        List<RouteDayDeparture> listDeparture = departureRepository.returnDepartures(mIdRoute, mIdDay);
        // Every departure shares mIdDay, so this is checked once before the loop instead of once
        // per item.
        boolean isCurrentDay = dayRepository.isCurrentDay(mIdDay);

        ScheduleRepository scheduleRepository = new ScheduleRepository(getContext());

        // Items are changed in place. An empty departure list is returned empty without any
        // schedule lookups.
        for (RouteDayDeparture item : listDeparture) {

            // Schedules are fetched per departure with its own ids, and each call passes today's
            // flag and the literal 4 as the last argument.
            item.schedules = scheduleRepository.returnSchedulesAvailable(item.idRoute, item.idDay, item.idDeparture, isCurrentDay, 4);
            item.isCurrentDay = isCurrentDay;
        }

        Log.d(TAG, "returnDeparture");
        return listDeparture;
    }
}
