/*
 * Builds Route and SearchHistory lists from the route, favorite, itinerary and routeDayDeparture
 * tables. returnRoutes and returnFavorites list routes sorted by descriptionAux, with a favorite
 * flag taken from the same city-and-descriptionAux join FavoriteRepository uses. returnSearch
 * finds routes whose own text or whose stops match, and returnSearchHistory turns matches into
 * suggestion strings. Search input is stripped of accents with StringUtil, wrapped in % wildcards
 * and compared with LIKE against the descriptionSearch columns. Each method opens the database
 * through the base class, closes it in finally, and on an exception reports it via ExceptionUtil
 * and returns what it had built.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.Context;
import android.database.Cursor;

import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.infrastructure.StringUtil;
import br.com.dravovio.busbrazil.model.Route;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RouteRepository extends Repository {

    //region Ctors

    public RouteRepository(Context context) {
        super(context);
    }

    //endregion

    //region Public Methods

    public List<Route> returnRoutes() {

        List<Route> routes = new ArrayList<>();

        try {

            this.openReadableDatabase();

            // The LEFT JOIN keeps every route, with a favorite id only where a favorite row shares
            // its city and descriptionAux.
            String query = "SELECT " +
                    "r.id, " +
                    "r.idCompany, " +
                    "r.idCity, " +
                    "r.description, " +
                    "r.descriptionAux, " +
                    "f.id " +
                    "FROM route r " +
                    "LEFT JOIN favorite f ON (r.idCity=f.idCity AND r.descriptionAux=f.descriptionAux) " +
                    "ORDER BY r.descriptionAux asc ";

            Cursor cursor = mDatabase.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {

                    Route route = new Route();
                    routes.add(route);

                    route.id = cursor.getInt(0);
                    route.idCompany = cursor.getInt(1);
                    route.idCity = cursor.getInt(2);
                    route.description = cursor.getString(3);
                    // Slashes become spaces for display only; the join above already matched on
                    // the raw value.
                    route.descriptionAux = cursor.getString(4).replace('/', ' ');
                    // True only when the joined favorite id reads as a positive number.
                    route.favorite = cursor.getInt(5) > 0;

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return routes;

    }

    public List<Route> returnSearch(String text) {

        // Keyed by route id, so a route hit by both queries appears once and the result comes back
        // in ascending id order, not in query order.
        Map<Integer, Route> routes = new TreeMap<>();

        try {

            text = StringUtil.removeAccents(text);

            final String[] ARGS = {
                    "%" + text + "%"
            };

            this.openReadableDatabase();

            Cursor cursor = mDatabase.rawQuery("SELECT " +
                    "id, " +
                    "idCompany, " +
                    "idCity, " +
                    "description, " +
                    "descriptionAux " +
                    "FROM route " +
                    "WHERE descriptionSearch like ?", ARGS);

            if (cursor.moveToFirst()) {
                do {

                    Route route = new Route();
                    route.id = cursor.getInt(0);
                    route.idCompany = cursor.getInt(1);
                    route.idCity = cursor.getInt(2);
                    route.description = cursor.getString(3);
                    route.descriptionAux = cursor.getString(4).replace("/", " ");
                    // Fresh empty maps, so the second query can add stops and departures to routes
                    // found here without a null check.
                    route.address = new TreeMap<>();
                    route.departures = new TreeMap<>();
                    routes.put(route.id, route);

                } while (cursor.moveToNext());
            }

            cursor.close();

            // Stop text is searched only for two or more characters after accent removal; a
            // one-letter search matches routes by their own text alone.
            if (text.length() > 1) {

                this.openReadableDatabase();

                // Joins each matching stop to its route and to the day departures sharing the
                // route and departure ids; distinct removes only fully identical rows, so the same
                // stop can come back once per matching departure row.
                cursor = mDatabase.rawQuery("SELECT distinct r.id, r.idCompany, r.idCity, r.description, r.descriptionAux, i.description, dr.idDeparture, dr.description " +
                        "FROM route r, " +
                        "itinerary i, " +
                        "routeDayDeparture dr " +
                        "WHERE r.id=i.idRoute " +
                        "AND dr.idRoute=i.idRoute " +
                        "AND dr.idDeparture=i.idDeparture " +
                        "AND i.descriptionSearch like ?", ARGS);

                if (cursor.moveToFirst()) {
                    do {

                        // The route may already be in the map from the first query or from an
                        // earlier stop row; only a missing one is built here.
                        Route route = routes.get(cursor.getInt(0));

                        if (route == null) {
                            route = new Route();
                            route.id = cursor.getInt(0);
                            route.idCompany = cursor.getInt(1);
                            route.idCity = cursor.getInt(2);
                            route.description = cursor.getString(3);
                            route.descriptionAux = cursor.getString(4).replace("/", " ");
                            route.address = new TreeMap<>();
                            route.departures = new TreeMap<>();
                            routes.put(route.id, route);
                        }

                        // Each matching stop is added once, in the order read, and each departure
                        // it lies on is kept by its id.
                        String address = cursor.getString(5);
                        if (!route.address.containsValue(address)) {
                            route.address.put(route.address.size(), address);
                        }
                        RouteDayDeparture departure = new RouteDayDeparture();
                        departure.idDeparture = cursor.getInt(6);
                        departure.descriptionDeparture = cursor.getString(7);
                        route.departures.put(departure.idDeparture, departure);

                    } while (cursor.moveToNext());
                }

                cursor.close();

            }

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        // Copies the values in key order, giving ascending route id.
        return new ArrayList<Route>(routes.values());

    }

    public List<SearchHistory> returnSearchHistory(String search) {

        // Keyed by the suggestion text, so equal suggestions from routes and stops collapse into
        // one and the list comes out in String natural order.
        Map<String, SearchHistory> searchs = new TreeMap<>();

        try {

            String text = StringUtil.removeAccents(search);

            final String[] ARGS = {
                    "%" + text + "%"
            };

            this.openReadableDatabase();

            Cursor cursor = mDatabase.rawQuery("SELECT description, descriptionAux " +
                    "FROM route WHERE descriptionSearch like ?", ARGS);

            // matching is done against the search as typed, not the accent-free one
            final String _search = search.toLowerCase();

            if (cursor.moveToFirst()) {
                do {

                    String description = cursor.getString(0);
                    String descriptionAux = cursor.getString(1);
                    String result = null;

                    // Finds the search at the start of a word: prefixing a space to both sides
                    // matches either the very start or just after a space. Example: description
                    // Terminal Central and search cen give index 9 in the prefixed text, and
                    // substring(9) of the original is Central, the tail from the matched word on.
                    int pos = (" " + description.toLowerCase()).indexOf(" " + _search);

                    if (pos > -1) {
                        result = description.substring(pos).trim();

                    } else if (descriptionAux.toLowerCase().contains(_search)) {
                        pos = 0;
                        result = descriptionAux;
                    }

                    // pos -1 means result is still null, and the && stops before result.length()
                    // is read; tails of two characters or fewer are dropped.
                    if (pos > -1 && result.length() > 2) {
                        SearchHistory searchHistory = new SearchHistory();
                        searchHistory.type = SearchHistory.ITEM_SEARCH;
                        searchHistory.textSearch = result;

                        searchs.put(result, searchHistory);
                    }

                } while (cursor.moveToNext());
            }

            cursor.close();

            this.openReadableDatabase();

            // Second pass over stop descriptions with the same accent-free pattern; a later put
            // with the same text replaces the earlier entry.
            cursor = mDatabase.rawQuery("SELECT i.description " +
                    "FROM itinerary i WHERE i.descriptionSearch like ?", ARGS);

            if (cursor.moveToFirst()) {
                do {

                    String description = cursor.getString(0);

                    int pos = (" " + description.toLowerCase()).indexOf(" " + _search);

                    // Here the length test is on the whole stop description, not on the tail that
                    // becomes the suggestion.
                    if (pos > -1 && description.length() > 2) {

                        String result = description.substring(pos).trim();

                        SearchHistory searchHistory = new SearchHistory();
                        searchHistory.type = SearchHistory.ITEM_SEARCH;
                        searchHistory.textSearch = result;

                        searchs.put(result, searchHistory);
                    }

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return new ArrayList<SearchHistory>(searchs.values());

    }

    /**
     * Same columns and mapping as returnRoutes, but the INNER JOIN keeps only routes with a
     * matching favorite row; a route matched by two favorite rows is listed twice.
     */
    public List<Route> returnFavorites() {

        List<Route> routes = new ArrayList<>();

        try {

            this.openReadableDatabase();

            Cursor cursor = mDatabase.rawQuery("SELECT r.id, r.idCompany, r.idCity, r.description, r.descriptionAux, f.id " +
                    "FROM route r " +
                    "INNER JOIN favorite f ON (r.idCity=f.idCity AND r.descriptionAux=f.descriptionAux) " +
                    "ORDER BY r.descriptionAux ASC", null);

            if (cursor.moveToFirst()) {
                do {

                    Route route = new Route();
                    routes.add(route);
                    route.id = cursor.getInt(0);
                    route.idCompany = cursor.getInt(1);
                    route.idCity = cursor.getInt(2);
                    route.description = cursor.getString(3);
                    route.descriptionAux = cursor.getString(4).replace('/', ' ');
                    route.favorite = cursor.getInt(5) > 0;

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            ExceptionUtil.handleError(ex);

        } finally {
            this.close();
        }

        return routes;

    }

    //endregion

}
