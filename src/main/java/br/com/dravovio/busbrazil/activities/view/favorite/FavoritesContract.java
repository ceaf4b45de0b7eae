package br.com.dravovio.busbrazil.activities.view.favorite;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

/**
 * Specifies a contract between the view and user actions.
 */
public interface FavoritesContract {

	interface View extends LoadDataView {

		/**
		 * Callers may pass null; the fragment then keeps the list it already shows.
		 */
		void renderRoutesList(List<Route> routesList);

		public void viewRoute(Route routeClicked);

		/**
		 * The presenter calls this when the loaded list is empty and hideMessageNoItems otherwise.
		 */
		void showMessageNoItems();

		void hideMessageNoItems();
	}

	/**
	 * Listener for user actions of the Favorites screen.
	 */
	interface UserActionsListener extends Presenter {

		void loadRoutesList();

		/**
		 * Toggles the route: marks it as favorite or removes it, depending on its current status.
		 */
		void addOrRemoveFavorite(Route routeClicked);
	}
}
