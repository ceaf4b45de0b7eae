/*
 * Checks the launcher MainActivity on both kinds of start. With no stored city it finishes at once
 * and starts CityActivity. With city 1 stored it shows four tabs and a pager of four pages, and
 * its search menu item starts SearchActivity.
 */
package br.com.dravovio.busbrazil;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.view.city.CityActivity;
import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.activities.view.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static br.com.dravovio.busbrazil.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartOpensTheCityPicker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Robolectric gives each test a fresh application, so no city is stored here.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedCityOpensTheFourTabsAndSearch() throws Exception {
        Fixtures.storeCity(1);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        // The tab count and the pager's page count must agree. Only the first and last labels are
        // pinned.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Linhas", tabs.getTabAt(0).getText().toString());
        assertEquals("Mais", tabs.getTabAt(3).getText().toString());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());

        // clickMenuItem runs the activity's menu handling as a real tap would; the started intent
        // is then read from the application's shadow.
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
