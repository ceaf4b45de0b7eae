/*
 * Shows one route's departures as swipeable tabs, one tab per day, with a toolbar titled by the
 * route description, a favorite toggle and a banner ad. The route id and description come from
 * intent extras set by navigate. onCreate wires the views and then has a DeparturesPresenter load
 * the route's days. The resulting list builds both the tabs and a pager whose pages are
 * DepartureFragment instances. The options menu hides the favorite item until the presenter
 * reports the stored status. Later taps on the item pass the last reported status back to the
 * presenter. Lifecycle calls are forwarded to the ad view and the presenter.
 */
package br.com.dravovio.busbrazil.activities.view.departure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.RouteDay;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class DeparturesActivity extends BaseActivity implements DeparturesContract.View {

    /**
     * These keys hold the same strings as DepartureFragment's route keys.
     */
    private static final String EXTRA_ROUTE_ID = "route.id";
    private static final String EXTRA_ROUTE_DESCRIPTION = "route.description";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private int mIdRoute;
    private String mDescriptionRoute;
    private MenuItem mMenuFavorite;
    /**
     * Records the favorite state last shown, and is set only by showFavoriteYes or showFavoriteNo.
     */
    private Boolean mStatusFavorite;

    private DeparturesPresenter mPresenter;
    private AdView mAdView;

    public static void navigate(Context context, int idRoute, String descriptionRoute) {
        Intent intent = new Intent(context, DeparturesActivity.class);
        intent.putExtra(EXTRA_ROUTE_ID, idRoute);
        intent.putExtra(EXTRA_ROUTE_DESCRIPTION, descriptionRoute);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure);
        // Extras are read before initToolbar because the toolbar title is the route description.
        // Views are looked up before setListener, which attaches to mTabLayout.
        initExtra();
        initToolbar();
        setFindViewById();
        setListener();
        initAd();

        // The presenter is created last, so the tab layout and pager exist when the day list comes
        // back and initTabLayout runs.
        initialize();
    }

    private void initialize() {
        mPresenter = new DeparturesPresenter(this, mIdRoute);
        mPresenter.loadDeparturesList();
    }

    private void initAd() {
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad view is made visible only after an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initExtra(){
        // A missing route id becomes 0 and a missing description becomes null.
        mIdRoute = getIntent().getIntExtra(EXTRA_ROUTE_ID, 0);
        mDescriptionRoute = getIntent().getStringExtra(EXTRA_ROUTE_DESCRIPTION);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mDescriptionRoute);
        }
    }

    /**
     * Adds one tab per day and opens the pager on the day flagged as current. For example, with
     * days Weekdays, Saturday and Sunday where only Saturday has isCurrentDay set, currentPosition
     * ends at 1. If no day is flagged it stays 0, and if several are flagged the last one wins.
     */
    private void initTabLayout(List<RouteDay> routeDays) {
        int currentPosition = 0;
        for (int i = 0; i < routeDays.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(routeDays.get(i).descriptionDay));
            if (routeDays.get(i).isCurrentDay)
                currentPosition = i;
        }

        mViewPager.setAdapter(new SectionsAdapter(getSupportFragmentManager(), routeDays));
        // Pager swipes select the matching tab here, while the listener from setListener moves the
        // pager when a tab is tapped, keeping both in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.setCurrentItem(currentPosition);
    }

    private void setListener(){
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
    }

    private void setFindViewById(){
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void renderDeparturesList(List<RouteDay> days) {
        initTabLayout(days);
    }

    @Override
    public void showFavorite() {
        // The menu item exists only after onCreateOptionsMenu, so results arriving earlier are
        // ignored.
        if (mMenuFavorite!= null)
        mMenuFavorite.setVisible(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_departure, menu);
        mMenuFavorite = menu.findItem(R.id.menu_favorite);
        // The item starts hidden and is revealed by showFavorite once the presenter has read the
        // stored status.
        mMenuFavorite.setVisible(false);

        // The status is requested from here because the menu item it updates has only just been
        // created.
        mPresenter.loadFavoriteStatus();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_favorite:
                // Passes the state currently shown, and the presenter flips the icon to the
                // opposite state.
                mPresenter.addOrRemoveFavorite(mStatusFavorite);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showFavoriteYes() {
        if (mMenuFavorite != null) {
            mMenuFavorite.setIcon(R.drawable.ic_bookmark_white_24dp);
            mStatusFavorite = true;
        }
    }

    @Override
    public void showFavoriteNo() {
        if (mMenuFavorite != null) {
            mMenuFavorite.setIcon(R.drawable.ic_bookmark_border_white_24dp);
            mStatusFavorite = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null)
            mAdView.pause();
        if (mPresenter != null)
            mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null)
            mAdView.destroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    public Context getContext() {
        // The presenter uses this context to build its use cases and to send analytics events.
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Builds the page for each day on demand, combining the outer route id and description with
     * that day's id and description.
     */
    private class SectionsAdapter extends FragmentPagerAdapter {

        private List<RouteDay> mTabs;

        SectionsAdapter(FragmentManager fm, List<RouteDay> tabs) {
            super(fm);
            mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return DepartureFragment.newInstance(mIdRoute, mDescriptionRoute, mTabs.get(position).idDay,
                    mTabs.get(position).descriptionDay);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

    }

}
