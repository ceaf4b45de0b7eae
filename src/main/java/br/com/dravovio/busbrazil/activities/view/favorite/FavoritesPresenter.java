package br.com.dravovio.busbrazil.activities.view.favorite;

import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.interactor.GetFavoritesList;
import br.com.dravovio.busbrazil.interactor.InsertOrRemoveFavorite;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

/**
 * Listens to user actions from the UI ({@link FavoritesFragment}), retrieves the data and
 * updates the UI as required.
 */
public class FavoritesPresenter implements FavoritesContract.UserActionsListener {

	private final FavoritesContract.View mView;
	private final UseCase mGetUseCase;

	/**
	 * Creates the presenter and the use case that loads the favorite routes.
	 *
	 * @param routesListView
	 *            The view to be managed by the Presenter.
	 */
	public FavoritesPresenter(FavoritesContract.View routesListView) {

		mView = routesListView;
		// One use case instance is built here and re-executed on every load.
		mGetUseCase = new GetFavoritesList(mView.getContext());
	}

	@Override
	public void loadRoutesList() {

		// Loading is shown before the request and hidden in onCompleted or onError.
		mView.showLoading();

		//Busca rotas marcadas como favoritas.
		mGetUseCase.execute(new RoutesSubscriber());
	}

	@Override
	public void addOrRemoveFavorite(Route routeClicked) {

		if (mView != null) {

			//Insere ou remove uma rota como favorita, de acordo com o status atual da mesma
			new InsertOrRemoveFavorite(mView.getContext(), routeClicked.id)
					.execute(new FavoriteSubscriber());

			//Envia o evento de adicionado ou remover uma rota como favorita.
			AnalyticsUtil.sendFavoriteEvent(mView.getContext(), routeClicked.favorite);
		}
	}

	@Override
	public void resume() {

		// Every resume, and every refresh from the fragment, reloads the full list.
		loadRoutesList();
	}
	
	@Override
	public void destroy() {

		// Only the list subscription is cancelled here; the toggle use cases are not.
		mGetUseCase.unsubscribe();
	}

	@Override
	public void pause() {}

	/**
	 * Subscriber sem tratamento proprio; usa o comportamento padrao do DefaultSubscriber.
	 */
	private final class FavoriteSubscriber extends DefaultSubscriber<Boolean> {}

	/**
	 * Subscriber do observable do use case.
	 */
	private final class RoutesSubscriber extends DefaultSubscriber<List<Route>> {

		@Override
		public void onCompleted() {
			mView.hideLoading();
		}

		@Override
		public void onError(Throwable e) {

			if (e != null) {
				mView.showError(e.getMessage());
			}
			mView.hideLoading();
		}

		@Override
		public void onNext(List<Route> routes) {

			//renderiza a lista de rotas.
			mView.renderRoutesList(routes);

			//Se o tamanho da lista for zero entao mostra a view com a mensagem que nao tem itens.
			if (routes.size() == 0) {
				mView.showMessageNoItems();
			}
			else {
				mView.hideMessageNoItems();
			}
		}
	}
}
