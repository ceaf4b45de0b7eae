/*
 * Loads the current city and the last-update text through two use cases and forwards each result
 * to the About view. Every resume starts both loads again, each with a fresh subscriber, and
 * destroy unsubscribes both.
 */
package br.com.dravovio.busbrazil.activities.view.about;

import br.com.dravovio.busbrazil.interactor.GetCurrentCity;
import br.com.dravovio.busbrazil.interactor.GetLastUpdate;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.City;

public class AboutPresenter implements AboutContract.UserActionsListener {

  private final AboutContract.View mView;

  private final UseCase mGetUseCase;
  private final UseCase mGetLastUpdate;

  public AboutPresenter(AboutContract.View view) {
    mView = view;
    // Both use cases are built from the view's context, so the view must already have one when the
    // presenter is constructed.
    mGetUseCase = new GetCurrentCity(mView.getContext());
    mGetLastUpdate = new GetLastUpdate(mView.getContext());
  }

  @Override
  public void resume() {
    loadCurrentCity();
    loadLastUpdate();
  }

  @Override
  public void pause() {
  }

  @Override
  public void destroy() {
    mGetUseCase.unsubscribe();
    mGetLastUpdate.unsubscribe();
  }

  @Override
  public void loadCurrentCity() {
    mGetUseCase.execute(new CitySubscriber());
  }

  @Override
  public void loadLastUpdate() {
    mGetLastUpdate.execute(new GetLastUpdateSubscriber());
  }

  private final class GetLastUpdateSubscriber extends DefaultSubscriber<String> {

    @Override
    public void onCompleted() {
      mView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
      // A null throwable skips showError, but hideLoading still runs, as it does after a normal
      // completion.
      if (e != null)
        mView.showError(e.getMessage());

      mView.hideLoading();
    }

    @Override
    public void onNext(String lastUpdate) {
      mView.renderLastUpdate(lastUpdate);
    }

  }

  private final class CitySubscriber extends DefaultSubscriber<City> {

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
    public void onNext(City city) {
      // The city is passed on unchecked; renderCurrentCity accepts null and clears the label.
      mView.renderCurrentCity(city);
    }

  }

}
