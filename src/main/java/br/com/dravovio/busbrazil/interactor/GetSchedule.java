/*
 * Returns one schedule by its id. The id is given through setIdSchedule, not the constructor, and
 * buildUseCaseObject passes it to a new ScheduleRepository.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.ScheduleRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.Schedule;

/**
 * Business case to return a schedules based on your ID
 */
public class GetSchedule extends RepositoryUseCase<Schedule> {

    private static final String TAG = "Bus Brazil";

    /**
     * It stays 0 until setIdSchedule is called, so the caller must set it before the use case
     * runs.
     */
    private int mIdSchedule;

    public GetSchedule(Context context) {
        super(context);
    }

    /**
     * Calling this again before the next run makes the same instance look up a different schedule.
     */
    public void setIdSchedule(int idSchedule) {
        this.mIdSchedule = idSchedule;
    }

    @Override
    protected Schedule buildUseCaseObject() {

        ScheduleRepository scheduleRepository = new ScheduleRepository(getContext());

        Log.d(TAG, "returnDeparture");
        return scheduleRepository.getSchedule(mIdSchedule);
    }
}
