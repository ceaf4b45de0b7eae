package br.com.dravovio.busbrazil.activities.view.status;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.api.CityApi;

import java.util.List;

/**
 * Contract of the city status screen: every city with its last update log.
 */
public interface CityStatusContract {

    interface View extends LoadDataView {

        void renderCityStatusList(List<CityApi> cityList);
    }

    interface UserActionsListener extends Presenter {

        void loadCityStatusList();
    }
}
