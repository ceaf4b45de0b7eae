/*
 * Loads the city list with status information from the remote API. It returns the REST client's
 * getCitiesWithLog observable to the UseCase base, and it has the same result type as GetCityList.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;

import br.com.dravovio.busbrazil.data.remote.RestClient;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.wrapper.ListResponse;

import io.reactivex.Observable;

/**
 * Action for loading city status list
 */
public class GetCityStatusList extends UseCase<ListResponse<CityApi>> {

    private static final String TAG = "Bus Brazil";

    public GetCityStatusList(Context context) {
        super(context);
    }

    @Override
    protected Observable<ListResponse<CityApi>> buildUseCaseObservable() {

        // Differs from GetCityList only in calling getCitiesWithLog instead of getCities.
        return RestClient.getClient(getContext()).getCitiesWithLog();
    }
}
