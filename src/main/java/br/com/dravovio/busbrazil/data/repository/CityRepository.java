/*
 * Moves a city's timetable between the server and the local tables created by SQLiteHelper.
 * returnRoutesFromCloud downloads gzipped Kryo files and gathers their routes, while insertRoutes
 * replaces every timetable table with a CityApi's data in one transaction. returnCity and
 * returnIdCity read back the stored city row. Each read opens the database through the base
 * Repository and closes it in finally; errors go to ExceptionUtil and the caller gets the default
 * value.
 */
package br.com.dravovio.busbrazil.data.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.dravovio.busbrazil.data.remote.RestClient;
import br.com.dravovio.busbrazil.data.repository.base.Repository;
import br.com.dravovio.busbrazil.infrastructure.Constants;
import br.com.dravovio.busbrazil.infrastructure.ExceptionUtil;
import br.com.dravovio.busbrazil.infrastructure.StringUtil;
import br.com.dravovio.busbrazil.model.City;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.DayApi;
import br.com.dravovio.model.json.Route;
import br.com.dravovio.model.json.RouteDay;
import br.com.dravovio.model.json.RouteDayDeparture;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;

public class CityRepository extends Repository {

    /**
     * CityRepository Constructor
     *
     * @param context
     */
    public CityRepository(final Context context) {
        super(context);
    }

    /**
     * Reads the first row of city, which insertRoutes keeps as the only row. Returns null when the
     * table is empty or the query fails, and copies the version column into timestamp.
     */
    public City returnCity() {
        City city = null;

        try {
            openReadableDatabase();

            final String sql = "SELECT id, description, version, state, image, imageFlag FROM city ";

            final Cursor cursor = mDatabase.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                city = new City();

                city.id = cursor.getInt(0);
                city.description = cursor.getString(1);
                city.timestamp = cursor.getLong(2);
                city.state = cursor.getString(3);
                city.image = cursor.getString(4);
            }

            cursor.close();

        } catch (final Exception ex) {
            ExceptionUtil.handleError(ex);
        } finally {
            close();
        }

