/*
 * Defines the contract between the per-day departure list screen and its presenter: the presenter
 * loads departures and the view renders the resulting list.
 */
package br.com.dravovio.busbrazil.activities.view.departure;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;

import java.util.List;

public interface DepartureContract {

    interface View extends LoadDataView {
        void renderDepartureList(List<RouteDayDeparture> routeDayDepartures);
    }

    interface UserActionsListener extends Presenter {
        void loadDepartureList();
    }
}
