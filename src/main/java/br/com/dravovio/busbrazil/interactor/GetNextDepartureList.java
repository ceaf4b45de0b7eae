/*
 * Returns the next schedules for today. It first asks DayRepository for the id of the current day
 * and then hands that id to ScheduleRepository.returnNextSchedules, so both lookups run on each
 * call.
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
 * Action for loading the list of next schedules
 */
public class GetNextDepartureList extends RepositoryUseCase<List<Schedule>> {

    private static final String TAG = "Bus Brazil";

    public GetNextDepartureList(Context context) {
        super(context);
    }

    @Override
    protected List<Schedule> buildUseCaseObject() {

        ScheduleRepository scheduleRepository = new ScheduleRepository(getContext());
        DayRepository dayRepository = new DayRepository(getContext());

        Log.d(TAG, "returnNextSchedules");
        // The day id must be known before the schedule query, which is why returnCurrentIdDay is
        // evaluated inside the argument.
        return scheduleRepository.returnNextSchedules(dayRepository.returnCurrentIdDay());
    }
}
