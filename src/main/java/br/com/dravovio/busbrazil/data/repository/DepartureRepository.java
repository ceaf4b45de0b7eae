/*
 * Lists the departures stored for one route on one service day, reading the routeDayDeparture rows
 * written by CityRepository.insertRoutes.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.Context;
import android.database.Cursor;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;

import java.util.ArrayList;
import java.util.List;

public class DepartureRepository extends Repository {

    /**
     * DepartureRepository Constructor
     *
     * @param context
     */
    public DepartureRepository(final Context context) {
        super(context);
    }

    /**
     * Filters on idRoute and idDay, which match the leading columns of routeDayDeparture_idx.
     * Returns an empty list when nothing matches or the query fails, since errors go to
     * ExceptionUtil. For rows written by insertRoutes, description holds the departure text, or
     * its id as text when the server sent none, and obs is never null.
     */
    public List<RouteDayDeparture> returnDepartures(final int idRoute, final int idDay) {

        List<RouteDayDeparture> items = new ArrayList<>();
        RouteDayDeparture item;
        try {

            final String[] parameters = new String[]{
                    String.valueOf(idRoute), String.valueOf(idDay)
            };

            openReadableDatabase();

            final String sql = "SELECT rd.idRoute, rd.idDay, rd.idDeparture, rd.description, rd.obs " +
                    "FROM routeDayDeparture rd " +
                    "WHERE rd.idRoute = ? AND rd.idDay = ? ";


            final Cursor cursor = mDatabase.rawQuery(sql, parameters);

            if (cursor.moveToFirst()) {

                do {

                    item = new RouteDayDeparture();
                    items.add(item);

                    item.idRoute = cursor.getInt(0);
                    item.idDay = cursor.getInt(1);
                    item.idDeparture = cursor.getInt(2);
                    item.descriptionDeparture = cursor.getString(3);
                    item.obs = cursor.getString(4);


                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (final Exception ex) {
            ExceptionUtil.handleError(ex);
        } finally {
            this.close();
        }

        return items;
    }
}
