/*
 * Robolectric tests of MainActivity's about page and of CityStatusActivity. The about test stores
 * a city through Fixtures and opens the fourth pager tab. It then clicks each action view and
 * checks the Intent that the shadow application recorded as started. The status tests run against
 * the test API server and poll with waitFor, because rows and messages may only appear after
 * setup. One test serves a missing data file to reach the no-connection message.
 */
package br.com.dravovio.busbrazil;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.CityStatusAdapter;
import br.com.dravovio.busbrazil.activities.view.city.CityActivity;
import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.activities.view.status.CityStatusActivity;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.infrastructure.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static br.com.dravovio.busbrazil.Fixtures.texts;
import static br.com.dravovio.busbrazil.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about tab and the city status screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Clicks the view with this id inside the page and returns the Intent that the click started.
     * getNextStartedActivity takes that Intent off the shadow's queue, so each call sees only the
     * newest start, and it returns null if nothing was started.
     */
    private static Intent clickAndGetStarted(View page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Checks for an ACTION_VIEW Intent whose data string equals uri exactly.
     */
    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void aboutTabShowsTheCityAndStartsEachAction() throws Exception {
        Fixtures.storeCity(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // The tag follows the pattern that FragmentPagerAdapter gives its pages, the pager id and
        // then the position, and that is how the about page's view is found.
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
        TextView city = (TextView) page.findViewById(R.id.city_name);
        TextView update = (TextView) page.findViewById(R.id.update_view);
        // The city name and update line may be filled after setup, so the test polls until both
        // are non-empty before reading them.
        waitFor(() -> city.length() > 0 && update.length() > 0);
        assertEquals("São José dos Campos - SP", city.getText().toString());
        // The expected text is built from the same stored time and the same DateUtil formatting,
        // so it holds whenever the city was stored.
        assertEquals("Última atualização: " + DateUtil.formatDate(PreferencesUtil.getLastUpdateTime(app())),
                update.getText().toString());
        TextView version = (TextView) page.findViewById(R.id.version_view);
        assertEquals("Versão 4.4.1", version.getText().toString());

        Intent pick = clickAndGetStarted(page, R.id.city_change_view);
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
        // Opened from the about page, the picker is asked to show the up arrow. CityPickerTest
        // checks what that flag does.
        assertTrue(pick.getBooleanExtra("show-home-as-up", false));
        assertView("mailto:contact@mail.example", clickAndGetStarted(page, R.id.improve_view));
        assertView("market://details?id=br.com.dravovio.busbrazil.activities", clickAndGetStarted(page, R.id.rate_view));
        assertView("https://www.facebook.com/SamplePage", clickAndGetStarted(page, R.id.facebook_view));
        assertView("https://plus.google.com/u/0/000000000000000000000/posts", clickAndGetStarted(page, R.id.google_view));

        // Share goes through a chooser, so the SEND Intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = clickAndGetStarted(page, R.id.share_view);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the start of the shared text is fixed; the rest of the store link is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bus Brazil App! https://play.google.com/"));

        // A long click on the version text is what opens CityStatusActivity.
        version.performLongClick();
        assertEquals(CityStatusActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityStatusListsEveryCityWithItsLog() throws Exception {
        Fixtures.server();
        CityStatusActivity activity = Robolectric.buildActivity(CityStatusActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The server's data gives two cities, so the test waits for exactly two rows.
        waitFor(() -> list.getChildCount() == 2);

        // texts skips hidden and empty views. The first row therefore has three texts: name, date
        // and status. The second row has a fourth text, the exception from its failed log.
        assertEquals(Arrays.asList("São José dos Campos", DateUtil.formatDate(1718906400000L), "Atualização disponível"),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Jacareí", DateUtil.formatDate(1718992800000L), "Sem atualização",
                "java.net.SocketTimeoutException: connect timed out"), texts(list.getChildAt(1)));
        // The row colour follows the log: blue for the city with an update available, red for the
        // one with an exception.
        assertEquals(ContextCompat.getColor(app(), R.color.blue_500), background(list.getChildAt(0)));
        assertEquals(ContextCompat.getColor(app(), R.color.red_500), background(list.getChildAt(1)));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_items_view).getVisibility());

        ((CityStatusAdapter) list.getAdapter()).replaceData(Arrays.asList(
                Fixtures.city("{'description':'Taubaté'}"), Fixtures.city("{'description':'Caçapava'}")));
        // After replaceData the rows are bound again. Because the new cities carry only a
        // description, each row must drop the old date, status and exception texts, not keep them
        // from the earlier binding.
        waitFor(() -> texts(list.getChildAt(1)).contains("Caçapava"));
        assertEquals(Arrays.asList("Taubaté"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Caçapava"), texts(list.getChildAt(1)));
    }

    /**
     * Reads the solid colour of a row's container. It assumes the background is a ColorDrawable
     * and throws ClassCastException otherwise.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.container).getBackground()).getColor();
    }

    @Test
    public void cityStatusWithTheServerFailingShowsNoConnection() throws Exception {
        // Pointing the server at a file that does not exist is how these tests make the city
        // request fail. The expected result is the no-connection message, no progress view and no
        // rows.
        Fixtures.server().setDataFile(new File("missing.json"));
        CityStatusActivity activity = Robolectric.buildActivity(CityStatusActivity.class).setup().get();
        TextView message = (TextView) activity.findViewById(R.id.no_items_view);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Sem conexão com a internet", message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getChildCount());
    }
}
