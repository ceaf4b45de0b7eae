/*
 * Shows a route's detail screen for one day and departure, with a schedules page and, when the
 * route has an itinerary, a second itinerary page. navigate packs the ids and descriptions into
 * the intent, and onCreate reads them back, sets up the toolbar and views, then creates a
 * RouteDetailPresenter. The presenter's loadTabs result calls renderScheduleTab or
 * renderScheduleItineraryTab. Both install a SectionsAdapter on the ViewPager, which builds a
 * ScheduleFragment or ItineraryFragment per page from the stored ids.
 */
package br.com.dravovio.busbrazil.activities.view.routedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.view.itinerary.ItineraryFragment;
import br.com.dravovio.busbrazil.activities.view.schedule.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailActivity extends BaseActivity implements RouteDetailContract.View {

    /**
     * Extra keys shared by navigate, which writes them, and initExtra, which reads them; changing
     * a key in one place without the other loses that value.
     */
    private static final String EXTRA_ROUTE_ID = "route.id";
    private static final String EXTRA_ROUTE_DESCRIPTION = "route.description";
    private static final String EXTRA_DAY_ID = "day.id";
    private static final String EXTRA_DAY_DESCRIPTION = "day.description";
    private static final String EXTRA_DEPARTURE_ID = "departure.id";
    private static final String EXTRA_DEPARTURE_DESCRIPTION = "departure.description";

    /**
     * Page positions; the schedules page is always first, and SectionsAdapter treats any other
     * position as the itinerary.
     */
    private static final int TAB_SCHEDULES = 0;
    private static final int TAB_ITINERARIES = 1;

    private int mIdRoute;
    private String mDescriptionRoute;
    private int mIdDay;
    private String mDescriptionDay;
    private int mIdDeparture;
    private String mDescriptionDeparture;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mDescriptionDayView;
    private TextView mDescriptionDepartureView;
    private View mContainerView;

    private RouteDetailContract.UserActionsListener mPresenter;

    public static void navigate(final Context context, final int idRoute,
                                final String descriptionRoute,
                                final int idDay,
                                final String descriptionDay,
                                final int idDeparture,
                                final String descriptionDeparture) {
        Intent intent = new Intent(context, RouteDetailActivity.class);
        intent.putExtra(EXTRA_ROUTE_ID, idRoute);
        intent.putExtra(EXTRA_ROUTE_DESCRIPTION, descriptionRoute);
        intent.putExtra(EXTRA_DAY_ID, idDay);
        intent.putExtra(EXTRA_DAY_DESCRIPTION, descriptionDay);
        intent.putExtra(EXTRA_DEPARTURE_ID, idDeparture);
        intent.putExtra(EXTRA_DEPARTURE_DESCRIPTION, descriptionDeparture);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        // Order matters: extras are read before the toolbar uses the route description as its
        // title, and views are looked up before setViewProperties touches them and starts the
        // presenter.
        initExtra();
        initToolbar();
        setFindViewById();
        setViewProperties();
    }

    private void initExtra() {
        // Missing int extras fall back to 0 and missing string extras to null, so an intent
        // without extras opens the screen with id 0 and empty texts.
        mIdRoute = getIntent().getIntExtra(EXTRA_ROUTE_ID, 0);
        mDescriptionRoute = getIntent().getStringExtra(EXTRA_ROUTE_DESCRIPTION);
        mIdDay = getIntent().getIntExtra(EXTRA_DAY_ID, 0);
        mDescriptionDay = getIntent().getStringExtra(EXTRA_DAY_DESCRIPTION);
        mIdDeparture = getIntent().getIntExtra(EXTRA_DEPARTURE_ID, 0);
        mDescriptionDeparture = getIntent().getStringExtra(EXTRA_DEPARTURE_DESCRIPTION);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mDescriptionRoute);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
    }

    private void setViewProperties() {
        // Keeps the tab strip in step when the pager is swiped; the tab listener below does the
        // reverse, moving the pager with a smooth scroll when a tab is picked.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mDescriptionDayView.setText(mDescriptionDay);
        mDescriptionDepartureView.setText(mDescriptionDeparture);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Created last because loadTabs leads to renderScheduleTab or renderScheduleItineraryTab,
        // which need mViewPager, mTabLayout and mContainerView already found.
        mPresenter = new RouteDetailPresenter(this, mIdRoute, mIdDeparture);
        mPresenter.loadTabs();
    }

    private void setFindViewById() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDescriptionDayView = (TextView) findViewById(R.id.description_day_view);
        mDescriptionDepartureView = (TextView) findViewById(R.id.description_departure_view);
        mContainerView = findViewById(R.id.container_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up button, shown as a close icon, finishes the screen instead of
        // navigating up.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private class SectionsAdapter extends FragmentPagerAdapter {

        /**
         * Only its size is used: getCount returns it, so a one-entry list limits the pager to the
         * schedules page.
         */
        private List<Integer> mTabs;

        public SectionsAdapter(FragmentManager fragmentManager, List<Integer> tabs) {
            super(fragmentManager);
            this.mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses by position, not by the value stored in mTabs; for example, position 1
            // builds ItineraryFragment with the route and departure ids, while the schedules page
            // also gets the day id.
            if (position == TAB_SCHEDULES)
                return ScheduleFragment.newInstance(mIdRoute, mIdDay, mIdDeparture);
            else
                return ItineraryFragment.newInstance(mIdRoute, mIdDeparture);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void renderScheduleTab() {
        List<Integer> tabs = new ArrayList<>();
        tabs.add(TAB_SCHEDULES);
        mViewPager.setAdapter(new SectionsAdapter(getSupportFragmentManager(), tabs));
        // With a single page the tab strip is hidden and the container view is shown instead.
        mTabLayout.setVisibility(View.GONE);
        mContainerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderScheduleItineraryTab() {
        List<Integer> tabs = new ArrayList<>();
        tabs.add(TAB_SCHEDULES);
        tabs.add(TAB_ITINERARIES);
        // Tabs are added in the same order as the pages, so tab index 0 maps to schedules and
        // index 1 to the itinerary.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_schedules));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_itinerary));
        mViewPager.setAdapter(new SectionsAdapter(getSupportFragmentManager(), tabs));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null)
            mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the itinerary check started in setViewProperties.
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
