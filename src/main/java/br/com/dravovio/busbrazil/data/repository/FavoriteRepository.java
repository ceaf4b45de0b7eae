/*
 * Keeps the favorite table in step with routes: a favorite row holds a city id and a
 * descriptionAux, and a route counts as favorite when some favorite row matches both of those
 * columns, not its route id. isFavorite only reads, while insertOrRemove reads the route's match
 * first and then toggles it through the private insert or remove. Each method opens the database
 * through the base class, closes it in a finally block, and on an exception hands it to
 * ExceptionUtil and reports false.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.Constants;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;

public class FavoriteRepository extends Repository {

    private static final String NAME_TABLE = "favorite";

    //region Ctors

    public FavoriteRepository(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public boolean isFavorite(int idRoute) {

        boolean exist = false;

        try {

            final String[] ARGS = {
                    String.valueOf(idRoute)
            };

            this.openReadableDatabase();

            // Any route sharing this route's city and descriptionAux matches, so one favorite row
            // marks all such routes at once; a single result row is enough for true.
            Cursor cursor = mDatabase.rawQuery(
                    "SELECT r.id FROM route r " +
                            "INNER JOIN favorite f " +
                            "ON (r.idCity=f.idCity AND r.descriptionAux=f.descriptionAux) where r.id = ? " +
                            "ORDER BY f.id ASC", ARGS);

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

    /**
     * Toggles the favorite for route idRoute in city idCity and returns whether the insert or
     * delete changed a row.
     */
    public boolean insertOrRemove(int idCity, int idRoute) {

        boolean success = false;

        try {

            final String[] ARGS = {
                    String.valueOf(idCity),
                    String.valueOf(idRoute)
            };

            this.openReadableDatabase();

            // The LEFT JOIN yields the route even with no favorite; ascending f.id means that when
            // several favorite rows match, the one with the lowest id is read and only that one is
            // removed.
            Cursor cursor = mDatabase.rawQuery(
                    "SELECT r.descriptionAux, f.id FROM route r " +
                            "LEFT JOIN favorite f ON (r.idCity=f.idCity AND r.descriptionAux=f.descriptionAux) " +
                            "WHERE r.idCity = ? " +
                            " AND r.id = ?" +
                            "ORDER BY f.id ASC", ARGS);

            String descriptionAux = null;
            int id = 0;
            boolean exist = false;

            if (cursor.moveToFirst()) {

                descriptionAux = cursor.getString(0);
                exist = cursor.getInt(1) > 0;
                id = cursor.getInt(1);

            }

            // Closed before insert or remove run, since each of those opens the writable database
            // and closes it in its own finally; the outer finally then closes again.
            cursor.close();

            if (exist)
                success = remove(id);

            else
                success = insert(idCity, descriptionAux);

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return success;

    }

    //endregion

    //region Private Methods

    private boolean insert(int idCity, String descriptionAux) {

        long result = 0;

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("descriptionAux", descriptionAux);
            contentValues.put("idCity", idCity);

            this.openWritableDatabase();

            // Android's insert returns the new row id, or -1 on failure, so only a positive id
            // counts as success.
            result = mDatabase.insert(NAME_TABLE, "", contentValues);

            Log.d(Constants.TAG, String.valueOf(result));

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return result > 0;
    }

    private boolean remove(int id) {

        long result = 0;

        try {

            String where = "id = " + id;

            this.openWritableDatabase();

            // delete returns how many rows went; zero means no favorite had this id.
            result = mDatabase.delete(NAME_TABLE, where, null);

            Log.d(Constants.TAG, String.valueOf(result));

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return result > 0;

    }

    //endregion

}
