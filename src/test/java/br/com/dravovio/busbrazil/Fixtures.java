package br.com.dravovio.busbrazil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.service.LoadCityService;
import br.com.dravovio.busbrazil.data.remote.RestClient;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.stub.ApiServer;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the replacement API server, waiting for the app's background work, storing
 * a city through LoadCityService and building a city around the current time.
 */
public final class Fixtures {

    public static final File DATA = new File("stubs/data/cities.json");

    private static ApiServer sServer;

    private Fixtures() {
    }

    /** Starts the server once per class loader, points the app at it and serves the data file. */
    public static ApiServer server() throws Exception {
        if (sServer == null) {
            sServer = ApiServer.start(0, DATA);
            System.setProperty(RestClient.URL_PROPERTY, sServer.baseUrl());
        }
        sServer.setDataFile(DATA);
        return sServer;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; background work runs on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the LoadCityService that the app started and waits for its result broadcast. */
    public static Intent runStartedLoadCityService() {
        Intent started = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(LoadCityService.class, started).create().startCommand(0, 1);
        final List<Intent> result = new ArrayList<>();
        waitFor(() -> {
            for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
                if (LoadCityService.SERVICE_LOAD_CITY.equals(intent.getAction())) {
                    result.add(intent);
                    return true;
                }
            }
            return false;
        });
        return result.get(0);
    }

    /** Stores a city of the server the way the picker does: through LoadCityService. */
    public static void storeCity(int id) throws Exception {
        server();
        CityApi city = RestClient.getClient(app()).getCity(id).execute().body();
        LoadCityService.startService(app(), city);
        runStartedLoadCityService();
        shadowOf(app()).clearBroadcastIntents();
    }

    /** A city in the API's JSON form, for data that has to be built around the current time. */
    public static CityApi city(String json) {
        return new Gson().fromJson(json, CityApi.class);
    }

    /** Stores a city built in the test straight through the repository. */
    public static void insertCity(String json) {
        new CityRepository(app()).insertRoutes(city(json));
    }

    /** The texts of every TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
