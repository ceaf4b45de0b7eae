/*
 * Runs LoadCityService on cities fetched from the test API server. It checks the result broadcast
 * and what is kept in preferences and in the database. Every case goes through load, which clears
 * earlier broadcasts first. Without that, runStartedLoadCityService could pick up a result from an
 * earlier run.
 */
package br.com.dravovio.busbrazil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.service.LoadCityService;
import br.com.dravovio.busbrazil.data.remote.RestClient;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;
import br.com.dravovio.busbrazil.model.api.CityApi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What LoadCityService reports and keeps when a city load fails or succeeds. */
@RunWith(RobolectricTestRunner.class)
public class LoadCityServiceTest {

    /**
     * Fetches city id from the server synchronously through the app's RestClient.
     */
    private static CityApi serverCity(int id) throws Exception {
        return RestClient.getClient(app()).getCity(id).execute().body();
    }

    private static Intent load(CityApi city) {
        shadowOf(app()).clearBroadcastIntents();
        LoadCityService.startService(app(), city);
        return Fixtures.runStartedLoadCityService();
    }

    /**
     * Sets the loading state to 1, then expects the failed run to do four things: broadcast
     * SERVICE_ERROR with this message, move the loading state to 2, store no city (returnIdCity
     * gives 0) and leave the last update time at 0.
     */
    private static void assertFails(CityApi city, int message) {
        PreferencesUtil.setLoadingCity(app(), 1);
        Intent result = load(city);
        assertEquals(LoadCityService.SERVICE_ERROR, result.getIntExtra(LoadCityService.SERVICE_RESULT, 0));
        assertEquals(app().getString(message), result.getStringExtra(LoadCityService.SERVICE_MSG_ERROR));
        assertEquals(2, PreferencesUtil.getLoadingCity(app()));
        assertEquals(0, new CityRepository(app()).returnIdCity());
        assertEquals(0, PreferencesUtil.getLastUpdateTime(app()));
    }

    @Test
    public void failedLoadsReportTheirErrorAndStoreNothing() throws Exception {
        Fixtures.server();
        ConnectivityManager connectivity =
                (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the load fails with no_connection. The saved NetworkInfo is put
        // back so that the later cases have a network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFails(serverCity(1), R.string.no_connection);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A city with an empty days list also fails, and so does one without routePath. Both
        // report the same no_connection message.
        CityApi noDays = serverCity(1);
        noDays.days = new ArrayList<>();
        assertFails(noDays, R.string.no_connection);

        CityApi noRoutePath = serverCity(1);
        noRoutePath.routePath = null;
        assertFails(noRoutePath, R.string.no_connection);

        // The last case copies the data file with the first city's parts replaced by one empty
        // array. It serves that copy from a temp file and expects service_unavailable.
        JsonObject data = new Gson().fromJson(
                new String(Files.readAllBytes(Fixtures.DATA.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray emptyPart = new JsonArray();
        emptyPart.add(new JsonArray());
        data.getAsJsonArray("cities").get(0).getAsJsonObject().add("parts", emptyPart);
        File file = File.createTempFile("cities", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        Fixtures.server().setDataFile(file);
        assertFails(serverCity(1), R.string.service_unavailable);
    }

    @Test
    public void successRecordsTheUpdateTimeAndTheFinishedState() throws Exception {
        Fixtures.server();
        long before = System.currentTimeMillis();

        Intent result = load(serverCity(1));

        assertEquals(LoadCityService.SERVICE_OK, result.getIntExtra(LoadCityService.SERVICE_RESULT, 0));
        // On success the loading state becomes 3, and the stored update time falls between the
        // start of the test and the moment it is read.
        assertEquals(3, PreferencesUtil.getLoadingCity(app()));
        long updated = PreferencesUtil.getLastUpdateTime(app());
        assertTrue(updated >= before && updated <= System.currentTimeMillis());
    }
}
