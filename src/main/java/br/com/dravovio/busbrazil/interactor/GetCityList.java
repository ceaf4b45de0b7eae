/*
 * Loads the list of cities from the remote API. buildUseCaseObservable returns the REST client's
 * getCities observable, and the UseCase base works with that stream rather than with a value
 * computed here.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;

import br.com.dravovio.busbrazil.data.remote.RestClient;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.wrapper.ListResponse;

import io.reactivex.Observable;

/**
 * Action for loading list of cities
 */
public class GetCityList extends UseCase<ListResponse<CityApi>> {

    private static final String TAG = "Bus Brazil";

    public GetCityList(Context context) {
        super(context);
    }

    @Override
    protected Observable<ListResponse<CityApi>> buildUseCaseObservable() {

        // A client is requested from RestClient with this use case's context on every build.
        return RestClient.getClient(getContext()).getCities();
    }
}
