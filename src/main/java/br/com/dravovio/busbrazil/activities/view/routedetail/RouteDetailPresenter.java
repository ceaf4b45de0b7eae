/*
 * Decides which pages the route detail screen gets by running the HasItinerary use case for the
 * route and departure ids given at construction. loadTabs runs the check, the subscriber renders
 * two pages on true and only schedules on false, and destroy unsubscribes.
 */
package br.com.dravovio.busbrazil.activities.view.routedetail;

import br.com.dravovio.busbrazil.interactor.HasItinerary;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;

public class RouteDetailPresenter implements RouteDetailContract.UserActionsListener {

    private final RouteDetailContract.View mView;
    private final UseCase mGetUseCase;

    public RouteDetailPresenter(RouteDetailContract.View view, int idRoute, int idDeparture) {
        mView = view;
        mGetUseCase = new HasItinerary(mView.getContext(), idRoute, idDeparture);
    }

    @Override
    public void loadTabs() {
        mGetUseCase.execute(new ItinerarySubscriber());
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mGetUseCase.unsubscribe();
    }

    private final class ItinerarySubscriber extends DefaultSubscriber<Boolean> {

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
        public void onNext(Boolean hasItinerary) {
            if (hasItinerary)
                mView.renderScheduleItineraryTab();
            else
                mView.renderScheduleTab();
        }
    }
}
