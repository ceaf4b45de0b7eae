/*
 * Runs the next-departure use case on each resume and on each explicit load, then has the view
 * render the list and show or hide the empty message by its size. It keeps no list of its own,
 * each load creates a fresh subscriber, and destroy ends the use case's subscription.
 */
package br.com.dravovio.busbrazil.activities.view.nextdeparture;

import br.com.dravovio.busbrazil.interactor.GetNextDepartureList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

/**
 * Loads the next schedules on every resume and forwards them to the view.
 */
public class NextDeparturePresenter implements NextDepartureContract.UserActionsListener {

    private final NextDepartureContract.View mView;
    private final UseCase mGetUseCase;

    public NextDeparturePresenter(NextDepartureContract.View view) {
        mView = view;
        // The view must already have a context here, because the use case is built in the
        // constructor.
        mGetUseCase = new GetNextDepartureList(mView.getContext());
    }

    @Override
    public void loadNextDepartureList() {
        mView.showLoading();
        mGetUseCase.execute(new NextDepartureSubscriber());
    }

    @Override
    public void resume() {
        loadNextDepartureList();
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mGetUseCase.unsubscribe();
    }

    private final class NextDepartureSubscriber extends DefaultSubscriber<List<Schedule>> {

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
        public void onNext(List<Schedule> schedules) {
            mView.renderNextDepartureList(schedules);

            // An empty list still goes through render, replacing old rows with none, before the
            // empty message is shown.
            if (schedules.size() == 0) {
                mView.showMessageNoItems();
            } else {
                mView.hideMessageNoItems();
            }
        }
    }
}
