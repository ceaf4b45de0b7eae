/*
 * Exercises the departures screen, the route detail screen and the schedule dialog under
 * Robolectric on one city inserted before each test. insertRoute() builds that city from the clock
 * so past and coming times fall on either side of now. detail() opens RouteDetailActivity with the
 * intent its navigate() builds and keeps the controller for recreation. Pages are reached by the
 * pager adapter's fragment tag, and list(), row() and cell() read bound view holders after waiting
 * for their rows. The last test binds DepartureAdapter by hand, without an activity.
 */
package br.com.dravovio.busbrazil;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.DepartureAdapter;
import br.com.dravovio.busbrazil.activities.dialog.ScheduleDialogFragment;
import br.com.dravovio.busbrazil.activities.view.departure.DeparturesActivity;
import br.com.dravovio.busbrazil.activities.view.itinerary.ItineraryFragment;
import br.com.dravovio.busbrazil.activities.view.routedetail.RouteDetailActivity;
import br.com.dravovio.busbrazil.activities.view.schedule.ScheduleFragment;
import br.com.dravovio.busbrazil.data.repository.FavoriteRepository;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;
import br.com.dravovio.busbrazil.model.Schedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static br.com.dravovio.busbrazil.Fixtures.texts;
import static br.com.dravovio.busbrazil.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A route's departures, its detail and a schedule's actions, on a route built around now. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {

    private static final String ROUTE = "500 - Centro";
    private int mNow;
    private int mBack;
    private int mAhead;
    /**
     * Controller of the last activity detail() built, kept so a test can recreate it with the
     * dialog open.
     */
    private ActivityController<RouteDetailActivity> mDetail;

    /**
     * Runs before every test, so each test reads the clock anew.
     */
    @Before
    public void insertRoute() {
        Calendar now = Calendar.getInstance();
        mNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Back is floored at 0 and ahead capped at 23:59 so both stay today; at 00:00 back equals
        // now, hence the mBack < mNow guards.
        mBack = Math.max(mNow - 30, 0);
        mAhead = Math.min(mNow + 30, 23 * 60 + 59);
        // Single back time shared by both Saída B departures; its closing brace ends the departure
        // object, and the callers add what follows.
        String back = "\"h\":[" + mBack / 60 + "],\"m\":[" + mBack % 60 + "],\"d\":[\"N\"]}";
        // Day 1 lists only weekday 8 and day 2 all seven, so day 2 is today. On day 2 Saída A
        // holds four 23:59 times, then ahead and back, and only back is marked S; Saída B carries
        // an obs. Stops are listed C, A, B with i values 3, 1, 2.
        Fixtures.insertCity("{\"id\":9,\"description\":\"Cidade\",\"uf\":\"SP\",\"image\":\"c.png\",\"timestamp\":1,"
                + "\"days\":[{\"id\":1,\"description\":\"Nunca\",\"daysWeek\":\",8,\"},"
                + "{\"id\":2,\"description\":\"Todo dia\",\"daysWeek\":\",1,2,3,4,5,6,7,\"}],"
                + "\"routes\":[{\"description\":\"" + ROUTE + "\",\"descriptionAux\":\"Via Norte\",\"routeDays\":["
                + "{\"description\":\"Nunca\",\"idDay\":1,\"routeDayDepartures\":["
                + "{\"idDeparture\":1,\"description\":\"Saída A\",\"h\":[" + mBack / 60 + "," + mAhead / 60 + "],"
                + "\"m\":[" + mBack % 60 + "," + mAhead % 60 + "],\"d\":[\"N\",\"N\"]},"
                + "{\"idDeparture\":2,\"description\":\"Saída B\"," + back + "]},"
                + "{\"description\":\"Todo dia\",\"idDay\":2,\"routeDayDepartures\":["
                + "{\"idDeparture\":1,\"description\":\"Saída A\",\"h\":[23,23,23,23," + mAhead / 60 + "," + mBack / 60 + "],"
                + "\"m\":[59,59,59,59," + mAhead % 60 + "," + mBack % 60 + "],\"d\":[\"N\",\"N\",\"N\",\"N\",\"N\",\"S\"]},"
                + "{\"idDeparture\":2,\"description\":\"Saída B\",\"obs\":\"Só ida\"," + back + "]}],"
                + "\"a\":[\"Parada C\",\"Parada A\",\"Parada B\"],\"d\":[1,1,1],\"i\":[3,1,2]}]}");
    }

    @Test
    public void departuresShowOneTabPerDayWithTheNextTimesAndTheFavouriteToggle() {
        // A plain caller runs navigate(), so the screen is built from the intent navigate()
        // creates.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeparturesActivity.navigate(caller, 1, ROUTE);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DeparturesActivity activity = Robolectric.buildActivity(DeparturesActivity.class, intent).setup().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        // Both pages are awaited, since page 0 is read below too.
        waitFor(() -> tabs.getTabCount() == 2 && page(activity, 1) != null && page(activity, 0) != null);
        assertEquals("Nunca", tabs.getTabAt(0).getText().toString());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        RecyclerView today = list(page(activity, 1), 2);
        // Times are sorted and cut to four coming ones: ahead precedes the 23:59 entries though
        // listed after them, and the past back time is dropped.
        assertEquals(Arrays.asList("Saída A", "Próximos horários", time(mAhead), "23 : 59", "23 : 59", "23 : 59"), row(today, 0));
        // Saída B's only time is past, except at 00:00, so its row shows the obs and the
        // no-more-times line.
        if (mBack < mNow)
            assertEquals(Arrays.asList("Saída B", "Só ida", "Sem próximos horários hoje"), row(today, 1));
        // Nunca is not today, so its past time is shown too.
        assertEquals(Arrays.asList("Saída A", "Próximos horários", time(mBack), time(mAhead)), row(list(page(activity, 0), 2), 0));

        MenuItem favorite = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_favorite);
        waitFor(favorite::isVisible);
        // The icon turns filled right after the click, before the stored favourite is awaited.
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, shadowOf(favorite.getIcon()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        assertEquals(R.drawable.ic_bookmark_white_24dp, shadowOf(favorite.getIcon()).getCreatedFromResId());
        waitFor(() -> new FavoriteRepository(app()).isFavorite(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());

        // Opens RouteDetailActivity with the route, today's day and the first departure as extras.
        today.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("route.id", 0));
        assertEquals(ROUTE, detail.getStringExtra("route.description"));
        assertEquals(2, detail.getIntExtra("day.id", 0));
        assertEquals("Todo dia", detail.getStringExtra("day.description"));
        assertEquals(1, detail.getIntExtra("departure.id", 0));
        assertEquals("Saída A", detail.getStringExtra("departure.description"));
    }

    @Test
    public void routeDetailShowsTheGridWithGoneTimesLightAndTheItinerary() {
        RouteDetailActivity activity = detail(2, "Todo dia", 1, "Saída A");

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        waitFor(() -> page(activity, 1) != null);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.title_schedules), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.title_itinerary), tabs.getTabAt(1).getText().toString());
        // With an itinerary there are two tabs and the container view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.container_view).getVisibility());

        // One cell per day 2 time, sorted, so back is cell 0 and ahead cell 1.
        RecyclerView grid = list(page(activity, 0), 6);
        assertEquals(time(mAhead), texts(cell(grid, 1)).get(0));
        assertFalse(isLight(cell(grid, 1)));
        // Only the back time carries the S mark, and only its cell gets a left compound drawable.
        assertNotNull(cell(grid, 0).getCompoundDrawables()[0]);
        assertNull(cell(grid, 1).getCompoundDrawables()[0]);
        // The past cell turns grey_400 while the coming one does not; skipped at 00:00.
        if (mBack < mNow)
            assertTrue(isLight(cell(grid, 0)));

        assertTrue(page(activity, 1) instanceof ItineraryFragment);
        // Stops appear in the order of their i values, not the order listed.
        assertEquals(Arrays.asList("Parada A", "Parada B", "Parada C"), texts(list(page(activity, 1), 3)));
    }

    @Test
    public void departureWithoutItineraryOnAnotherDayShowsOnlyTheSchedules() {
        RouteDetailActivity activity = detail(1, "Nunca", 2, "Saída B");

        waitFor(() -> page(activity, 0) != null);
        // Without an itinerary the pager holds only the schedules page, the tab strip hides and
        // the container shows the day and departure names.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        View container = activity.findViewById(R.id.container_view);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Arrays.asList("Nunca", "Saída B"), texts(container));
        // A time already past is not greyed on a day that is not today.
        assertFalse(isLight(cell(list(page(activity, 0), 1), 0)));
    }

    @Test
    public void scheduleTapSharesItOrAddsItToTheCalendar() {
        RouteDetailActivity activity = detail(2, "Todo dia", 1, "Saída A");
        waitFor(() -> page(activity, 0) instanceof ScheduleFragment);
        RecyclerView grid = list(page(activity, 0), 6);
        // The dialog and messages use the time without spaces, as in 09:05.
        String hhmm = time(mAhead).replace(" ", "");

        AlertDialog dialog = tap(activity, grid);
        assertEquals(hhmm, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Item 0 shares: the chooser wraps an ACTION_SEND whose text is built from route, day,
        // departure and time.
        dialog.getListView().performItemClick(null, 0, 0);
        // Waits until an intent is recorded, then takes it off the queue so the next check starts
        // empty.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_schedule_description, ROUTE, "Todo dia", "Saída A", hhmm),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // A new tap reopens the dialog; item 1 builds a calendar insert.
        tap(activity, grid).getListView().performItemClick(null, 1, 1);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent insert = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals(activity.getString(R.string.add_calendar_schedule_description_title, ROUTE, "Todo dia", "Saída A", hhmm),
                insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(activity.getString(R.string.add_calendar_schedule_description, ROUTE, "Todo dia", "Saída A", hhmm),
                insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // The event begins today at the tapped time, seconds zeroed.
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
        assertEquals(mAhead, begin.get(Calendar.HOUR_OF_DAY) * 60 + begin.get(Calendar.MINUTE));
        assertEquals(0, begin.get(Calendar.SECOND));

        // The dialog is left open across recreation; the restored fragment under the dialog tag
        // must still handle item clicks.
        tap(activity, grid);
        mDetail.recreate();
        RouteDetailActivity recreated = mDetail.get();
        waitFor(() -> recreated.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((AlertDialog) ((ScheduleDialogFragment) recreated.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog())
                .getListView().performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void aRecycledDepartureRowShowsTheDeficientMarkAgain() {
        // Three departures with one default schedule each; only the second is marked flDeficient.
        RouteDayDeparture[] departures = {new RouteDayDeparture(), new RouteDayDeparture(), new RouteDayDeparture()};
        for (RouteDayDeparture departure : departures) {
            departure.schedules.add(new Schedule());
        }
        departures[1].schedules.get(0).flDeficient = true;
        RecyclerView.Adapter adapter = new DepartureAdapter(app(), new ArrayList<>(Arrays.asList(departures)), item -> { });
        // The parent wraps the app with AppTheme, so the row layout inflates under the app theme.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(app(), R.style.AppTheme)), adapter.getItemViewType(0));

        // One holder is bound to row 0, then to row 1, so the left drawable must appear when a
        // holder moves onto a marked row.
        adapter.onBindViewHolder(row, 0);
        assertNull(((TextView) row.itemView.findViewById(R.id.schedule_view_01)).getCompoundDrawables()[0]);
        adapter.onBindViewHolder(row, 1);
        assertNotNull(((TextView) row.itemView.findViewById(R.id.schedule_view_01)).getCompoundDrawables()[0]);
    }

    /**
     * Taps grid cell 1, the ahead time, and returns the dialog of the fragment tagged dialog once
     * it is added.
     */
    private static AlertDialog tap(AppCompatActivity activity, RecyclerView grid) {
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ScheduleDialogFragment fragment = (ScheduleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Builds RouteDetailActivity from the intent navigate() creates and stores the controller in
     * mDetail.
     */
    private RouteDetailActivity detail(int idDay, String day, int idDeparture, String departure) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDetailActivity.navigate(caller, 1, ROUTE, idDay, day, idDeparture, departure);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        mDetail = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        return mDetail.get();
    }

    /**
     * Null until the pager has created that position's fragment, so waits use it as a readiness
     * check.
     */
    private static Fragment page(AppCompatActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** The fragment's list once its rows are laid out. */
    private static RecyclerView list(Fragment fragment, int rows) {
        // Both checks are needed: a matching count alone does not mean the last row has a holder.
        // Callers pass at least one row.
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    private static List<String> row(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static TextView cell(RecyclerView grid, int position) {
        return (TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.schedule);
    }

    /**
     * Light means the text colour equals the grey_400 resource, which past times get.
     */
    private static boolean isLight(TextView cell) {
        return cell.getCurrentTextColor() == cell.getContext().getResources().getColor(R.color.grey_400);
    }

    /**
     * Locale.US keeps ASCII digits whatever the default locale; 545 minutes gives 09 : 05.
     */
    private static String time(int minutes) {
        return String.format(Locale.US, "%02d : %02d", minutes / 60, minutes % 60);
    }
}
