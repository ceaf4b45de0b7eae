/*
 * Drives the main screen's three pager tabs under Robolectric: position 0 lists a city's routes, 1
 * the favourite routes and 2 today's coming times of favourites. Each test loads a city through
 * Fixtures and starts MainActivity with start(). It then reaches a tab's fragment by the pager's
 * fragment tag and that fragment's list by id. Rows and empty views are asserted only after
 * waitFor conditions pass. Activities started by clicks are read back from the application
 * shadow's intent queue.
 */
package br.com.dravovio.busbrazil;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.view.departure.DeparturesActivity;
import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.activities.view.routedetail.RouteDetailActivity;
import br.com.dravovio.busbrazil.data.repository.FavoriteRepository;
import br.com.dravovio.busbrazil.interactor.GetFavoritesList;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.model.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static br.com.dravovio.busbrazil.Fixtures.texts;
import static br.com.dravovio.busbrazil.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The routes, favourites and next schedules tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Description of the route with id 1 in the city storeCity(1) stores: toggling it makes
     * isFavorite(1) true, and clicking it sends route.id 1.
     */
    private static final String ROUTE_101 = "101 - Centro / Vista Verde";

    /**
     * Set by start() and read by every helper below, so start() must run before show, page or
     * list.
     */
    private MainActivity mActivity;

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so the
     * pager and its first pages exist on return.
     */
    private MainActivity start() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return mActivity;
    }

    /**
     * Passing false skips the scroll animation, so the current item changes at once; switching
     * also lets the pager build a tab's fragment that did not exist yet, such as tab 2.
     */
    private void show(int position) {
        ((ViewPager) mActivity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
    }

    /**
     * FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>; for a
     * position the pager has not created, the lookup gives null and this call fails.
     */
    private View page(int position) {
        return mActivity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private RecyclerView list(int position) {
        return (RecyclerView) page(position).findViewById(R.id.list);
    }

    private boolean noItemsShown(int position) {
        return page(position).findViewById(R.id.no_items_view).getVisibility() == View.VISIBLE;
    }

    /**
     * Scans only children currently attached to the RecyclerView, not the whole adapter, and
     * returns the first whose collected texts contain the string, or null.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        }
        return null;
    }

    private static List<String> favouritesFromUseCase() {
        final List<String> names = new ArrayList<>();
        // A one-element array gives the anonymous subscriber a flag it can set while the local
        // stays effectively final.
        final boolean[] done = {false};
        new GetFavoritesList(app()).execute(new DefaultSubscriber<List<Route>>() {
            @Override
            public void onNext(List<Route> routes) {
                for (Route route : routes)
                    names.add(route.description);
                done[0] = true;
            }
        });
        // Holds the method until onNext has run, so the names are filled before they are returned.
        waitFor(() -> done[0]);
        return names;
    }

    @Test
    public void routesTabListsEveryRouteTogglesAFavouriteAndOpensTheRoute() throws Exception {
        Fixtures.storeCity(1);
        start();
        RecyclerView routes = list(0);
        // Four routes, each row giving a description and an auxiliary line, hence eight texts
        // below.
        waitFor(() -> routes.getChildCount() == 4);
        assertEquals(Arrays.asList("300 - Terminal Central / Eugênio de Melo", "Circular",
                ROUTE_101, "Via Av. Andrômeda",
                "110 - Rodoviária / Jardim Satélite", "Via Av. Cidade Jardim",
                "205 - Centro / Parque Industrial", "Via Dutra"), texts(routes));

        // The row is found by description, not position; the bookmark starts outlined because no
        // favourite is stored yet.
        ImageView toggle = (ImageView) row(routes, ROUTE_101).findViewById(R.id.favorite_view);
        assertEquals(R.drawable.ic_bookmark_border_grey_500_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        // The stored favourite is awaited before the use case is queried, so the use case reads
        // it.
        waitFor(() -> new FavoriteRepository(app()).isFavorite(1));
        assertEquals(Arrays.asList(ROUTE_101), favouritesFromUseCase());
        assertEquals(R.drawable.ic_bookmark_grey_500_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        row(routes, ROUTE_101).performClick();
        // getNextStartedActivity takes the next recorded intent off the application shadow's
        // queue.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DeparturesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("route.id", 0));
        assertEquals(ROUTE_101, next.getStringExtra("route.description"));
    }

    @Test
    public void favouritesTabShowsTheRoutesFavouritedInTheRoutesTabUntilToggledOff() throws Exception {
        Fixtures.storeCity(1);
        start();
        // Page 1 already exists because the pager keeps one page on each side of the current one.
        waitFor(() -> noItemsShown(1));
        assertTrue(texts(page(1)).contains("Nenhuma linha favorita"));

        RecyclerView routes = list(0);
        waitFor(() -> routes.getChildCount() == 4);
        row(routes, ROUTE_101).findViewById(R.id.favorite_view).performClick();
        waitFor(() -> new FavoriteRepository(app()).isFavorite(1));

        show(1);
        RecyclerView favourites = list(1);
        // Both are awaited: the row appearing and the empty view hiding are separate view changes.
        waitFor(() -> favourites.getChildCount() == 1 && !noItemsShown(1));
        assertEquals(Arrays.asList(ROUTE_101, "Via Av. Andrômeda"), texts(favourites));

        row(favourites, ROUTE_101).findViewById(R.id.favorite_view).performClick();
        waitFor(() -> !new FavoriteRepository(app()).isFavorite(1));
        // The tab is left and shown again before the empty state is expected.
        show(0);
        show(1);
        waitFor(() -> noItemsShown(1) && favourites.getChildCount() == 0);
    }

    @Test
    public void nextSchedulesTabShowsTodaysComingTimesOfFavouritesAndOpensTheDetail() {
        Calendar now = Calendar.getInstance();
        Calendar soon = (Calendar) now.clone();
        soon.add(Calendar.MINUTE, 30);
        boolean today = soon.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        // If 30 minutes ahead crosses midnight, 23:59 is used so the time stays today: at 23:45
        // soon is 00:15 tomorrow, so hour 23 and minute 59 are written.
        int hour = today ? soon.get(Calendar.HOUR_OF_DAY) : 23;
        int minute = today ? soon.get(Calendar.MINUTE) : 59;
        Calendar gone = (Calendar) now.clone();
        gone.add(Calendar.MINUTE, -30);
        String hours = "" + hour, minutes = "" + minute, flags = "'N'";
        // The past time is added only while still today; at 00:10 gone is 23:40 of the day before,
        // so it is skipped.
        if (gone.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            hours += "," + gone.get(Calendar.HOUR_OF_DAY);
            minutes += "," + gone.get(Calendar.MINUTE);
            flags += ",'N'";
        }
        // Day 4 lists weekdays 1 to 7, day 5 only 8, outside Calendar's 1 to 7 range; Saída Rio on
        // day 5 shares the coming time, so its absence below shows day 5 is not taken as today.
        Fixtures.insertCity("{id: 7, description: 'Taubaté', uf: 'SP', image: 't.png', timestamp: 1,"
                + " days: [{id: 4, description: 'Todos', daysWeek: ',1,2,3,4,5,6,7,'}, {id: 5, description: 'Nunca', daysWeek: ',8,'}],"
                + " routes: [{description: '500 - Centro', descriptionAux: 'Via Rio', routeDays: ["
                + "{idDay: 4, description: 'Todos', routeDayDepartures: [{idDeparture: 2, description: 'Saída Centro',"
                + " h: [" + hours + "], m: [" + minutes + "], d: [" + flags + "]}]},"
                + "{idDay: 5, description: 'Nunca', routeDayDepartures: [{idDeparture: 1, description: 'Saída Rio',"
                + " h: [" + hour + "], m: [" + minute + "], d: ['N']}]}]}]}");
        start();
        show(2);
        waitFor(() -> noItemsShown(2));
        assertTrue(texts(page(2)).contains("Nenhum próximo horário das linhas favoritas hoje"));

        // Route 1 is favourited straight through the repository, with 7 matching the inserted
        // city's id.
        new FavoriteRepository(app()).insertOrRemove(7, 1);
        show(1);
        show(2);
        RecyclerView next = list(2);
        waitFor(() -> !noItemsShown(2) && next.getChildCount() > 1);
        // Zero-padded hour and minute with a spaced colon, so 9:05 gives 09 : 05; only the coming
        // time is expected, not the past one.
        String time = String.format("%02d : %02d", hour, minute);
        assertEquals(Arrays.asList("500 - Centro", "Via Rio", "Saída Centro", time), texts(next));

        row(next, time).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("route.id", 0));
        assertEquals(4, detail.getIntExtra("day.id", 0));
        assertEquals(2, detail.getIntExtra("departure.id", 0));
    }
}
