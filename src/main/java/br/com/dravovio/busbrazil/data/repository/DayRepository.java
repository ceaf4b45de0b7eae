/*
 * Reads service days from the day and routeDay tables and decides which of them include today. The
 * checks treat daysWeek as Calendar.DAY_OF_WEEK numbers separated by commas, with commas at both
 * ends. returnRouteDays and isCurrentDay test for ",N," with today's number, while
 * returnCurrentIdDay matches DateUtil.returnCurrentDay() with LIKE.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.Context;
import android.database.Cursor;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.model.RouteDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayRepository extends Repository {

    /**
     * Repository Constructor
     *
     * @param context
     */
    public DayRepository(final Context context) {
        super(context);
    }

    /**
     * Returns a new RouteDay even when no row matches or the query fails; its fields then keep the
     * values RouteDay starts with.
     */
    public RouteDay returnRouteDay(final int idDay) {
        RouteDay day = new RouteDay();

        try {
            final String[] parameters = new String[]{
                    String.valueOf(idDay)
            };

            openReadableDatabase();

            final String sql = "SELECT id, description, daysWeek FROM day WHERE id = ? ";

            final Cursor cursor = mDatabase.rawQuery(sql, parameters);

            if (cursor.moveToFirst()) {
                day.idDay = cursor.getInt(0);
                day.descriptionDay = cursor.getString(1);
                day.daysWeek = cursor.getString(2);
            }

            cursor.close();

        } catch (final Exception ex) {
            ExceptionUtil.handleError(ex);
        } finally {
            close();
        }

        return day;
    }

    public int returnCurrentIdDay() {
        int returnValue = 0;

        try {
            final String[] parameters = new String[]{
                    "%" + DateUtil.returnCurrentDay() + "%"
            };

            openReadableDatabase();

            // The pattern wraps the value in %, so it matches anywhere in daysWeek. With no ORDER
            // BY, the first matching row in SQLite's scan order wins, and 0 is returned when no
            // row matches.
            final String sql = "SELECT id FROM day WHERE daysWeek like ? ";

            final Cursor cursor = mDatabase.rawQuery(sql, parameters);

            if (cursor.moveToFirst()) {
                returnValue = cursor.getInt(0);
            }

            cursor.close();

        } catch (final Exception ex) {
            ExceptionUtil.handleError(ex);
        } finally {
            close();
        }

        return returnValue;
    }

    public List<RouteDay> returnRouteDays(final int idRoute) {
        List<RouteDay> items = new ArrayList<>();
        RouteDay item;
        try {

            // Today's weekday is read once before the query, so every row is compared with the
            // same value. Calendar numbers the days from Sunday as 1 to Saturday as 7.
            int todayWeekDay = DateUtil.returnCurrentDate().get(Calendar.DAY_OF_WEEK);

            final String[] parameters = new String[]{
                    String.valueOf(idRoute)
            };

            openReadableDatabase();

            final String sql = "SELECT rd.idRoute, rd.idDay, d.description, d.daysWeek " +
                    "FROM day d, routeDay rd WHERE d.id = rd.idDay AND rd.idRoute = ? ";

            final Cursor cursor = mDatabase.rawQuery(sql, parameters);

            String formatedWeekDay;

            if (cursor.moveToFirst()) {

                do {
                    item = new RouteDay();
                    items.add(item);
                    item.idRoute = cursor.getInt(0);
                    item.idDay = cursor.getInt(1);
                    item.descriptionDay = cursor.getString(2);
                    item.daysWeek = cursor.getString(3);

                    formatedWeekDay = "," + todayWeekDay + ",";

                    // For example, on a Tuesday todayWeekDay is 3, so ",3," matches daysWeek
                    // ",2,3,4,5,6,". The surrounding commas make the test match a whole entry
                    // rather than a digit inside a longer number.
                    item.isCurrentDay = item.daysWeek.contains(formatedWeekDay);
                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (final Exception ex) {
            ExceptionUtil.handleError(ex);
        } finally {
            close();
        }

        return items;
    }

    /**
     * Builds on returnRouteDay, so it opens and closes the database once, then applies the same
     * ",N," test as returnRouteDays.
     */
    public boolean isCurrentDay(final int idDay) {
        RouteDay routeDay = this.returnRouteDay(idDay);

        int todayWeekDay = DateUtil.returnCurrentDate().get(Calendar.DAY_OF_WEEK);
        String formatedWeekDay = "," + todayWeekDay + ",";

        return routeDay.daysWeek.contains(formatedWeekDay);
    }
}
