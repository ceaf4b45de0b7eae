/*
 * Drives SearchActivity through its search field and list: empty history, typed suggestions,
 * submitted results, history rows, opening departures and the home button. The helpers type and
 * submit set the query, and shown then waits until the list's adapter has been swapped for a new
 * one of the expected kind and its last row is laid out. Each helper must read the adapter before
 * changing the query, because shown treats that earlier adapter as "not yet replaced". mField and
 * mList are set at the start of the test and shared with every helper.
 */
package br.com.dravovio.busbrazil;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.SearchAdapter;
import br.com.dravovio.busbrazil.activities.adapter.SearchHistoryAdapter;
import br.com.dravovio.busbrazil.activities.view.departure.DeparturesActivity;
import br.com.dravovio.busbrazil.activities.view.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static br.com.dravovio.busbrazil.Fixtures.texts;
import static br.com.dravovio.busbrazil.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search through SearchActivity over city 1 of the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The two text lines of route 101's result row, description then via. They are reused for the
     * first row of the "Hospital" results and for the extra passed to departures.
     */
    private static final List<String> ROUTE_101 = Arrays.asList("101 - Centro / Vista Verde", "Via Av. Andrômeda");

    private SearchView mField;
    private RecyclerView mList;

    @Test
    public void historySuggestionsResultsAndHistoryRows() throws Exception {
        Fixtures.storeCity(1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        mField = (SearchView) activity.findViewById(R.id.toolbar_search_view);
        mList = (RecyclerView) activity.findViewById(R.id.recycler_View);

        // Passing null as the earlier adapter makes any history adapter count as new; before any
        // search it has no rows.
        assertEquals(Collections.emptyList(), shown(null, SearchHistoryAdapter.class));
        assertEquals(Arrays.asList("Hospital Municipal"), type("Hosp"));
        assertEquals(Arrays.asList("Centro / Parque Industrial", "Centro / Vista Verde"), type("Centro"));
        // Lowercase "dutra" finding "Via Dutra" shows that suggestions match inside the text and
        // ignore case.
        assertEquals(Arrays.asList("Via Dutra"), type("dutra"));

        // Each matching route gives two rows of text, its description and then its via.
        assertEquals(Arrays.asList("101 - Centro / Vista Verde", "Via Av. Andrômeda", "205 - Centro / Parque Industrial", "Via Dutra"),
                submit("Centro"));
        // Kept whole so it can be compared with the same search reopened from history.
        List<String> stop = submit("Hospital");
        assertEquals(ROUTE_101, stop.subList(0, 2));
        assertEquals("Hospital Municipal", texts(row(0).findViewById(R.id.itinerary_view)).get(0));
        // Submitting "Centro" again moves it to the front. The empty query then lists history
        // newest first, with no duplicate entry.
        submit("Centro");
        assertEquals(Arrays.asList("Centro", "Hospital"), type(""));

        // Clicking a row replaces the adapter, so the current one is captured for shown.
        RecyclerView.Adapter history = mList.getAdapter();
        row(1).findViewById(R.id.search_view).performClick();
        assertEquals(stop, shown(history, SearchAdapter.class));
        assertEquals("Hospital", mField.getQuery().toString());
        // Clicking the first result row starts DeparturesActivity with the row's description in
        // "route.description".
        row(0).performClick();
        Intent departures = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeparturesActivity.class.getName(), departures.getComponent().getClassName());
        assertEquals(ROUTE_101.get(0), departures.getStringExtra("route.description"));

        assertEquals(Arrays.asList("Hospital", "Centro"), type(""));
        history = mList.getAdapter();
        // search_apply copies the entry into the field without submitting. The list then shows the
        // matching history entry ahead of the two suggestions.
        row(1).findViewById(R.id.search_apply).performClick();
        assertEquals("Centro", mField.getQuery().toString());
        assertEquals(Arrays.asList("Centro", "Centro / Parque Industrial", "Centro / Vista Verde"),
                shown(history, SearchHistoryAdapter.class));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    private List<String> type(String text) {
        RecyclerView.Adapter before = mList.getAdapter();
        mField.setQuery(text, false);
        return shown(before, SearchHistoryAdapter.class);
    }

    /**
     * type is skipped when the field already holds the text, because shown inside it waits for a
     * new adapter.
     */
    private List<String> submit(String text) {
        if (!text.contentEquals(mField.getQuery()))
            type(text);
        RecyclerView.Adapter before = mList.getAdapter();
        mField.setQuery(text, true);
        return shown(before, SearchAdapter.class);
    }

    /** The texts of the list once a new adapter of the given kind has replaced the one before and is laid out. */
    private List<String> shown(RecyclerView.Adapter before, Class<?> kind) {
        // Laid out means the adapter is empty or its last position has a view holder.
        waitFor(() -> {
            RecyclerView.Adapter adapter = mList.getAdapter();
            return adapter != before && kind.isInstance(adapter)
                    && (adapter.getItemCount() == 0 || mList.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null);
        });
        return texts(mList);
    }

    /**
     * Valid only for rows already laid out, since findViewHolderForAdapterPosition returns null
     * otherwise.
     */
    private android.view.View row(int position) {
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }
}
