package br.com.dravovio.busbrazil.activities.view.city;

import android.content.Intent;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.service.LoadCityService;
import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.interactor.GetCityList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.wrapper.ListResponse;

/**
 * Drives the city picker. It fetches the list, starts the chosen city's load and routes its
 * broadcast result; a loading-city flag in preferences carries state across pauses.
 */
public class CityPresenter implements CityContract.UserActionsListener {

    private final CityContract.View mView;

    private final UseCase mGetUseCase;

    public CityPresenter(CityContract.View view) {
        mView = view;
        mGetUseCase = new GetCityList(mView.getContext());
    }

    @Override
    public void resume() {
        // Success opens MainActivity and error restores the list view. Any other flag is then
        // reset to start, so each is acted on once: a stored error shows the list, and the next
        // resume does nothing.
        int loadingCity = PreferencesUtil.getLoadingCity(mView.getContext());
        if (loadingCity == PreferencesUtil.STATUS_LOADING_SUCCESS) {
            mView.navigateToMainActivity();
        } else if (loadingCity == PreferencesUtil.STATUS_LOADING_ERROR) {
            mView.hideLoadingCity();
        }
        if (loadingCity != PreferencesUtil.STATUS_LOADING_START) {
            PreferencesUtil.setLoadingCity(mView.getContext(), PreferencesUtil.STATUS_LOADING_START);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mGetUseCase.unsubscribe();
    }

    @Override
    public void loadCityList() {
        // Starting a list load resets the flag to start, so the next resume does not act on a
        // stale value.
        PreferencesUtil.setLoadingCity(mView.getContext(), PreferencesUtil.STATUS_LOADING_START);
        mView.showLoading();
        mGetUseCase.execute(new CitySubscriber());
    }

    @Override
    public void loadCity(CityApi city) {
        mView.showLoadingCity(city.description);
        mView.startServiceLoadCity(city);
        AnalyticsUtil.sendCityEvent(mView.getContext(), city.description);
        AnalyticsUtil.sendCityProperty(mView.getContext(), city.description);
    }

    @Override
    public void onResultLoadingCity(Intent intent) {
        // Only SERVICE_OK counts as success. A missing extra defaults to 0, which shows the
        // no-connection error and returns to the list.
        int resultCode = intent.getIntExtra(LoadCityService.SERVICE_RESULT, 0);
        if (resultCode == LoadCityService.SERVICE_OK) {
            mView.navigateToMainActivity();
        } else {
            mView.showError(mView.getContext().getString(R.string.no_connection));
            mView.hideLoadingCity();
        }
    }

    private final class CitySubscriber extends DefaultSubscriber<ListResponse<CityApi>> {

        @Override
        public void onCompleted() {
            mView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            // A null throwable skips the retry Snackbar and the error logging; hideLoading always
            // runs.
            if (e != null) {
                mView.showErrorWithRetry(mView.getContext().getString(R.string.no_connection));
                ExceptionUtil.handleError(e.getMessage());
            }
            mView.hideLoading();
        }

        @Override
        public void onNext(ListResponse<CityApi> response) {
            // Items pass straight through; the view ignores a null list.
            mView.renderCityList(response.getItems());
        }

    }

}
