package br.com.dravovio.busbrazil.activities.view.itinerary;

import br.com.dravovio.busbrazil.interactor.GetItineraryList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.Itinerary;

import java.util.List;

/**
 * Listens to user actions from the UI ({@link ItineraryFragment}), retrieves the data and updates
 * the UI as required.
 */
public class ItineraryPresenter implements ItineraryContract.UserActionsListener {

	private final ItineraryContract.View mView;
	private final UseCase mGetUseCase;

	/**
	 * Creates the presenter and the use case that loads the itinerary of a route departure.
	 *
	 * @param itineraryListView the view to be managed by the Presenter.
	 */
	public ItineraryPresenter(ItineraryContract.View itineraryListView, int routeId, int departureId) {

		mView = itineraryListView;
		// The route and departure ids are fixed here; showing other ids needs a new presenter.
		mGetUseCase = new GetItineraryList(mView.getContext(), routeId, departureId);
	}

	@Override
	public void loadItineraryList() {

		// Loading is shown before execute and hidden in onCompleted or onError.
		mView.showLoading();

		//Executa o use case para trazer a lista de itinerarios.
		mGetUseCase.execute(new ItinerarySubscriber());
	}

	@Override
	public void resume() {}
	
	@Override
	public void destroy() {
		//Cancela todas as subscriptions no observable
		mGetUseCase.unsubscribe();
	}

	@Override
	public void pause() {}

	/**
	 * Subscriber do observable do use case.
	 */
	private final class ItinerarySubscriber extends DefaultSubscriber<List<Itinerary>> {

		@Override
		public void onCompleted() {
			mView.hideLoading();
		}

		@Override
		public void onError(Throwable e) {

			// A null throwable skips showError, but loading is still hidden.
			if (e != null) {
				mView.showError(e.getMessage());
			}
			mView.hideLoading();
		}

		@Override
		public void onNext(List<Itinerary> itineraryList) {
			// The list is passed through unchanged; the fragment ignores null.
			mView.renderItineraryList(itineraryList);
		}
	}
}
