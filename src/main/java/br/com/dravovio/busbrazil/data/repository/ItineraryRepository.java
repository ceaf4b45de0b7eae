/*
 * Reads the ordered stops (itinerary rows) of one route and departure. returnItineraries loads
 * them into Itinerary objects sorted by item, while hasItineraries only checks that at least one
 * exists. Both open the database through the base class, close it in finally, and on an exception
 * hand it to ExceptionUtil and return what was built so far, a possibly partial list or false.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.Context;
import android.database.Cursor;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.model.Itinerary;

import java.util.ArrayList;
import java.util.List;

public class ItineraryRepository extends Repository {

    public ItineraryRepository(Context context) {
        super(context);
    }

    public List<Itinerary> returnItineraries(int idRoute, int idDeparture) {

        final List<Itinerary> itineraries = new ArrayList<>();

        try {

            final String[] ARGS = {
                    String.valueOf(idRoute),
                    String.valueOf(idDeparture)
            };

            this.openReadableDatabase();

            // Bound parameters carry both ids; ascending item gives the stop order a caller can
            // show as is.
            Cursor cursor = mDatabase.rawQuery("SELECT idRoute, idDeparture, item, description FROM itinerary " +
                    "WHERE idRoute = ? " +
                    "AND idDeparture = ? " +
                    "ORDER BY item ASC ", ARGS);

            if (cursor.moveToFirst()) {
                do {

                    final Itinerary itinerary = new Itinerary();
                    // The object is added before its fields are filled; it is the same instance,
                    // so the list ends up holding the filled values.
                    itineraries.add(itinerary);

                    itinerary.idRoute = cursor.getInt(0);
                    itinerary.idDeparture = cursor.getInt(1);
                    itinerary.item = cursor.getInt(2);
                    itinerary.description = cursor.getString(3);


                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return itineraries;

    }

    public boolean hasItineraries(int idRoute, int idDeparture) {

        boolean exist = false;

        try {

            final String[] ARGS = {
                    String.valueOf(idRoute),
                    String.valueOf(idDeparture)
            };

            this.openReadableDatabase();

            // SELECT 1 loads no columns; moving to a first row is the whole test.
            Cursor cursor = mDatabase.rawQuery("SELECT 1 FROM itinerary " +
                    "WHERE idRoute = ? " +
                    "AND idDeparture = ? ", ARGS);

            if (cursor.moveToFirst())
                exist = true;

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return exist;

    }

}
