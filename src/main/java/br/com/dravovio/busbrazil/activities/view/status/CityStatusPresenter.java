/*
 * Requests the city list once per loadCityStatusList call and passes the items of the ListResponse
 * to the view. On error the view always gets the no-connection text, whatever the cause, while the
 * exception's message goes to ExceptionUtil. Both outcomes end by hiding the progress, and since
 * resume and pause do nothing, returning to the screen does not reload.
 */
package br.com.dravovio.busbrazil.activities.view.status;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.interactor.GetCityStatusList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.wrapper.ListResponse;

/**
 * Loads the cities with their logs from the API; a failed load shows the no-connection message.
 */
public class CityStatusPresenter implements CityStatusContract.UserActionsListener {

    private final CityStatusContract.View mView;
    private final UseCase mGetUseCase;

    public CityStatusPresenter(CityStatusContract.View view) {
        mView = view;
        mGetUseCase = new GetCityStatusList(mView.getContext());
    }

    @Override
    public void loadCityStatusList() {
        mView.showLoading();
        mGetUseCase.execute(new CityStatusSubscriber());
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

    private final class CityStatusSubscriber extends DefaultSubscriber<ListResponse<CityApi>> {

        @Override
        public void onCompleted() {
            mView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(mView.getContext().getString(R.string.no_connection));
            // The message is reported only when there is an exception; the text the user sees does
            // not depend on it.
            if (e != null)
                ExceptionUtil.handleError(e.getMessage());
            mView.hideLoading();
        }

        @Override
        public void onNext(ListResponse<CityApi> response) {
            mView.renderCityStatusList(response.getItems());
        }
    }
}
