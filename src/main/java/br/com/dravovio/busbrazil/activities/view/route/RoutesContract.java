/*
 * Pairs the route list screen's view callbacks with the actions its presenter handles, so the
 * fragment and presenter talk only through these two interfaces.
 */
package br.com.dravovio.busbrazil.activities.view.route;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

public interface RoutesContract {

    interface View extends LoadDataView {

        void renderRoutesList(List<Route> routeList);

        void viewRoute(Route route);
    }

    interface UserActionsListener extends Presenter {

        void loadRoutesList();

        /**
         * Toggles the favorite state of the given route.
         */
        void addOrRemoveFavorite(Route route);
    }
}
