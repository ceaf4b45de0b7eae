/*
 * Covers the background update. A BusBrazilSyncAdapter run downloads routes again only when the
 * server's city timestamp differs from the stored one. The run is skipped when the sync flag is
 * off or there is no active network, and each completed run stores the last update time.
 * MainActivity requests an expedited sync only when that time is old, and CheckUpdateCity reports
 * an update due somewhere between 59 and 61 hours. The helpers write an edited copy of
 * Fixtures.DATA, point Fixtures.server() at it, and read the stored routes back through
 * RouteRepository.
 */
package br.com.dravovio.busbrazil;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.os.Bundle;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.service.sync.BusBrazilSyncAdapter;
import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.interactor.CheckUpdateCity;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.model.Route;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background update and the two-day rule that starts it. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * One test installs an IO scheduler handler, and without this reset it would carry over into
     * later tests.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /**
     * Built afresh on each call. Account equality goes by name and type, so these copies match for
     * both syncing and status lookups.
     */
    private static Account account() {
        return new Account("sync", app().getString(R.string.sync_account_type));
    }

    /**
     * Runs the sync on the test thread, so its effects can be read as soon as it returns.
     */
    private static void sync() {
        new BusBrazilSyncAdapter(app(), true).onPerformSync(account(), new Bundle(),
                app().getString(R.string.content_authority), null, new SyncResult());
    }

    /** City 1 of the data file with route "205" renamed and route "300" gone. */
    private static File editedData(long timestamp) throws Exception {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Fixtures.DATA.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject city = data.getAsJsonArray("cities").get(0).getAsJsonObject();
        // The caller chooses the timestamp: passing the stored value makes the city look
        // unchanged, while any other value makes it look changed.
        city.addProperty("timestamp", timestamp);
        // The second part, which the server serves as routes/<id>/2.
        JsonArray part = city.getAsJsonArray("parts").get(1).getAsJsonArray();
        part.remove(1);
        part.get(0).getAsJsonObject().addProperty("description", "205 - Renamed");
        // A new temp file on each call, deleted when the JVM exits.
        File file = File.createTempFile("cities", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static List<String> routeNames() {
        List<String> names = new ArrayList<>();
        for (Route route : new RouteRepository(app()).returnRoutes()) {
            names.add(route.description);
        }
        return names;
    }

    private static boolean checkUpdate() {
        // The subscriber may be called on another thread, so the value is collected in a list.
        // waitFor then polls until one value arrives.
        List<Boolean> result = new ArrayList<>();
        new CheckUpdateCity(app()).execute(new DefaultSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean update) {
                result.add(update);
            }
        });
        Fixtures.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void routesAreRefetchedOnlyWhenTheTimestampChanged() throws Exception {
        Fixtures.storeCity(1);
        PreferencesUtil.setSync(app(), true);
        long timestamp = new CityRepository(app()).returnCity().timestamp;

        // The edited data has the same timestamp, so the run must keep the four stored routes and
        // the old "205" name.
        Fixtures.server().setDataFile(editedData(timestamp));
        // Zeroing the time first proves that this run wrote it. The check allows one minute for
        // the run.
        PreferencesUtil.setLastUpdateTime(app(), 0);
        sync();
        assertEquals(4, routeNames().size());
        assertTrue(routeNames().contains("205 - Centro / Parque Industrial"));
        assertTrue(PreferencesUtil.getLastUpdateTime(app()) > System.currentTimeMillis() - 60000);

        // A timestamp one higher forces a fresh fetch. Route "300" is gone, leaving three, "205"
        // is renamed, and the stored timestamp follows.
        Fixtures.server().setDataFile(editedData(timestamp + 1));
        PreferencesUtil.setLastUpdateTime(app(), 0);
        sync();
        assertEquals(3, routeNames().size());
        assertTrue(routeNames().contains("205 - Renamed"));
        assertEquals(timestamp + 1, new CityRepository(app()).returnCity().timestamp);
        assertTrue(PreferencesUtil.getLastUpdateTime(app()) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void syncFlagOffOrNoNetworkSkipsTheRun() throws Exception {
        Fixtures.storeCity(1);
        Fixtures.server().setDataFile(editedData(1));
        PreferencesUtil.setLastUpdateTime(app(), 0);

        // With the flag off nothing is fetched and the time stays 0, yet afterwards the flag reads
        // true.
        PreferencesUtil.setSync(app(), false);
        sync();
        assertEquals(4, routeNames().size());
        assertEquals(0, PreferencesUtil.getLastUpdateTime(app()));
        assertTrue(PreferencesUtil.getSync(app()));

        // Removing the active network skips the run even though the flag is now true.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sync();
        assertEquals(4, routeNames().size());
        assertEquals(0, PreferencesUtil.getLastUpdateTime(app()));
    }

    @Test
    public void mainScreenAsksForASyncOnlyWhenTheLastUpdateIsOld() throws Exception {
        // Running IO work on the calling thread lets it finish within setup and the looper idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Fixtures.storeCity(1);
        String authority = app().getString(R.string.content_authority);

        // An update one hour old adds exactly one sync account but sends no sync request.
        PreferencesUtil.setLastUpdateTime(app(), System.currentTimeMillis() - HOUR);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AccountManager.get(app()).getAccountsByType(account().type).length);
        assertEquals(0, ShadowContentResolver.getStatus(account(), authority).syncRequests);

        // Seventy-two hours is past the limit: exactly one expedited request.
        PreferencesUtil.setLastUpdateTime(app(), System.currentTimeMillis() - 72 * HOUR);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account(), authority);
        assertEquals(1, status.syncRequests);
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED));
    }

    @Test
    public void anUpdateIsDueAfterAboutTwoAndAHalfDays() {
        // With no last update time stored, an update is due. The 59 and 61 hour checks place the
        // limit between them.
        assertTrue(checkUpdate());
        PreferencesUtil.setLastUpdateTime(app(), System.currentTimeMillis() - 59 * HOUR);
        assertFalse(checkUpdate());
        PreferencesUtil.setLastUpdateTime(app(), System.currentTimeMillis() - 61 * HOUR);
        assertTrue(checkUpdate());
    }
}
