package br.com.dravovio.busbrazil.activities.view.itinerary;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.Itinerary;

import java.util.List;

/**
 * Specifies a contract between the view and user actions.
 */
public interface ItineraryContract {

	interface View extends LoadDataView {

		/**
		 * Receives the itinerary for the route and departure given to the presenter. The fragment
		 * ignores null.
		 */
		void renderItineraryList(List<Itinerary> itineraryList);
	}

	/**
	 * Listener for user actions of the Itinerary screen.
	 */
	interface UserActionsListener extends Presenter {

		/**
		 * Called once when the screen is set up; resume does not reload.
		 */
		void loadItineraryList();
	}
}
