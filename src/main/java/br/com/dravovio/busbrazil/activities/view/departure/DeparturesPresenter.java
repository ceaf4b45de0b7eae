/*
 * Drives the tabbed departures screen for one route through three use cases built from the view's
 * context and the route id. These are one for the route's days, one that reads whether the route
 * is a favorite, and one that toggles it. Loading the days shows the loading indicator, renders
 * the list on each emission and hides the indicator on completion or error. Reading the favorite
 * status reveals the view's favorite control and sets its icon. Toggling runs the toggle use case,
 * updates the icon straight from the status passed in and records an analytics event.
 */
package br.com.dravovio.busbrazil.activities.view.departure;

import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.interactor.GetDeparturesList;
import br.com.dravovio.busbrazil.interactor.InsertOrRemoveFavorite;
import br.com.dravovio.busbrazil.interactor.IsFavoriteRoute;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.RouteDay;

import java.util.List;

public class DeparturesPresenter implements DeparturesContract.UserActionsListener {

    private final DeparturesContract.View mView;
    private final UseCase mGetUseCase;
    private final UseCase mIsFavoriteRoute;
    private final UseCase mInsertOrRemoveFavorite;

    public DeparturesPresenter(DeparturesContract.View view, int idRoute) {
        mView = view;
        mGetUseCase = new GetDeparturesList(mView.getContext(), idRoute);
        mIsFavoriteRoute = new IsFavoriteRoute(mView.getContext(), idRoute);
        mInsertOrRemoveFavorite = new InsertOrRemoveFavorite(mView.getContext(), idRoute);
    }

    @Override
    public void destroy() {
        // Unsubscribes the day-list and favorite-status use cases.
        mGetUseCase.unsubscribe();
        mIsFavoriteRoute.unsubscribe();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void loadDeparturesList() {
        mView.showLoading();
        mGetUseCase.execute(new DeparturesSubscriber());
    }

    @Override
    public void loadFavoriteStatus() {
        mIsFavoriteRoute.execute(new IsFavoriteRouteSubscriber());
    }

    @Override
    public void addOrRemoveFavorite(boolean currentStatus) {
        // The subscriber handles no result, so the icon below is set from currentStatus without
        // waiting for the toggle to finish.
        mInsertOrRemoveFavorite.execute(new InsertOrRemoveFavoriteSubscriber());

        if (!currentStatus)
            mView.showFavoriteYes();
        else
            mView.showFavoriteNo();

        // The event carries the status from before the toggle.
        AnalyticsUtil.sendFavoriteEvent(mView.getContext(), currentStatus);
    }

    private final class DeparturesSubscriber extends DefaultSubscriber<List<RouteDay>> {

        @Override
        public void onCompleted() {
            mView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            if (e != null)
                mView.showError(e.getMessage());
            mView.hideLoading();
        }

        @Override
        public void onNext(List<RouteDay> routeDays) {
            mView.renderDeparturesList(routeDays);
        }
    }

    private final class IsFavoriteRouteSubscriber extends DefaultSubscriber<Boolean> {

        @Override
        public void onNext(Boolean isFavorite) {
            // The control is revealed before its icon is set, so it never appears without one of
            // the two icons.
            mView.showFavorite();
            if (isFavorite)
                mView.showFavoriteYes();
            else
                mView.showFavoriteNo();
        }
    }

    private final class InsertOrRemoveFavoriteSubscriber extends DefaultSubscriber<Boolean> {

    }
}
