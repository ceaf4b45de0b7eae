/*
 * Pairs an About screen presenter, which loads the current city and the last-update text, with the
 * view that renders each result it receives.
 */
package br.com.dravovio.busbrazil.activities.view.about;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.City;

public interface AboutContract {

    interface UserActionsListener extends Presenter {

        void loadCurrentCity();

        void loadLastUpdate();

    }

    interface View extends LoadDataView {

        void renderCurrentCity(City city);

        void renderLastUpdate(String lastUpdate);

    }

}
