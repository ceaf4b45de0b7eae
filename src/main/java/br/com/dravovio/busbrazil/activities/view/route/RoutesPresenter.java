/*
 * Loads routes through the GetRoutesList use case and relays them to the route list view, and
 * toggles favorites through InsertOrRemoveFavorite. resume triggers each load, loading is shown
 * before execute and hidden on completion or error, and destroy unsubscribes the list use case.
 */
package br.com.dravovio.busbrazil.activities.view.route;

import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.interactor.GetRoutesList;
import br.com.dravovio.busbrazil.interactor.InsertOrRemoveFavorite;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

public class RoutesPresenter implements RoutesContract.UserActionsListener {

    private final RoutesContract.View mView;
    private final UseCase mGetUseCase;

    public RoutesPresenter(RoutesContract.View view) {
        mView = view;
        mGetUseCase = new GetRoutesList(mView.getContext());
    }

    @Override
    public void loadRoutesList() {
        mView.showLoading();
        mGetUseCase.execute(new RoutesSubscriber());
    }

    @Override
    public void addOrRemoveFavorite(Route route) {
        if (mView != null) {
            // A new use case is built per click, keyed by the route id; the analytics event gets
            // route.favorite as held on the Route object when this runs.
            new InsertOrRemoveFavorite(mView.getContext(), route.id).execute(new FavoriteSubscriber());
            AnalyticsUtil.sendFavoriteEvent(mView.getContext(), route.favorite);
        }
    }

    @Override
    public void resume() {
        loadRoutesList();
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mGetUseCase.unsubscribe();
    }

    /**
     * Overrides nothing, so the toggle result is left to DefaultSubscriber and never reaches the
     * view.
     */
    private final class FavoriteSubscriber extends DefaultSubscriber<Boolean> {
    }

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
            // Runs whether or not a throwable was given, so the loading state ends on every
            // failure.
            mView.hideLoading();
        }

        @Override
        public void onNext(List<Route> routeList) {
            mView.renderRoutesList(routeList);
        }
    }
}
