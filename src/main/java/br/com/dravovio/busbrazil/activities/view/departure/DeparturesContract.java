/*
 * Defines the contract between the route's tabbed departures screen and its presenter. It covers
 * loading the route's days and showing, reading and toggling the route's favorite state.
 */
package br.com.dravovio.busbrazil.activities.view.departure;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.RouteDay;

import java.util.List;

public interface DeparturesContract {

    interface View extends LoadDataView {
        void renderDeparturesList(List<RouteDay> departures);
        /**
         * Reveals the favorite control, and the Yes and No methods then set which state it shows.
         */
        void showFavorite();
        void showFavoriteYes();
        void showFavoriteNo();
    }

    interface UserActionsListener extends Presenter {
        void loadDeparturesList();
        void loadFavoriteStatus();
        /**
         * Receives the state the view shows now, not the desired new state.
         */
        void addOrRemoveFavorite(boolean currentStatus);
    }
}
