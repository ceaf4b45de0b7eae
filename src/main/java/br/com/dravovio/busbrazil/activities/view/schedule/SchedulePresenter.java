/*
 * Drives the schedule screen with two use cases. One loads the list for a fixed route, day and
 * departure; the other fetches a single schedule by id for the calendar or share action. Results
 * come back through inner subscribers that forward them to the view.
 */
package br.com.dravovio.busbrazil.activities.view.schedule;

import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.interactor.GetSchedule;
import br.com.dravovio.busbrazil.interactor.GetScheduleList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

public class SchedulePresenter implements ScheduleContract.UserActionsListener {

	private final ScheduleContract.View    mView;
	private final UseCase                  mGetUseCase;
	/**
	 * Shared by the calendar and share actions; each call sets the id right before execute, so the
	 * id must not be changed elsewhere in between.
	 */
	private       GetSchedule              mGetSchedule;

	public SchedulePresenter(ScheduleContract.View view, int idRoute, int idDay, int idDeparture) {
		this.mView = view;
		this.mGetUseCase = new GetScheduleList(this.mView.getContext(), idRoute, idDay, idDeparture);
		this.mGetSchedule = new GetSchedule(this.mView.getContext());
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {
		// The list load and a pending share or calendar lookup are both unsubscribed here.
		this.mGetUseCase.unsubscribe();
		this.mGetSchedule.unsubscribe();
	}

	@Override
	public void loadScheduleList() {
		mView.showLoading();
		mGetUseCase.execute(new ScheduleSubscriber());
	}

	@Override
	public void addScheduleToCalendar(int idSchedule) {
		mGetSchedule.setIdSchedule(idSchedule);
		mGetSchedule.execute(new AddScheduleToCalendarSubscriber());

		// Sent right after execute returns, whether or not the subscriber later receives a
		// schedule or an error.
		AnalyticsUtil.sendCalendarEvent( this.mView.getContext() );
	}

	@Override
	public void shareSchedule(int idSchedule) {
		mGetSchedule.setIdSchedule(idSchedule);
		mGetSchedule.execute(new ShareScheduleSubscriber());

		AnalyticsUtil.sendShareEvent( this.mView.getContext() );
	}

	/**
	 * Hides the loading state on both completion and error, so the indicator shown in
	 * loadScheduleList is cleared either way.
	 */
	private final class ScheduleSubscriber extends DefaultSubscriber<List<Schedule>> {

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
		public void onNext(List<Schedule> schedules) {
			mView.renderScheduleList(schedules);
		}
	}

	private final class AddScheduleToCalendarSubscriber extends DefaultSubscriber<Schedule> {

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			// A null throwable is skipped; the calendar action shows no loading state, so there is
			// nothing to hide here.
			if (e != null)
				mView.showError(e.getMessage());
		}

		@Override
		public void onNext(Schedule schedule) {
			mView.addScheduleToCalendar(schedule);
		}
	}

	private final class ShareScheduleSubscriber extends DefaultSubscriber<Schedule> {

		@Override
		public void onError(Throwable e) {
			if (e != null)
				mView.showError(e.getMessage());
		}

		@Override
		public void onNext(Schedule schedule) {
			mView.shareSchedule(schedule);
		}
	}
}
