/*
 * Pairs the city-picker presenter with its view. The presenter loads the list, starts loading a
 * chosen city and handles the result intent. The view renders the list, the loading states and
 * errors, and moves on to the main screen.
 */
package br.com.dravovio.busbrazil.activities.view.city;

import android.content.Intent;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.api.CityApi;

import java.util.List;

public interface CityContract {

    interface UserActionsListener extends Presenter {

        void loadCityList();

        void loadCity(CityApi city);

        void onResultLoadingCity(Intent intent);

    }

    interface View extends LoadDataView {

        void renderCityList(List<CityApi> cityList);

        void startServiceLoadCity(CityApi city);

        void showLoadingCity(String cityName);

        void hideLoadingCity();

        void navigateToMainActivity();

        void showErrorWithRetry(String string);

    }

}
