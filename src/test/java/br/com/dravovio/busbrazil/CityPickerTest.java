/*
 * Robolectric tests of CityActivity: listing cities from the test API server, picking one,
 * retrying after a failure, the up button and the vote row. Picking a city starts LoadCityService.
 * Robolectric only records started services, so the tests run it by hand with
 * Fixtures.runStartedLoadCityService. They then check the stored city and the started MainActivity
 * or, when the network is gone, that the list comes back.
 */
package br.com.dravovio.busbrazil;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.view.city.CityActivity;
import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.activities.view.vote.VoteActivity;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.infrastructure.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static br.com.dravovio.busbrazil.Fixtures.texts;
import static br.com.dravovio.busbrazil.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a city, and voting for a missing one. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    /**
     * CityActivity.navigate builds its own Intent. A ContextWrapper that overrides startActivity
     * captures that Intent without starting anything, so the activity is built with the same
     * extras the app would send. The one-element array lets the anonymous class hand the Intent
     * back.
     */
    private static CityActivity open(boolean showHomeAsUp) {
        Intent[] intent = new Intent[1];
        CityActivity.navigate(new ContextWrapper(app()) {
            @Override
            public void startActivity(Intent started) {
                intent[0] = started;
            }
        }, showHomeAsUp);
        return Robolectric.buildActivity(CityActivity.class, intent[0]).setup().get();
    }

    private static RecyclerView list(CityActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    /**
     * Waits until adapter position 2 has a bound view holder, then expects exactly three items.
     * The vote test uses position 2 as the vote row.
     */
    private static RecyclerView awaitCities(CityActivity activity) {
        RecyclerView list = list(activity);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Throws NullPointerException if the position has no bound view holder, so callers wait with
     * awaitCities first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(CityActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickedCityIsStoredAndOpensTheMainScreen() throws Exception {
        Fixtures.server();
        CityActivity activity = open(false);
        RecyclerView list = awaitCities(activity);

        // Opened with showHomeAsUp false, the action bar's DISPLAY_HOME_AS_UP bit stays clear.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals("São José dos Campos", texts(row(list, 0)).get(0));
        assertEquals("Jacareí", texts(row(list, 1)).get(0));
        row(list, 0).performClick();
        // After the click the list is hidden, and the loading layout shows the chosen city's name.
        assertFalse(shown(activity, R.id.list));
        assertTrue(texts(activity.findViewById(R.id.relative_view)).contains("São José dos Campos"));

        // The click only starts the service. Running it here stores the city and lets the activity
        // finish.
        Fixtures.runStartedLoadCityService();
        waitFor(activity::isFinishing);

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Four routes and city id 1 are what the server's data holds for the first city.
        assertEquals(4, new RouteRepository(app()).returnRoutes().size());
        assertEquals(1, new CityRepository(app()).returnCity().id);
    }

    @Test
    public void serverFailureShowsRetryThatReloadsTheList() throws Exception {
        Fixtures.server().setDataFile(new File("missing.json"));
        CityActivity activity = open(false);
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> texts(decor).contains(activity.getString(R.string.no_connection)));
        // The failed load leaves the adapter empty. The retry action in the snackbar is the way to
        // reload.
        assertEquals(0, list(activity).getAdapter().getItemCount());

        // server() resets the data file to Fixtures.DATA, so the retry succeeds.
        Fixtures.server();
        activity.findViewById(R.id.snackbar_action).performClick();

        awaitCities(activity);
    }

    @Test
    public void failedLoadShowsTheMessageAndTheListAgain() throws Exception {
        Fixtures.server();
        CityActivity activity = open(false);
        RecyclerView list = awaitCities(activity);
        ConnectivityManager connectivity =
                (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the load that the pick starts fails inside the service.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        row(list, 1).performClick();
        Fixtures.runStartedLoadCityService();
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> texts(decor).contains(activity.getString(R.string.no_connection)));

        // After the failure the screen goes back to the list: loading views hidden, action bar
        // shown, the activity still open, no MainActivity started and no city stored (returnIdCity
        // gives 0).
        assertTrue(shown(activity, R.id.list));
        assertFalse(shown(activity, R.id.city_name_view));
        assertFalse(shown(activity, R.id.loading_data_view));
        assertFalse(shown(activity, R.id.progress_view));
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(0, new CityRepository(app()).returnIdCity());
    }

    @Test
    public void openedFromAboutShowsUpThatFinishes() throws Exception {
        Fixtures.server();
        CityActivity activity = open(true);

        // When showHomeAsUp is true the up arrow is shown, and pressing home finishes the
        // activity.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voteRowMailsTheMissingCity() throws Exception {
        Fixtures.server();
        RecyclerView list = awaitCities(open(false));

        // Position 2 is the vote row, after the two cities.
        row(list, 2).findViewById(R.id.button_vote_view).performClick();
        Intent voteIntent = shadowOf(app()).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), voteIntent.getComponent().getClassName());
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, voteIntent).setup().get();
        EditText name = (EditText) vote.findViewById(R.id.city_vote_view);
        View send = vote.findViewById(R.id.button_send_view);

        // A name of only spaces counts as empty. The field shows vote_error_empty and no mail
        // Intent is started.
        name.setText("  ");
        send.performClick();
        assertEquals(vote.getString(R.string.vote_error_empty), name.getError().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The surrounding spaces are trimmed before the name is put into the subject.
        name.setText(" Taubaté ");
        send.performClick();
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail address travels as the Intent's data string, and it must equal
        // Constants.About.EMAIL.
        assertEquals(Constants.About.EMAIL, mail.getDataString());
        assertEquals(vote.getString(R.string.vote_subject, "Taubaté"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
