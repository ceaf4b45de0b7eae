package br.com.dravovio.busbrazil.interactor;

import android.content.Context;

import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;

/**
 * Business case responsible for checking if it should update city
 */
public class CheckUpdateCity extends RepositoryUseCase<Boolean> {

    private static final String TAG = "Bus Brazil";

    public CheckUpdateCity(Context context) {
        super(context);
    }

    @Override
    protected Boolean buildUseCaseObject() {

        //Return current time
        long currentTime = DateUtil.returnCurrentDate().getTimeInMillis();

        //Return Last Update
        long lastUpdateTime = PreferencesUtil.getLastUpdateTime(getContext());

        //Check number of days
        long numDays = DateUtil.daysDiff(lastUpdateTime, currentTime);
        // The day count is rounded, so true from 2.5 days (60 hours) on. 59 hours is about 2.46
        // and rounds to 2, giving false. An unset time of 0 always gives true.
        return numDays > 2;
    }
}
