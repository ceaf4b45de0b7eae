/*
 * Builds the "last updated" summary text. It reads the stored update time, formats it as
 * day/month/year and time of day, and places it in the refresh_automatically_summ string resource.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;

/**
 * Action for returning the last date updated
 */
public class GetLastUpdate extends RepositoryUseCase<String> {

    private static final String TAG = "Bus Brazil";

    public GetLastUpdate(Context context) {
        super(context);
    }

    @Override
    protected String buildUseCaseObject() {

        //Return Last Update
        long lastUpdateTime = PreferencesUtil.getLastUpdateTime(getContext());

        // If no update was ever stored, time 0 is formatted, which gives the epoch in the default
        // time zone, for example "01/01/1970 00:00:00" under UTC.
        return getContext().getResources().getString(R.string.refresh_automatically_summ, DateUtil.formatDate(lastUpdateTime));
    }
}
