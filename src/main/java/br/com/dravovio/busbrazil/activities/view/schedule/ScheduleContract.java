/*
 * Defines how the schedule screen's view and presenter call each other: the presenter loads
 * schedules and turns a schedule id into a full schedule for the calendar or share action.
 */
package br.com.dravovio.busbrazil.activities.view.schedule;

import br.com.dravovio.busbrazil.activities.base.LoadDataView;
import br.com.dravovio.busbrazil.activities.base.Presenter;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

public interface ScheduleContract {

	interface View extends LoadDataView {

		void renderScheduleList(List<Schedule> scheduleList);

		void addScheduleToCalendar(Schedule schedule);

		void shareSchedule(Schedule schedule);
	}

	interface UserActionsListener extends Presenter {

		void loadScheduleList();

		/**
		 * Takes only the id; the presenter looks up the full schedule and passes it to
		 * View.addScheduleToCalendar.
		 */
		void addScheduleToCalendar(int idSchedule);

		void shareSchedule(int idSchedule);
	}
}
