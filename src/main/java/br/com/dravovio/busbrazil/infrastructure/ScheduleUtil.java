/*
 * Hands a bus schedule to other apps. addScheduleToCalendar opens the calendar's insert screen for
 * today at the schedule's time. shareSchedule opens a chooser with formatted text. Both build the
 * same four-part argument array and pass it to string resources that take format arguments.
 */
package br.com.dravovio.busbrazil.infrastructure;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.Calendar;

/**
 * This Java class contains methods to share and add a schedule route
 */
public final class ScheduleUtil {

    private ScheduleUtil() {
    }

    public static void addScheduleToCalendar(Context context, Schedule itemSchedule) {

        // Starts from now in the default time zone, so the event keeps today's date and only the
        // time of day is replaced.
        Calendar startTime = DateUtil.returnCurrentDate();

        // HOUR_OF_DAY takes a value from 0 to 23. For example, hour 14 and minute 5 give 14:05:00
        // today.
        startTime.set(Calendar.HOUR_OF_DAY, itemSchedule.hour);
        startTime.set(Calendar.MINUTE, itemSchedule.minute);
        startTime.set(Calendar.SECOND, 0);

        // The order of the arguments matters, because the title and description resources refer to
        // them by position. Every space is removed from the schedule text, so "08 : 30" becomes
        // "08:30".
        String[] arguments = new String[]{itemSchedule.descriptionRoute, itemSchedule.descriptionDay, itemSchedule.descriptionDeparture, itemSchedule.getSchedule().replace(" ", "")};
        String title = context.getResources().getString(R.string.add_calendar_schedule_description_title, arguments);
        String description = context.getResources().getString(R.string.add_calendar_schedule_description, arguments);

        // Begin and end are the same instant, so the proposed event has zero length.
        Intent insert = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description);

        context.startActivity(insert);
    }

    public static void shareSchedule(Context context, Schedule itemSchedule) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The same argument order as in addScheduleToCalendar, because the share text resource
        // also refers to its arguments by position.
        String[] arguments = new String[]{itemSchedule.descriptionRoute, itemSchedule.descriptionDay, itemSchedule.descriptionDeparture, itemSchedule.getSchedule().replace(" ", "")};
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_schedule_description, arguments));
        shareIntent.setType("text/plain");

        // Wrapping the intent in createChooser shows the app picker every time rather than using a
        // remembered default.
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.share_schedule_title)));
    }
}
