package br.com.dravovio.busbrazil.activities.view.nextdeparture;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

/**
 * Contract of the next schedules tab: today's coming times of the favorite routes.
 */
public interface NextDepartureContract {

    interface View extends LoadDataView {

        void renderNextDepartureList(List<Schedule> scheduleList);

        void showMessageNoItems();

        void hideMessageNoItems();
    }

    interface UserActionsListener extends Presenter {

        void loadNextDepartureList();
    }
}
