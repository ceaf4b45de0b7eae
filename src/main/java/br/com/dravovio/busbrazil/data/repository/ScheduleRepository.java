/*
 * Reads bus schedules and shapes them for display, using the current time from
 * DateUtil.returnCurrentDate to decide which departures are still ahead. A schedule counts as
 * upcoming when its hour is later than now, or is the same hour with a minute not earlier than
 * now; that comparison appears in Java in returnSchedules and in SQL in returnSchedulesAvailable
 * and returnNextSchedules. returnNextSchedules also builds a flat list of title, schedule and
 * divider items for favorite routes, and getSchedule loads one schedule with its route, departure
 * and day texts. Each method opens the database through the base class, closes it in finally, and
 * passes exceptions to ExceptionUtil.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.Context;
import android.database.Cursor;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleRepository extends Repository {

    //region Ctors

    public ScheduleRepository(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public List<Schedule> returnSchedules(int idRoute, int idDay, int idDeparture, boolean defineTimeNow) {

        List<Schedule> schedules = new ArrayList<>();

        try {

            Calendar calendar = DateUtil.returnCurrentDate();

            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);

            final String[] ARGS = {
                    String.valueOf(idRoute),
                    String.valueOf(idDay),
                    String.valueOf(idDeparture)
            };

            this.openReadableDatabase();

            // Rows come back in time-of-day order, hour then minute, for one route, day and
            // departure.
            Cursor cursor = mDatabase.rawQuery("SELECT " +
                    "id, " +
                    "idRoute, " +
                    "idDay, " +
                    "idDeparture, " +
                    "hour, " +
                    "minute, " +
                    "flDeficient " +
                    "FROM schedule " +
                    "WHERE idRoute = ? " +
                    "AND idDay = ? " +
                    "AND idDeparture = ? " +
                    "ORDER BY hour, minute ", ARGS);

            if (cursor.moveToFirst()) {
                do {

                    Schedule schedule = new Schedule();
                    schedules.add(schedule);

                    schedule.id = cursor.getInt(0);
                    schedule.idRoute = cursor.getInt(1);
                    schedule.idDay = cursor.getInt(2);
                    schedule.idDeparture = cursor.getInt(3);
                    schedule.hour = cursor.getInt(4);
                    schedule.minute = cursor.getInt(5);
                    // The flag column is text; any value containing an upper-case S sets
                    // flDeficient.
                    schedule.flDeficient = cursor.getString(6).contains("S");
                    // Without defineTimeNow every schedule is available; with it, each starts
                    // unavailable and only the test below can turn it on.
                    schedule.available = !defineTimeNow;

                    if (defineTimeNow) {
                        // Example with now at 14:30: 14:30 and 15:05 become available, while 14:29
                        // and 09:00 stay unavailable; earlier times are still kept in the list,
                        // only flagged.
                        if (schedule.hour > nowHour || (schedule.hour == nowHour && schedule.minute >= nowMinute))
                            schedule.available = true;
                    }

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return schedules;

    }

    public List<Schedule> returnSchedulesAvailable(int idRoute, int idDay, int idDeparture, boolean defineTimeNow, int qtd) {

        List<Schedule> schedules = new ArrayList<>();

        try {

            // Unlike returnSchedules, the time filter runs in SQL and LIMIT caps the rows at qtd,
            // so only the next qtd schedules come back; qtd is an int concatenated into the text,
            // not bound.
            String query = "SELECT " +
                    "idRoute, " +
                    "idDay, " +
                    "idDeparture, " +
                    "hour, " +
                    "minute, " +
                    "flDeficient, " +
                    "id " +
                    "FROM schedule " +
                    "WHERE idRoute = ? " +
                    "AND idDay = ? " +
                    "AND idDeparture = ? " +
                    "AND (hour > ? OR (hour = ? AND minute >= ?)) " +
                    " " +
                    "ORDER BY hour, minute LIMIT " + qtd;

            // With defineTimeNow false these stay 0, so the filter becomes hour > 0 or hour = 0
            // and minute >= 0, which passes every row with non-negative hour and minute: the first
            // qtd schedules of the day.
            int nowHour = 0;
            int nowMinute = 0;

            if (defineTimeNow) {
                Calendar calendar = DateUtil.returnCurrentDate();

                nowHour = calendar.get(Calendar.HOUR_OF_DAY);
                nowMinute = calendar.get(Calendar.MINUTE);
            }

            // nowHour appears twice because the SQL compares hour in both halves of the OR; the
            // order here must match the placeholder order.
            final String[] ARGS = {
                    String.valueOf(idRoute),
                    String.valueOf(idDay),
                    String.valueOf(idDeparture),
                    String.valueOf(nowHour),
                    String.valueOf(nowHour),
                    String.valueOf(nowMinute)
            };

            this.openReadableDatabase();

            Cursor cursor = mDatabase.rawQuery(query, ARGS);

            if (cursor.moveToFirst()) {
                do {

                    Schedule schedule = new Schedule();
                    // Column indices follow this query's SELECT list, which differs from
                    // returnSchedules: id comes last here.
                    schedule.hour = cursor.getInt(3);
                    schedule.minute = cursor.getInt(4);
                    schedule.idRoute = cursor.getInt(0);
                    schedule.idDay = cursor.getInt(1);
                    schedule.idDeparture = cursor.getInt(2);
                    schedule.flDeficient = cursor.getString(5).contains("S");
                    schedule.id = cursor.getInt(6);

                    // Every row already passed the time filter; without defineTimeNow, available
                    // keeps whatever default Schedule gives it.
                    if (defineTimeNow)
                        schedule.available = true;

                    schedules.add(schedule);

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return schedules;

    }

    public List<Schedule> returnNextSchedules(int idDay) {

        List<Schedule> schedules = new ArrayList<>();

        try {

            Calendar calendar = DateUtil.returnCurrentDate();

            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);

            final String[] ARGS = {
                    String.valueOf(idDay),
                    String.valueOf(nowHour),
                    String.valueOf(nowHour),
                    String.valueOf(nowMinute)
            };

            this.openReadableDatabase();

            // Routes come only from the favorite join on city and descriptionAux; each route's
            // departures for the given day are joined to their schedules and kept only from the
            // current minute on. Sorting by route id first keeps each route's rows together, which
            // the grouping loop below relies on.
            String query = "SELECT r.description, " +
                    "rd.description, " +
                    "s.hour, " +
                    "s.minute, " +
                    "s.idDay, " +
                    "s.id, " +
                    "s.flDeficient, " +
                    "r.id, " +
                    "rd.idDeparture, " +
                    "r.descriptionAux " +
                    "FROM route r, favorite f, schedule s, routeDayDeparture rd " +
                    "WHERE r.descriptionAux = f.descriptionAux " +
                    "AND r.idCity = f.idCity " +
                    "AND rd.idRoute = r.id " +
                    "AND rd.idDay = ? " +
                    "AND s.idRoute = rd.idRoute AND s.idDay = rd.idDay AND s.idDeparture = rd.idDeparture " +
                    "AND (hour > ? OR (hour = ? AND minute >= ?)) " +
                    "ORDER BY r.id, s.hour, s.minute ";

            Cursor cursor = mDatabase.rawQuery(query, ARGS);


            // With no rows the method returns an empty list, with no title and no final divider.
            if (cursor.moveToFirst()) {

                Schedule schedule;
                int idRoute = 0;
                // Counts schedule items added for the current route. The else branch skips a row
                // once six are in: rows are added at counts 0 to 5, so each route shows at most
                // six times, and continue in a do-while still runs moveToNext.
                int recCount = 0;

                // The first route's title is written before the loop, so the loop only has to act
                // when the route id changes.
                schedule = new Schedule();
                schedule.idRoute = cursor.getInt(7);
                schedule.descriptionRoute = cursor.getString(0);
                schedule.descriptionAuxRoute = cursor.getString(9).replace("/", " ");
                schedule.typeItem = Schedule.ITEM_TITLE;
                schedules.add(schedule);

                idRoute = schedule.idRoute;

                do {

                    // A new route id closes the previous group with a divider and opens a new
                    // title; its first schedule is then added without the cap check.
                    if (cursor.getInt(7) != idRoute) {

                        recCount = 0;

                        schedule = new Schedule();
                        schedule.typeItem = Schedule.ITEM_DIVIDER;
                        schedules.add(schedule);

                        schedule = new Schedule();
                        schedule.idRoute = cursor.getInt(7);
                        schedule.descriptionRoute = cursor.getString(0);
                        schedule.descriptionAuxRoute = cursor.getString(9).replace("/", " ");
                        schedule.typeItem = Schedule.ITEM_TITLE;
                        schedules.add(schedule);

                        idRoute = schedule.idRoute;
                    }

                    else if (recCount > 5)
                        continue;

                    schedule = new Schedule();

                    schedule.hour = cursor.getInt(2);
                    schedule.minute = cursor.getInt(3);
                    schedule.idDay = cursor.getInt(4);
                    schedule.id = cursor.getInt(5);
                    schedule.descriptionRoute = cursor.getString(0);
                    schedule.descriptionDeparture = cursor.getString(1);
                    schedule.flDeficient = cursor.getString(6).contains("S");
                    schedule.idRoute = cursor.getInt(7);
                    schedule.idDeparture = cursor.getInt(8);
                    schedule.typeItem = Schedule.ITEM_SCHEDULE;
                    recCount++;
                    schedules.add(schedule);

                } while (cursor.moveToNext());

                // Closes the last group; it is added only after at least one row was read.
                schedule = new Schedule();
                schedule.typeItem = Schedule.ITEM_DIVIDER_FINAL;
                schedules.add(schedule);

            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return schedules;

    }

    /**
     * Returns null when no row matches idSchedule or the query fails.
     */
    public Schedule getSchedule(int idSchedule) {

        Schedule schedule = null;

        try {

            final String[] ARGS = {
                    String.valueOf(idSchedule)
            };

            this.openReadableDatabase();

            // The day table supplies descriptionDay; a schedule whose route, day departure or day
            // row is missing finds no match and yields null.
            Cursor cursor = mDatabase.rawQuery("SELECT r.description, " +
                    "rd.description, " +
                    "s.hour, " +
                    "s.minute, " +
                    "d.id, " +
                    "s.id, " +
                    "s.flDeficient, " +
                    "r.id, " +
                    "rd.idDeparture, " +
                    "r.descriptionAux," +
                    "d.description " +
                    "FROM route r, schedule s, routeDayDeparture rd, day d " +
                    "WHERE s.idRoute = rd.idRoute AND s.idDay = rd.idDay AND s.idDeparture = rd.idDeparture " +
                    "AND s.idDay = d.id " +
                    "AND s.idRoute = r.id " +
                    "AND s.id = ?", ARGS);

            if (cursor.moveToFirst()) {

                schedule = new Schedule();

                schedule.descriptionRoute = cursor.getString(0);
                schedule.descriptionDeparture = cursor.getString(1);
                schedule.hour = cursor.getInt(2);
                schedule.minute = cursor.getInt(3);
                schedule.idDay = cursor.getInt(4);
                schedule.id = cursor.getInt(5);
                schedule.flDeficient = cursor.getString(6).contains("S");
                schedule.idRoute = cursor.getInt(7);
                schedule.idDeparture = cursor.getInt(8);
                // Kept with its slashes, while returnNextSchedules replaces them with spaces.
                schedule.descriptionAuxRoute = cursor.getString(9);
                schedule.descriptionDay = cursor.getString(10);

            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return schedule;
    }

    //endregion

}
