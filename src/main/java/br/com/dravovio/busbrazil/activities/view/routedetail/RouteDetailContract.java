/*
 * Defines the route detail screen's contract: the presenter's loadTabs decides which page layout
 * the view renders, schedules only or schedules plus itinerary.
 */
package br.com.dravovio.busbrazil.activities.view.routedetail;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;

public interface RouteDetailContract {

    interface View extends LoadDataView {

        void renderScheduleTab();

        void renderScheduleItineraryTab();
    }

    interface UserActionsListener extends Presenter {

        void loadTabs();
    }
}
