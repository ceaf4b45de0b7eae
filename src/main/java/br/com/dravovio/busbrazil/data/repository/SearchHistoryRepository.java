/*
 * Stores past search texts per city in the searchHistory table and reads them back as
 * SearchHistory items of type ITEM_HISTORY. Both readers join city, so entries whose idCity has no
 * city row are left out, and list the highest history id first. insert calls remove first, so a
 * repeated search for a city is stored once as a new row rather than duplicated. Every method
 * opens and closes the database itself, and exceptions go to ExceptionUtil.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryRepository extends Repository {

    private static final String NAME_TABLE = "searchHistory";

    //region Ctors

    public SearchHistoryRepository(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public List<SearchHistory> returnSearchHistory(String filter) {

        List<SearchHistory> searchHistories = new ArrayList<>();

        try {

            // Prefix match: the filter must start the stored text, and any % or _ typed in the
            // filter acts as a LIKE wildcard.
            final String[] ARGS = {
                    filter + "%"
            };

            this.openReadableDatabase();

            String query = "SELECT h.search FROM " + NAME_TABLE + " h INNER JOIN city c " +
                    "ON h.idCity = c.id " +
                    "WHERE h.search like ? " +
                    "ORDER BY h.id desc";

            Cursor cursor = mDatabase.rawQuery(query, ARGS);

            if (cursor.moveToFirst()) {
                do {

                    SearchHistory searchHistory = new SearchHistory();
                    searchHistories.add(searchHistory);

                    searchHistory.textSearch = cursor.getString(0);
                    searchHistory.type = SearchHistory.ITEM_HISTORY;

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return searchHistories;

    }

    /**
     * Same query as the filtered version without the LIKE, returning the whole history.
     */
    public List<SearchHistory> returnSearchHistory() {

        List<SearchHistory> searchHistories = new ArrayList<>();

        try {

            this.openReadableDatabase();

            String query = "SELECT h.search FROM " + NAME_TABLE + " h INNER JOIN city c " +
                    "ON h.idCity = c.id " +
                    "ORDER BY h.id desc";

            Cursor cursor = mDatabase.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {

                    SearchHistory searchHistory = new SearchHistory();
                    searchHistories.add(searchHistory);

                    searchHistory.textSearch = cursor.getString(0);
                    searchHistory.type = SearchHistory.ITEM_HISTORY;

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return searchHistories;

    }

    /**
     * Records search for idCity; the caller gets no result back, since errors are only reported.
     */
    public void insert(int idCity, String search) {

        try {

            // remove opens and closes the database on its own, so it runs before this method opens
            // the writable database.
            this.remove(idCity, search);

            ContentValues contentValues = new ContentValues();
            contentValues.put("search", search);
            contentValues.put("idCity", idCity);

            this.openWritableDatabase();

            mDatabase.insert(NAME_TABLE, "", contentValues);

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

    }

    public void remove(int idCity, String text) {

        try {

            final String[] ARGS = {
                    String.valueOf(idCity),
                    text
            };

            this.openWritableDatabase();

            String whereClause = "idCity = ? AND search = ?";

            // Deletes every row with this exact city and text, both bound as parameters; nothing
            // happens when none match.
            mDatabase.delete(NAME_TABLE, whereClause, ARGS);

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

    }

    //endregion

}
