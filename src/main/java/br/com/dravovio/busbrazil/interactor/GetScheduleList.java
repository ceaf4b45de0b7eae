/*
 * Returns all the schedules of one departure on one route and day. It checks whether the day is
 * today, then passes that flag with the three ids to ScheduleRepository.returnSchedules.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.DayRepository;
import br.com.dravovio.busbrazil.data.repository.ScheduleRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

/**
 * Business case to bring all available schedules for a departure
 */
public class GetScheduleList extends RepositoryUseCase<List<Schedule>> {

    private static final String TAG = "Bus Brazil";

    /**
     * All three ids are fixed at construction time and used together in the query.
     */
    private int mIdDay;
    private int mIdRoute;
    private int mIdDeparture;

    public GetScheduleList(Context context, int idRoute, int idDay, int idDeparture) {
        super(context);

        mIdRoute = idRoute;
        mIdDay = idDay;
        mIdDeparture = idDeparture;
    }

    @Override
    protected List<Schedule> buildUseCaseObject() {

        ScheduleRepository scheduleRepository = new ScheduleRepository(getContext());
        DayRepository dayRepository = new DayRepository(getContext());

        // It is computed before the query because returnSchedules takes the flag as an argument.
        boolean isCurrentDay = dayRepository.isCurrentDay(mIdDay);

        Log.d(TAG, "returnDeparture");
        // Unlike GetDepartureList, no fourth limit argument is passed, and returnSchedules is
        // called instead of returnSchedulesAvailable.
        return scheduleRepository.returnSchedules(mIdRoute, mIdDay, mIdDeparture, isCurrentDay);
    }
}
