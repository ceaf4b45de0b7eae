/*
 * Lists cities to pick and, once one is tapped, shows a full-screen loading state while
 * LoadCityService loads it. The presenter is created in onViewCreated and loads the list at once.
 * A tap passes the CityApi to loadCity, which hides the list and action bar and starts the
 * service. The service's result arrives as a broadcast. The receiver, registered only between
 * onResume and onPause, hands it to onResultLoadingCity, which either navigates to MainActivity or
 * restores the list.
 */
package br.com.dravovio.busbrazil.activities.view.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.CityAdapter;
import br.com.dravovio.busbrazil.activities.service.LoadCityService;
import br.com.dravovio.busbrazil.activities.view.main.MainActivity;
import br.com.dravovio.busbrazil.activities.widget.DividerItemDecoration;
import br.com.dravovio.busbrazil.model.api.CityApi;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends Fragment implements CityContract.View, CityAdapter
    .RecyclerViewItemClickListener {

    private CityAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private CityPresenter mPresenter;

    //City
    private TextView mCityName;
    private TextView mLoadingData;
    private ProgressBar mProgressBar;

    private RelativeLayout mRelativeLayout;

    /**
     * This is the argument key: newInstance stores the flag, initExtra reads it, and
     * navigateToMainActivity passes it on to MainActivity.
     */
    private static final String EXTRA_SHOW_HOME_AS_UP = "show-home-as-up";
    private boolean mShowHomeAsUp;

    public static CityFragment newInstance(boolean showHomeAsUp) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_HOME_AS_UP, showHomeAsUp);
        fragment.setArguments(args);
        return fragment;
    }

    public CityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_city, container, false);
        // Without arguments, as after the plain constructor, mShowHomeAsUp keeps its default
        // false.
        initExtra();
        initRecyclerView(view);
        setFindViewById(view);
        return view;
    }

    private void initExtra() {
        if (getArguments() != null) {
            mShowHomeAsUp = getArguments().getBoolean(EXTRA_SHOW_HOME_AS_UP, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }

    private void setFindViewById(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_view);
        mCityName = (TextView) view.findViewById(R.id.city_name_view);
        mLoadingData = (TextView) view.findViewById(R.id.loading_data_view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relative_view);
    }

    private void initialize() {
        // Runs after onCreateView has looked up the views, since loadCityList calls showLoading
        // straight away and that uses mProgressBar.
        mPresenter = new CityPresenter(this);
        mPresenter.loadCityList();
    }

    private void initRecyclerView(View view) {
        mAdapter = new CityAdapter(new ArrayList<CityApi>(), this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
            LinearLayoutManager.VERTICAL, DividerItemDecoration.DividerStyle.Light));
    }

    @Override
    public void onItemClick(CityApi city) {
        // Rows exist only after the view is created, by which time initialize has set mPresenter.
        mPresenter.loadCity(city);
    }

    /**
     * Kept as a field so that onPause unregisters the same instance that onResume registered.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole intent is passed on; the presenter decides success from its SERVICE_RESULT
            // extra.
            mPresenter.onResultLoadingCity(intent);
        }
    };

    @Override
    public void renderCityList(List<CityApi> cityList) {
        // A null list is ignored, so the adapter keeps whatever it showed before.
        if (cityList != null) {
            mAdapter.replaceData(cityList);
        }
    }

    @Override
    public void startServiceLoadCity(CityApi city) {
        LoadCityService.startService(getContext(), city);
    }

    @Override
    public void showLoadingCity(String cityName) {
        mCityName.setText(cityName);
        mCityName.setVisibility(View.VISIBLE);
        mLoadingData.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // The list is GONE and the action bar hidden, so the city name, loading text and progress
        // fill the screen.
        mRecyclerView.setVisibility(View.GONE);

        hideActionBar();
    }

    private void showActionBar() {
        // The cast requires an AppCompatActivity host; a missing support action bar is skipped.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.show();
    }

    private void hideActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    @Override
    public void hideLoadingCity() {
        // This reverses showLoadingCity, except that these views become INVISIBLE rather than GONE
        // and keep their layout space.
        mCityName.setVisibility(View.INVISIBLE);
        mLoadingData.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        showActionBar();
    }

    @Override
    public void navigateToMainActivity() {
        MainActivity.navigate(getContext(), mShowHomeAsUp);
        // Finishing the host removes the city picker from the back stack, so Back from
        // MainActivity does not return to it.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Uses GONE, whereas hideLoadingCity hides the same progress bar with INVISIBLE.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // The presenter calls this when a chosen city fails to load; unlike showErrorWithRetry, it
        // attaches no retry handler, and the bar stays until dismissed or replaced.
        Snackbar
            .make(mRelativeLayout, error, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry, null)
            .show();
    }

    @Override
    public void showErrorWithRetry(String error) {
        Snackbar
            .make(mRelativeLayout, error, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reruns the list load, which resets the stored loading status and shows
                    // the progress bar again.
                    mPresenter.loadCityList();
                }
            })
            .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is active only while resumed; broadcasts sent while paused are missed, and
        // presenter.resume then acts on the loading status kept in preferences.
        registerReceiver();
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must match the registerReceiver call in onResume one for one.
        getContext().unregisterReceiver(mBroadcastReceiver);
        if (mPresenter != null)
            mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }

    private void registerReceiver() {
        // Broadcasts must carry the SERVICE_LOAD_CITY action, and any categories they have must be
        // among the filter's, here only DEFAULT.
        IntentFilter filter = new IntentFilter(LoadCityService.SERVICE_LOAD_CITY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        getContext().registerReceiver(mBroadcastReceiver, filter);
    }

}