        return city;
    }

    /**
     * Returns the stored city's id, or 0 when no city is stored or the query fails.
     */
    public int returnIdCity() {
        int idCity = 0;


        try {
            openReadableDatabase();

            final String sql = "SELECT id FROM city ";

            final Cursor cursor = mDatabase.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                idCity = cursor.getInt(0);
            }

            cursor.close();

        } catch (final Exception ex) {
            ExceptionUtil.handleError(ex);
        } finally {
            close();
        }

        return idCity;
    }

    /**
     * Replaces every timetable table with the contents of city inside one transaction. All deletes
     * run first, then routes with their days, departures, schedules and itineraries, then the city
     * row and the days. Any exception skips setTransactionSuccessful, so endTransaction rolls
     * everything back and the exception reaches the caller. favorite, routeSearch and
     * searchHistory are never touched.
     */
    public void insertRoutes(final CityApi city) {

        try {

            openWritableDatabase();

            mDatabase.beginTransaction();

            // Each statement is compiled once and rebound for every row, so the SQL is not parsed
            // again for each schedule entry.
            SQLiteStatement pstmtDeleteCity = this.mDatabase.compileStatement("delete from city");
            SQLiteStatement pstmtDeleteCompany = this.mDatabase.compileStatement("delete from company");
            SQLiteStatement pstmtDeleteRoute = this.mDatabase.compileStatement("delete from route");
            SQLiteStatement pstmtDeleteRouteDay = this.mDatabase.compileStatement("delete from routeDay");
            SQLiteStatement pstmtDeleteRouteDayDeparture = this.mDatabase.compileStatement("delete from routeDayDeparture");
            SQLiteStatement pstmtDeleteDay = this.mDatabase.compileStatement("delete from day");
            SQLiteStatement pstmtDeleteSchedule = this.mDatabase.compileStatement("delete from schedule");
            SQLiteStatement pstmtDeleteItinerary = this.mDatabase.compileStatement("delete from itinerary");
            SQLiteStatement pstmtDeleteScheduleNotification = this.mDatabase.compileStatement("delete from scheduleNotification");
            SQLiteStatement pstmtDeleteFare = this.mDatabase.compileStatement("delete from fare");
            SQLiteStatement pstmtInsertCity = this.mDatabase.compileStatement("insert into city (id,description,version,state,image,imageFlag) values (?,?,?,?,?,?)");
            SQLiteStatement pstmtInsertRoute = this.mDatabase.compileStatement("insert into route (id,idCompany,idCity,description,descriptionAux,descriptionSearch) values (?,?,?,?,?,?)");
            SQLiteStatement pstmtInsertRouteDay = this.mDatabase.compileStatement("insert into routeDay (idRoute,idDay) values (?,?)");
            SQLiteStatement pstmtInsertRouteDayDeparture = this.mDatabase.compileStatement("insert  into routeDayDeparture  (idRoute,idDay,idDeparture,description,obs) values (?,?,?,?,?)");
            SQLiteStatement pstmtInsertDay = this.mDatabase.compileStatement("insert into day (id,description,daysWeek) values (?,?,?)");
            SQLiteStatement pstmtInsertSchedule = this.mDatabase.compileStatement("insert into schedule (id,idRoute,idDay,idDeparture,hour,minute,flDeficient) values (?,?,?,?,?,?,?)");
            SQLiteStatement pstmtInsertItinerary = this.mDatabase.compileStatement("insert into itinerary (idRoute,idDeparture,item,description,descriptionSearch) values (?,?,?,?,?)");

            // Route and schedule ids are generated locally from 1, not taken from the server.
            // Routes get 1, 2, 3 in list order, and schedule ids keep counting across all routes:
            // with 3 times on the first route, the second route's first time gets id 4.
            long idRoute = 0;
            long idSchedule = 0;

            pstmtDeleteCity.execute();
            pstmtDeleteCompany.execute();
            pstmtDeleteRoute.execute();
            pstmtDeleteRouteDay.execute();
            pstmtDeleteRouteDayDeparture.execute();
            pstmtDeleteDay.execute();
            pstmtDeleteSchedule.execute();
            pstmtDeleteItinerary.execute();
            pstmtDeleteScheduleNotification.execute();
            pstmtDeleteFare.execute();

            for (final Route route : city.routes) {
                // clearBindings resets the parameters left by the previous route, so idCompany
                // (index 2, never bound) is stored as null.
                pstmtInsertRoute.clearBindings();

                pstmtInsertRoute.bindLong(1, ++idRoute);
                pstmtInsertRoute.bindLong(3, city.id);
                pstmtInsertRoute.bindString(4, route.description);
                pstmtInsertRoute.bindString(5, route.descriptionAux);
                // The search column holds both descriptions with accents removed, joined with no
                // separator.
                pstmtInsertRoute.bindString(6, StringUtil.removeAccents(route.description) + StringUtil.removeAccents(route.descriptionAux));

                pstmtInsertRoute.execute();

                for (final RouteDay routeDay : route.routeDays) {

                    pstmtInsertRouteDay.clearBindings();
                    pstmtInsertRouteDay.bindLong(1, idRoute);
                    pstmtInsertRouteDay.bindLong(2, routeDay.idDay);
                    pstmtInsertRouteDay.execute();

                    for (final RouteDayDeparture departure : routeDay.routeDayDepartures) {
                        pstmtInsertRouteDayDeparture.clearBindings();
                        pstmtInsertRouteDayDeparture.bindLong(1, idRoute);
                        pstmtInsertRouteDayDeparture.bindLong(2, routeDay.idDay);
                        pstmtInsertRouteDayDeparture.bindLong(3, departure.idDeparture);

                        if (departure.description != null) {
                            pstmtInsertRouteDayDeparture.bindString(4, departure.description);
                        } else {
                            // A departure with no description falls back to its id as text, so
                            // idDeparture 5 is stored as "5". A missing obs becomes an empty
                            // string rather than null.
                            pstmtInsertRouteDayDeparture.bindString(4, "" + departure.idDeparture);
                        }

                        if (departure.obs != null) {
                            pstmtInsertRouteDayDeparture.bindString(5, departure.obs);
                        } else {
                            pstmtInsertRouteDayDeparture.bindString(5, "");
                        }

                        pstmtInsertRouteDayDeparture.execute();

                        if (departure.h != null) {

                            // h, m and d are parallel arrays read at the same index i for hour,
                            // minute and flDeficient. The loop length comes from h only.
                            for (int i = 0, len = departure.h.length; i < len; i++) {

                                pstmtInsertSchedule.clearBindings();

                                pstmtInsertSchedule.bindLong(1, ++idSchedule);
                                pstmtInsertSchedule.bindLong(2, idRoute);
                                pstmtInsertSchedule.bindLong(3, routeDay.idDay);
                                pstmtInsertSchedule.bindLong(4, departure.idDeparture);
                                pstmtInsertSchedule.bindLong(5, departure.h[i]);
                                pstmtInsertSchedule.bindLong(6, departure.m[i]);
                                pstmtInsertSchedule.bindString(7, departure.d[i]);
                                pstmtInsertSchedule.execute();

                            }
                        }
                    }
                }

                if (route.a != null && route.a.length > 0) {

                    // a, d and i are parallel arrays giving each itinerary item's description,
                    // idDeparture and item number. The loop length comes from a.
                    for (int i = 0, len = route.a.length; i < len; i++) {

                        pstmtInsertItinerary.clearBindings();

                        pstmtInsertItinerary.bindLong(1, idRoute);
                        pstmtInsertItinerary.bindLong(2, route.d[i]);
                        pstmtInsertItinerary.bindLong(3, route.i[i]);
                        pstmtInsertItinerary.bindString(4, route.a[i]);
                        pstmtInsertItinerary.bindString(5, StringUtil.removeAccents(route.a[i]));

                        pstmtInsertItinerary.execute();
                    }
                }
            }

            pstmtInsertCity.bindLong(1, city.id);
            pstmtInsertCity.bindString(2, city.description);
            pstmtInsertCity.bindLong(3, city.timestamp);
            // city.uf goes into the state column, which returnCity reads back as state.
            pstmtInsertCity.bindString(4, city.uf);
            pstmtInsertCity.bindString(5, city.image);
            pstmtInsertCity.execute();

            // Day rows are rebound without clearBindings, but each bind overwrites all three
            // parameters, so no value carries over from the previous day.
            for (DayApi day : city.days) {
                pstmtInsertDay.bindLong(1, day.id);
                pstmtInsertDay.bindString(2, day.description);
                pstmtInsertDay.bindString(3, day.daysWeek);
                pstmtInsertDay.execute();
            }

            mDatabase.setTransactionSuccessful();

        } finally {
            if (mDatabase != null) {
                mDatabase.endTransaction();
                mDatabase.close();
            }
        }

    }

    /**
     * Downloads each path in order, gunzips the body and reads it with Kryo as a City, appending
     * its routes to one list. The first failure closes that download and rethrows, which discards
     * routes already gathered. An empty array returns an empty list, and a null array throws.
     */
    public List<Route> returnRoutesFromCloud(final String[] routesPath) throws Exception {


        if(routesPath == null){
            throw new Exception("Routes path not found");
        }

        Input input = null;
        Kryo kryo = new Kryo();
        kryo.register(br.com.dravovio.model.json.City.class);
        List<Route> routes = new ArrayList<>();

        for(String path : routesPath) {
            Log.d(Constants.TAG, "Request is start ");

            Response response = null;

            try {
                final Request request = new Request.Builder()
                        .url(path)
                        .build();

                // execute runs the request synchronously, which Android forbids on the main
                // thread. If a response is still unsuccessful after InterceptorRetry's three
                // tries, it reaches GZIPInputStream, which throws when the body is not gzip data.
                response =  RestClient.getOkHttpClient().newCall(request).execute();

                input = new Input(new GZIPInputStream(response.body().byteStream()));

                br.com.dravovio.model.json.City city = kryo.readObject(input, br.com.dravovio.model.json.City.class);

                routes.addAll(city.routes);
                input.close();

            } catch (Exception e) {
                // Closes what this path opened, so a failed download does not leak its connection.
                if (input != null)
                    input.close();
                if (response != null)
                    response.close();
                throw  e;
            }
        }


        return  routes;
    }
}
