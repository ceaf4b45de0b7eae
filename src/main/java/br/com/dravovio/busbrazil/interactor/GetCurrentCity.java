/*
 * Returns the current city from the local database. The RepositoryUseCase base calls
 * buildUseCaseObject, which asks a new CityRepository for the city and passes on whatever it
 * returns.
 */
package br.com.dravovio.busbrazil.interactor;

import android.content.Context;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.interactor.base.RepositoryUseCase;
import br.com.dravovio.busbrazil.model.City;

/**
 * Business case responsible for returning current city
 */
public class GetCurrentCity extends RepositoryUseCase<City> {

    private static final String TAG = "Bus Brazil";

    public GetCurrentCity(Context context) {
        super(context);
    }

    @Override
    protected City buildUseCaseObject() {

        // A new repository is built on every call, so no database handle is kept between runs.
        CityRepository cityRepository = new CityRepository(getContext());

        Log.d(TAG, "returnCity");
        return cityRepository.returnCity();
    }
}
