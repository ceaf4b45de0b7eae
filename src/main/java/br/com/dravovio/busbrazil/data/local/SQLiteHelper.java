/*
 * Creates and migrates the local SQLite database that holds one city's downloaded timetable (city,
 * company, day, route, departures, schedule, itinerary, fare) plus user data (favorite,
 * scheduleNotification, routeSearch, searchHistory). SQLiteOpenHelper calls onCreate when the file
 * is new and onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade reuses
 * onCreate, which is why every statement there uses "if not exists". The repositories in this
 * document read and write these tables by the column names defined here.
 */
package br.com.dravovio.busbrazil.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHelper.class.getName();

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on installed databases, and
     * onUpgrade only has steps keyed to versions 37, 38 and 39.
     */
    private static final int DATABASE_VERSION = 39;
    private static final String DATABASE_NAME = "busbrazilbd";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Creating bd");

        // No table declares foreign keys, and only favorite, routeSearch and searchHistory have
        // primary keys (autoincrement ids). Links such as route.idCity or schedule.idRoute are
        // plain integers kept consistent by the code that fills them.
        final String[] sqls = new String[]{
            "create table if not exists city (id integer, description text, version integer, state text, image text, imageFlag text);",
            "create table if not exists company (id integer, description text, city text);",
            "create table if not exists day ( id integer, description text, descriptionEnglish text, daysWeek text);",
            "create table if not exists route ( id integer, idCompany integer, idCity integer, description text, descriptionAux text, descriptionSearch text);",
            "create table if not exists routeDay (idRoute integer, idDay integer);",
            "create table if not exists routeDayDeparture (idRoute integer, idDay integer, idDeparture integer, description text, obs text);",
            "create table if not exists schedule (id integer, idRoute integer, idDay integer, idDeparture integer, hour integer, minute integer, flDeficient text);",
            "create table if not exists itinerary (idRoute integer, idDeparture integer, item integer, description text, descriptionSearch text);",
            "create table if not exists favorite (id integer primary key autoincrement, idRoute integer, idCompany integer, idCity integer, descriptionAux text);",
            "create table if not exists scheduleNotification (id integer, idSchedule integer);",
            "create table if not exists fare (id integer, description text, price real);",
            "create table if not exists routeSearch (id integer primary key autoincrement, idRoute integer);",
            "create table if not exists searchHistory (id integer primary key autoincrement, idCity integer, search text);",
        };

        // These indexes cover lookups the repositories run, such as routeDayDeparture by idRoute
        // and idDay, and day by id.
        final String[] indices = new String[] {
            "create index if not exists day_idx on day(id);",
            "create index if not exists route_idx on route(id);",
            "create index if not exists route2_idx on route(idCity);",
            "create index if not exists routeDayDeparture_idx on routeDayDeparture(idRoute, idDay, idDeparture);",
            "create index if not exists favorite3_idx on favorite(idCity);",
            "create index if not exists favorite4_idx on favorite(descriptionAux);",
            "create index if not exists schedule2_idx on schedule(idRoute);"
        };

        // Tables are created before indexes because each index needs its table to exist.
        for (String sql : sqls) {
            db.execSQL(sql);
        }

        for (String sql : indices) {
            db.execSQL(sql);
        }
    }

    @Override
    // Called only when DATABASE_VERSION > dbVersion (database version number)
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Update bd");

        // Below 37 the timetable tables are rebuilt empty. favorite, routeSearch and searchHistory
        // are not dropped, so their rows survive and onCreate leaves them as they are; favorite
        // first gets the descriptionAux column that onCreate's favorite4_idx indexes.
        if(oldVersion < 37){
            final String[] sqls = new String[]{
                    "DROP table IF EXISTS city;",
                    "DROP table IF EXISTS company;",
                    "DROP table IF EXISTS day;",
                    "DROP table IF EXISTS departure;",
                    "DROP table IF EXISTS route;",
                    "DROP table IF EXISTS routeDay;",
                    "DROP table IF EXISTS routeDayDeparture;",
                    "DROP table IF EXISTS schedule;",
                    "DROP table IF EXISTS itinerary;",
                    "DROP table IF EXISTS scheduleNotification;",
                    "DROP table IF EXISTS fare;",
                    "ALTER TABLE favorite ADD descriptionAux text;",
            };

            for (String sql : sqls) {
                db.execSQL(sql);
            }

            onCreate(db);
        } else {
            // In this branch oldVersion is at least 37. Because && binds tighter than ||, the
            // block runs when upgrading to 38, or from exactly 37 to 39.
            if(newVersion == 38 || newVersion == 39 && oldVersion <= 37){
                final String[] sqls = new String[]{
                        "ALTER TABLE favorite ADD descriptionAux text;",
                        "create index if not exists favorite4_idx on favorite(descriptionAux);"
                };

                for (String sql : sqls) {
                    db.execSQL(sql);
                }

                // Copies each favorite that matches a route into a new row keyed by that route's
                // idCity and descriptionAux, in the old id order. The new rows leave idRoute null,
                // so the DELETE that follows removes only the old idRoute-based rows. For example,
                // favorite 4 with idRoute 12 gains a new row carrying route 12's idCity and
                // descriptionAux, and row 4 is then deleted.
                final String[] forms = new String[]{
                        "INSERT INTO favorite (idCity, descriptionAux) " +
                                "     SELECT r.idCity, r.descriptionAux " +
                                "     FROM route r INNER JOIN favorite f ON " +
                                "     (r.idCity=f.idCity AND r.id=f.idRoute) ORDER BY f.id ASC;",
                        "DELETE FROM favorite WHERE idRoute > 0; "
                };

                for (String sql : forms) {
                    db.execSQL(sql);
                }
            }
        }

        // This runs for every upgrade that targets 39, including the below-37 path, where onCreate
        // already made the table; there the if-not-exists clause makes it a no-op.
        if(newVersion == 39) {
            final String[] sqls = new String[]{
                    "create table if not exists searchHistory (id integer primary key autoincrement, idCity integer, search text);",
            };

            for (String sql : sqls) {
                db.execSQL(sql);
            }
        }

    }
}
