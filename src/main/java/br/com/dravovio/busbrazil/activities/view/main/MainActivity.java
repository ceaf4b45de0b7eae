/*
 * Launcher screen that first checks the stored city id: when it is 0 it hands over to the city
 * picker and ends itself. Otherwise it sets up the toolbar, binds a four-page ViewPager to a
 * TabLayout and starts the update check. The pager adapter remembers the fragment made for each
 * position, so the listeners can call that fragment's RefreshView hooks: showing a page reloads
 * it, and reselecting its tab scrolls it to the top. The update check runs through a UseCase whose
 * subscription is released in onDestroy, and a true result starts an immediate sync.
 */
package br.com.dravovio.busbrazil.activities.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import br.com.dravovio.busbrazil.activities.BaseActivity;
import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.base.RefreshView;
import br.com.dravovio.busbrazil.activities.service.sync.BusBrazilSyncAdapter;
import br.com.dravovio.busbrazil.activities.view.about.AboutFragment;
import br.com.dravovio.busbrazil.activities.view.city.CityActivity;
import br.com.dravovio.busbrazil.activities.view.favorite.FavoritesFragment;
import br.com.dravovio.busbrazil.activities.view.nextdeparture.NextDepartureFragment;
import br.com.dravovio.busbrazil.activities.view.route.RoutesFragment;
import br.com.dravovio.busbrazil.activities.view.search.SearchActivity;
import br.com.dravovio.busbrazil.data.repository.CityRepository;
import br.com.dravovio.busbrazil.infrastructure.AnalyticsUtil;
import br.com.dravovio.busbrazil.interactor.CheckUpdateCity;
import br.com.dravovio.busbrazil.interactor.base.DefaultSubscriber;
import br.com.dravovio.busbrazil.interactor.base.UseCase;

/**
 * Launcher. Without a stored city it opens the city picker; otherwise it shows the four tabs in
 * the order of AnalyticsUtil.TABS_NAME: routes, favorites, next schedules and more.
 */
public class MainActivity extends BaseActivity {

    private static final String EXTRA_SHOW_HOME_AS_UP = "show-home-as-up";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private SectionsAdapter mSectionsAdapter;
    private boolean mShowHomeAsUp;

    /**
     * Stays null when onCreate returns early for a missing city, which is why onDestroy checks it
     * before unsubscribing.
     */
    private UseCase mCheckUpdateCity;

    public static void navigate(Context context, boolean showHomeAsUp) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SHOW_HOME_AS_UP, showHomeAsUp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An id of 0 means no city has been chosen yet. The picker opens without up, and finish
        // plus return stop the rest of onCreate, so no layout, tabs or sync are set up.
        if (new CityRepository(this).returnIdCity() == 0) {
            CityActivity.navigate(this, false);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        // A missing extra gives false, so a normal launch shows no up arrow.
        mShowHomeAsUp = getIntent().getBooleanExtra(EXTRA_SHOW_HOME_AS_UP, false);
        // The views must be found before initTabLayout uses mTabLayout and mViewPager, so these
        // calls cannot be reordered.
        initToolbar();
        setFindViewById();
        initTabLayout();
        initSync();
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(mShowHomeAsUp);
        }
    }

    private void setFindViewById() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initTabLayout() {
        mSectionsAdapter = new SectionsAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AnalyticsUtil.sendScreenTabView(MainActivity.this, position);
                // A favorite toggled in one tab shows in the other once its page is shown.
                Fragment fragment = mSectionsAdapter.getFragment(position);
                // getFragment returns null for a page whose fragment has not been created yet, and
                // instanceof is false for null, so such a page is simply skipped.
                if (fragment instanceof RefreshView) {
                    ((RefreshView) fragment).onRefreshView();
                }
            }
        });

        // Only reselection matters here: tapping the current tab again scrolls its list back to
        // the start.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Fragment fragment = mSectionsAdapter.getFragment(tab.getPosition());
                if (fragment instanceof RefreshView) {
                    ((RefreshView) fragment).onScrollStartPosition();
                }
            }
        });

        // onPageSelected does not fire for the page shown when the adapter is set, so the first
        // visible tab is reported here.
        AnalyticsUtil.sendScreenTabView(this, mViewPager.getCurrentItem());
    }

    /**
     * Sets up the sync account and asks for an update at once when the last one is over two days
     * old.
     */
    private void initSync() {
        BusBrazilSyncAdapter.initializeSyncAdapter(this);

        // Kept in a field so onDestroy can unsubscribe it; its subscriber refers to
        // MainActivity.this.
        mCheckUpdateCity = new CheckUpdateCity(this);
        mCheckUpdateCity.execute(new CheckUpdateCitySubscriber());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens its own screen. Any other item, such as home, falls through to
        // BaseActivity, which finishes on up.
        switch (item.getItemId()) {
            case R.id.menu_search:
                SearchActivity.navigate(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCheckUpdateCity != null)
            mCheckUpdateCity.unsubscribe();
    }

    private final class CheckUpdateCitySubscriber extends DefaultSubscriber<Boolean> {

        @Override
        public void onNext(Boolean update) {
            // The use case must emit a non-null Boolean, because the if unboxes it.
            if (update)
                BusBrazilSyncAdapter.syncImmediately(MainActivity.this);
        }
    }

    /**
     * Keeps the fragment of each position, so a page can be refreshed when it is shown.
     */
    private class SectionsAdapter extends FragmentPagerAdapter {

        /**
         * Titles are in page order, and their length sets getCount, so adding a tab needs both a
         * title here and a case in getItem.
         */
        private final int[] mTitles = new int[]{R.string.tab_routes, R.string.tab_favorites, R.string.tab_next_schedules, R.string.tab_about};
        /**
         * Filled in instantiateItem, so a position has no entry until its page has been created
         * once.
         */
        private final SparseArray<Fragment> mFragments = new SparseArray<>();

        SectionsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the manager holds no fragment for the
         * position. Position 3, or any other value, falls to AboutFragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RoutesFragment.newInstance();
                case 1:
                    return FavoritesFragment.newInstance();
                case 2:
                    return NextDepartureFragment.newInstance();
                default:
                    return AboutFragment.newInstance();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, super returns the fragment the manager restored rather than
            // calling getItem. Recording it here, and not in getItem, keeps the map pointing at
            // the live fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        Fragment getFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mTitles[position]);
        }
    }
}
