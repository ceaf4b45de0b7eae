/*
 * Checks the repositories and use cases directly, without screens, on a city fixture built around
 * the current time. The constructor fixes now, 30 minutes ahead and 30 minutes back in minutes
 * since midnight. departure() turns such minute values into h, m and d arrays, and city()
 * assembles three routes over two days. Use cases run through run(), which keeps the first emitted
 * value. The tests cover today's day and coming times, favourites shared by routes with one
 * auxiliary description, search with its history, and equality of the JSON departure model.
 */
package br.com.dravovio.busbrazil;

import br.com.dravovio.busbrazil.data.repository.DayRepository;
import br.com.dravovio.busbrazil.data.repository.FavoriteRepository;
import br.com.dravovio.busbrazil.data.repository.RouteRepository;
import br.com.dravovio.busbrazil.interactor.GetDepartureList;
import br.com.dravovio.busbrazil.interactor.GetNextDepartureList;
import br.com.dravovio.busbrazil.interactor.GetScheduleList;
import br.com.dravovio.busbrazil.interactor.GetSearchHistoryList;
import br.com.dravovio.busbrazil.interactor.GetSearchList;
import br.com.dravovio.busbrazil.interactor.InsertOrRemoveFavorite;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;
import br.com.dravovio.busbrazil.model.Route;
import br.com.dravovio.busbrazil.model.RouteDay;
import br.com.dravovio.busbrazil.model.Schedule;
import br.com.dravovio.busbrazil.model.SearchHistory;
import br.com.dravovio.model.json.RouteDayDeparture;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs: today's day and coming times, favourites, search and its history. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest {

    /**
     * Minutes since midnight; JUnit builds a new instance for each test, so each test reads the
     * clock once.
     */
    private final int mNow;
    private final int mAhead;
    private final int mBack;

    public RepositoryRulesTest() {
        Calendar now = Calendar.getInstance();
        mNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Capped at 23:59 (1439) and floored at 0 to stay today: at 23:50 (1430) ahead is 1439 and
        // back 1400; at 00:10 back is 0. At 00:00 mBack equals mNow, hence the mBack < mNow
        // guards.
        mAhead = Math.min(mNow + 30, 23 * 60 + 59);
        mBack = Math.max(mNow - 30, 0);
    }

    /**
     * Splits each minute count into hour and minute entries with an 'N' mark each; departure(65,
     * 600) gives h [1,10], m [5,0], d ['N','N']. The first entry gets no leading comma.
     */
    private static String departure(int... minutes) {
        StringBuilder h = new StringBuilder();
        StringBuilder m = new StringBuilder();
        StringBuilder d = new StringBuilder();
        for (int minute : minutes) {
            String comma = h.length() == 0 ? "" : ",";
            h.append(comma).append(minute / 60);
            m.append(comma).append(minute % 60);
            d.append(comma).append("'N'");
        }
        return "{'idDeparture':1,'description':'Saída Centro','h':[" + h + "],'m':[" + m + "],'d':[" + d + "]}";
    }

    /** Day 1 is always today and day 2 never is; routes 1 and 2 share "Via Norte". */
    private String city(int id, boolean circularFirst) {
        // Route 101 has eight day 1 times (one back, seven ahead), two day 2 times and two stops;
        // routes 102 and 300 have one coming day 1 time each.
        String norte1 = "{'description':'101 - Centro / Norte','descriptionAux':'Via Norte','routeDays':["
                + "{'idDay':1,'routeDayDepartures':[" + departure(mBack, mAhead, mAhead, mAhead, mAhead, mAhead, mAhead, mAhead) + "]},"
                + "{'idDay':2,'routeDayDepartures':[" + departure(mBack, mAhead) + "]}],"
                + "'a':['Praça São Benedito','Praça Matriz'],'d':[1,1],'i':[1,2]}";
        String norte2 = "{'description':'102 - Centro / Norte','descriptionAux':'Via Norte','routeDays':["
                + "{'idDay':1,'routeDayDepartures':[" + departure(mAhead) + "]}]}";
        String circular = "{'description':'300 - São José / Centro','descriptionAux':'Circular','routeDays':["
                + "{'idDay':1,'routeDayDepartures':[" + departure(mAhead) + "]}]}";
        // The asserts show ids follow this order: with false, 101, 102 and 300 are ids 1, 2 and 3;
        // with true, 300, 101 and 102 are.
        String routes = circularFirst ? circular + "," + norte1 + "," + norte2 : norte1 + "," + norte2 + "," + circular;
        return "{'id':" + id + ",'description':'São José dos Campos','timestamp':1,'uf':'SP','image':'sjc.png',"
                + "'days':[{'id':1,'description':'Todos','daysWeek':',1,2,3,4,5,6,7,'},{'id':2,'description':'Nunca','daysWeek':',8,'}],"
                + "'routes':[" + routes + "]}";
    }

    /**
     * Executes the use case, collects what onNext emits, waits until something arrives and returns
     * the first item; later emissions are ignored.
     */
    private static <T> T run(UseCase<T> useCase) {
        List<T> result = new ArrayList<>();
        useCase.execute(new DefaultSubscriber<T>() {
            @Override
            public void onNext(T item) {
                result.add(item);
            }
        });
        Fixtures.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    private static GetSearchList search(String text) {
        GetSearchList search = new GetSearchList(app());
        search.setSearch(text);
        return search;
    }

    /**
     * Asserts each item's type before keeping its text, so a mixed list fails here.
     */
    private static List<String> texts(List<SearchHistory> items, int type) {
        List<String> texts = new ArrayList<>();
        for (SearchHistory item : items) {
            assertEquals(type, item.type);
            texts.add(item.textSearch);
        }
        return texts;
    }

    @Test
    public void todayAndItsComingTimes() {
        Fixtures.insertCity(city(1, false));

        DayRepository days = new DayRepository(app());
        // Day 1 covers all seven weekdays, so it is today; day 2 lists only 8.
        assertEquals(1, days.returnCurrentIdDay());
        List<RouteDay> routeDays = days.returnRouteDays(1);
        assertEquals(2, routeDays.get(1).idDay);
        assertTrue(routeDays.get(0).isCurrentDay);
        assertFalse(routeDays.get(1).isCurrentDay);

        // The eight day 1 times of route 101. The back time counts as unavailable only when before
        // now, which does not hold at 00:00.
        List<Schedule> today = run(new GetScheduleList(app(), 1, 1, 1));
        assertEquals(8, today.size());
        if (mBack < mNow)
            assertFalse(today.get(0).available);
        assertTrue(today.get(7).available);
        // On day 2, not today, every time stays available, the past one included.
        for (Schedule schedule : run(new GetScheduleList(app(), 1, 2, 1))) {
            assertTrue(schedule.available);
        }

        // Seven times lie ahead, but only four come back, all at or after now.
        List<Schedule> coming = run(new GetDepartureList(app(), 1, 1)).get(0).schedules;
        assertEquals(4, coming.size());
        for (Schedule schedule : coming) {
            assertTrue(schedule.hour * 60 + schedule.minute >= mNow);
        }
        // Day 2 gets no time filter: both times return and the back time is first.
        List<Schedule> otherDay = run(new GetDepartureList(app(), 1, 2)).get(0).schedules;
        assertEquals(2, otherDay.size());
        assertEquals(mBack, otherDay.get(0).hour * 60 + otherDay.get(0).minute);

        // Only route 1 is toggled, yet headers for routes 1 and 2 appear since both carry Via
        // Norte; route 300 gets none.
        new FavoriteRepository(app()).insertOrRemove(1, 1);
        List<Integer> types = new ArrayList<>();
        List<Integer> headers = new ArrayList<>();
        for (Schedule item : run(new GetNextDepartureList(app()))) {
            types.add(item.typeItem);
            if (item.typeItem == Schedule.ITEM_TITLE)
                headers.add(item.idRoute);
        }
        // The sequence is fixed by the fixture: route 1's header and seven items, then route 2's
        // header and two items.
        assertEquals(Arrays.asList(1, 2, 2, 2, 2, 2, 2, 3, 1, 2, 4), types);
        assertEquals(Arrays.asList(1, 2), headers);
    }

    @Test
    public void favouriteIsKeyedByCityAndDescriptionAux() {
        Fixtures.insertCity(city(1, false));
        FavoriteRepository favorites = new FavoriteRepository(app());

        // Favouriting route 1 also marks route 2, which shares Via Norte, but not route 300.
        assertTrue(run(new InsertOrRemoveFavorite(app(), 1)));
        assertTrue(favorites.isFavorite(2));
        assertFalse(favorites.isFavorite(3));

        // Reinserting with route 300 first shifts ids; the favourite follows Via Norte to ids 2
        // and 3 and leaves id 1.
        Fixtures.insertCity(city(1, true));
        assertFalse(favorites.isFavorite(1));
        assertTrue(favorites.isFavorite(2));
        assertTrue(favorites.isFavorite(3));

        // true comes back here too, though this toggle removes the shared favourite, clearing
        // route 2 with it.
        assertTrue(run(new InsertOrRemoveFavorite(app(), 3)));
        assertFalse(favorites.isFavorite(2));

        run(new InsertOrRemoveFavorite(app(), 2));
        // A city with id 2 does not inherit the favourite, so the city id is part of the key.
        Fixtures.insertCity(city(2, true));
        assertFalse(favorites.isFavorite(2));
    }

    @Test
    public void searchByNameOrStopWithHistoryAndSuggestions() throws Exception {
        Fixtures.insertCity(city(1, false));

        // Matching ignores accents and case, and a name match carries no stops.
        List<Route> byName = run(search("Sao Jose"));
        assertEquals(1, byName.size());
        assertEquals("300 - São José / Centro", byName.get(0).description);
        assertEquals(0, byName.get(0).address.size());

        // Matches a stop of route 1, whose address entry 0 is that stop.
        List<Route> byStop = run(search("sao benedito"));
        assertEquals(1, byStop.size());
        assertEquals(1, byStop.get(0).id);
        assertEquals("Praça São Benedito", byStop.get(0).address.get(0));

        // Repeating a search puts it first in the history without a second entry.
        run(search("Sao Jose"));
        assertEquals(Arrays.asList("Sao Jose", "sao benedito"), texts(run(new GetSearchHistoryList(app())), SearchHistory.ITEM_HISTORY));
        GetSearchHistoryList typed = new GetSearchHistoryList(app());
        // A typed prefix narrows the history to entries starting with it.
        typed.setSearch("sao b");
        assertEquals(Arrays.asList("sao benedito"), texts(run(typed), SearchHistory.ITEM_HISTORY));

        RouteRepository routes = new RouteRepository(app());
        assertEquals(Arrays.asList("Centro", "Centro / Norte"), texts(routes.returnSearchHistory("centro"), SearchHistory.ITEM_SEARCH));
        assertEquals(Arrays.asList("São Benedito", "São José / Centro"), texts(routes.returnSearchHistory("São"), SearchHistory.ITEM_SEARCH));

        Route byStops = run(search("praca")).get(0);
        // The values go through a TreeSet so the comparison does not depend on map order.
        assertEquals(Arrays.asList("Praça Matriz", "Praça São Benedito"), new ArrayList<>(new TreeSet<>(byStops.address.values())));
        assertEquals("Saída Centro", byStops.departures.get(1).descriptionDeparture);
        // Java serialization round trip; the address map must survive it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(byStops);
        Route copy = (Route) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(byStops.address, copy.address);
    }

    @Test
    public void aNoteOrDayMarkOnOneSideOnlyMakesTwoCloudDeparturesDiffer() {
        // Each pair is compared both ways, so equals must be symmetric when obs or a d mark is on
        // one side only.
        Gson gson = new Gson();
        String times = "'idDeparture':1,'description':'Saída Centro','h':[6],'m':[0]";
        RouteDayDeparture plain = gson.fromJson("{" + times + ",'d':['N']}", RouteDayDeparture.class);
        RouteDayDeparture noted = gson.fromJson("{" + times + ",'d':['N'],'obs':'Só ida'}", RouteDayDeparture.class);
        RouteDayDeparture unmarked = gson.fromJson("{" + times + ",'d':[null]}", RouteDayDeparture.class);

        assertTrue(plain.equals(gson.fromJson("{" + times + ",'d':['N']}", RouteDayDeparture.class)));
        assertFalse(plain.equals(noted));
        assertFalse(noted.equals(plain));
        assertFalse(plain.equals(unmarked));
        assertFalse(unmarked.equals(plain));
    }
}
