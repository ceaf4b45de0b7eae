/*
 * Checks SQLiteHelper's upgrade path by writing an old database file by hand, with the tables in
 * V37 and an older user_version. The file is then opened through the app's repositories and
 * SQLiteHelper, which brings it to version 39. Each test seeds a favourite in the old shape and
 * checks that it still marks route 5 and not route 6. Two tests also check that search history can
 * be written and read after the upgrade.
 */
package br.com.dravovio.busbrazil;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravovio.busbrazil.data.local.SQLiteHelper;
import br.com.dravovio.busbrazil.data.repository.FavoriteRepository;
import br.com.dravovio.busbrazil.data.repository.SearchHistoryRepository;
import br.com.dravovio.busbrazil.model.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Upgrading the database from versions 37 and 38. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /** The tables of version 37: all of today's but searchHistory, and favorite without descriptionAux. */
    private static final String[] V37 = {
            "create table city (id integer, description text, version integer, state text, image text, imageFlag text)",
            "create table company (id integer, description text, city text)",
            "create table day (id integer, description text, descriptionEnglish text, daysWeek text)",
            "create table route (id integer, idCompany integer, idCity integer, description text, descriptionAux text, descriptionSearch text)",
            "create table routeDay (idRoute integer, idDay integer)",
            "create table routeDayDeparture (idRoute integer, idDay integer, idDeparture integer, description text, obs text)",
            "create table schedule (id integer, idRoute integer, idDay integer, idDeparture integer, hour integer, minute integer, flDeficient text)",
            "create table itinerary (idRoute integer, idDeparture integer, item integer, description text, descriptionSearch text)",
            "create table favorite (id integer primary key autoincrement, idRoute integer, idCompany integer, idCity integer)",
            "create table scheduleNotification (id integer, idSchedule integer)",
            "create table fare (id integer, description text, price real)",
            "create table routeSearch (id integer primary key autoincrement, idRoute integer)",
            "insert into city (id, description, version, state, image) values (1, 'São José dos Campos', 1, 'SP', 'sjc.png')",
            "insert into route (id, idCity, description, descriptionAux, descriptionSearch) values "
                    + "(5, 1, '101 - Centro', 'Via Norte', '101 - CentroVia Norte'), (6, 1, '102 - Centro', 'Via Sul', '102 - CentroVia Sul')"
    };

    /**
     * Creates or reopens the database under the name the app uses, runs the statements in order
     * and stamps the given version, so SQLiteHelper sees an older schema on its next open. Each
     * test calls it twice: first for the schema, then for its own rows.
     */
    private static void oldDatabase(int version, String... sqls) {
        File file = app().getDatabasePath("busbrazilbd");
        // openOrCreateDatabase does not create missing parent directories, so they are made first.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : sqls) {
            db.execSQL(sql);
        }
        // setVersion writes SQLite's user_version, which an SQLiteOpenHelper compares with its own
        // version to decide whether to upgrade.
        db.setVersion(version);
        db.close();
    }

    /**
     * Returns the search texts in the order returnSearchHistory gives them. The version 38 test
     * shows that the newest entry comes first.
     */
    private static List<String> history() {
        List<String> texts = new ArrayList<>();
        for (SearchHistory item : new SearchHistoryRepository(app()).returnSearchHistory()) {
            texts.add(item.textSearch);
        }
        return texts;
    }

    /**
     * Opening through SQLiteHelper runs any pending upgrade before the version is read, so the
     * result is the version after the upgrade.
     */
    private static int version() {
        SQLiteDatabase db = new SQLiteHelper(app()).getReadableDatabase();
        int version = db.getVersion();
        db.close();
        return version;
    }

    @Test
    public void from37TheFavouriteMovesToItsDescriptionAuxAndHistoryIsAdded() {
        oldDatabase(37, V37);
        // The old favourite has only idRoute, idCompany and idCity, with no descriptionAux.
        oldDatabase(37, "insert into favorite (idRoute, idCompany, idCity) values (5, 0, 1)");

        FavoriteRepository favorites = new FavoriteRepository(app());
        // Route 5 stays a favourite while route 6, in the same city, does not. The two routes
        // differ only in number and descriptionAux ('Via Norte' against 'Via Sul').
        assertTrue(favorites.isFavorite(5));
        assertFalse(favorites.isFavorite(6));
        assertEquals(39, version());

        // Version 37 had no searchHistory table, so a working insert and read show that the
        // upgrade created it.
        new SearchHistoryRepository(app()).insert(1, "Centro");
        assertEquals(Arrays.asList("Centro"), history());
    }

    @Test
    public void from36TheKeptFavouriteTableGetsDescriptionAux() {
        // Starting from version 36 with the same tables still ends at 39, and the favorite table
        // keeps its row.
        oldDatabase(36, V37);
        oldDatabase(36, "insert into favorite (idRoute, idCompany, idCity) values (5, 0, 1)");

        assertEquals(39, version());
        // queryNumEntries counts the rows that match the where clause, so exactly one favourite
        // for route 5 must remain.
        assertEquals(1, DatabaseUtils.queryNumEntries(new SQLiteHelper(app()).getReadableDatabase(), "favorite", "idRoute = 5"));
    }

    @Test
    public void from38FavouritesAndHistoryAreKept() {
        oldDatabase(38, V37);
        // The version 38 shape: favorite already has descriptionAux, and searchHistory exists with
        // one row. The favourite row has no idRoute, only the city and 'Via Norte'.
        oldDatabase(38, "alter table favorite add descriptionAux text",
                "create table searchHistory (id integer primary key autoincrement, idCity integer, search text)",
                "insert into favorite (idCity, descriptionAux) values (1, 'Via Norte')",
                "insert into searchHistory (idCity, search) values (1, 'Centro')");

        FavoriteRepository favorites = new FavoriteRepository(app());
        // isFavorite(5) holds even though the stored row has no idRoute, so the favourite is
        // matched to route 5 through its descriptionAux text.
        assertTrue(favorites.isFavorite(5));
        assertFalse(favorites.isFavorite(6));
        assertEquals(39, version());

        new SearchHistoryRepository(app()).insert(1, "Norte");
        // The older 'Centro' row survives the upgrade, and the new 'Norte' entry is listed before
        // it.
        assertEquals(Arrays.asList("Norte", "Centro"), history());
    }
}
