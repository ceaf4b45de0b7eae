/*
 * Loads the departures of one route on one day and pushes them to the view. The constructor builds
 * a GetDepartureList use case from the view's context and the two ids. loadDepartureList shows the
 * loading indicator and executes the use case with a subscriber that renders each emitted list.
 * The subscriber hides the indicator whether the use case completes or fails. destroy unsubscribes
 * the use case.
 */
package br.com.dravovio.busbrazil.activities.view.departure;

import br.com.dravovio.busbrazil.interactor.GetDepartureList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;

import java.util.List;

public class DeparturePresenter implements DepartureContract.UserActionsListener {

    private final DepartureContract.View mView;
    private final UseCase mGetUseCase;

    public DeparturePresenter(DepartureContract.View view, int idRoute, int idDay) {
        mView = view;
        mGetUseCase = new GetDepartureList(mView.getContext(), idRoute, idDay);
    }

    @Override
    public void destroy() {
        mGetUseCase.unsubscribe();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void loadDepartureList() {
        mView.showLoading();
        mGetUseCase.execute(new DepartureSubscriber());
    }

    /**
     * Each onNext replaces the rendered list. The loading indicator is cleared only by onCompleted
     * or onError.
     */
    private final class DepartureSubscriber extends DefaultSubscriber<List<RouteDayDeparture>> {

        @Override
        public void onCompleted() {
            mView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            // The error message is passed on only when a Throwable is present, but loading is
            // hidden in both cases.
            if (e != null)
                mView.showError(e.getMessage());
            mView.hideLoading();
        }

        @Override
        public void onNext(List<RouteDayDeparture> routeDayDepartures) {
            mView.renderDepartureList(routeDayDepartures);
        }
    }
}
