/*
 * Shows the departures of one route on one day in a list, as a page inside the route's tabbed
 * screen. Route and day ids and descriptions arrive as fragment arguments and are read when the
 * view is created. Once the view exists, a DeparturePresenter for that route and day is built and
 * loads the list, which comes back through renderDepartureList into the adapter. Tapping a row
 * opens the route detail screen with the route, day and chosen departure. Resume, pause and view
 * destruction are forwarded to the presenter.
 */
package br.com.dravovio.busbrazil.activities.view.departure;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.DepartureAdapter;
import br.com.dravovio.busbrazil.activities.view.routedetail.RouteDetailActivity;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;

import java.util.ArrayList;
import java.util.List;

public class DepartureFragment extends Fragment implements DepartureContract.View,
        DepartureAdapter.RecyclerViewItemClickListener{

    /**
     * Argument keys shared by newInstance and initExtra; the route keys hold the same strings as
     * the extras used by DeparturesActivity.
     */
    private static final String EXTRA_ROUTE_ID = "route.id";
    private static final String EXTRA_ROUTE_DESCRIPTION = "route.description";
    private static final String EXTRA_DAY_ID = "day.id";
    private static final String EXTRA_DAY_DESCRIPTION = "day.description";
    private ProgressBar mProgressBar;
    private DepartureAdapter mAdapter;

    private int mIdRoute;
    private String mDescriptionRoute;
    private int mIdDay;
    private String mDescriptionDay;

    private DeparturePresenter mPresenter;


    public DepartureFragment() {
        // Required empty public constructor
    }


    /**
     * Packs both ids and both descriptions into the argument Bundle, so they are read back from
     * arguments after the fragment is recreated rather than kept only in fields.
     */
    public static DepartureFragment newInstance(int idRoute, String descriptionRoute, int idDay, String descriptionDay) {
        DepartureFragment fragment = new DepartureFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ROUTE_ID, idRoute);
        args.putInt(EXTRA_DAY_ID, idDay);
        args.putString(EXTRA_ROUTE_DESCRIPTION, descriptionRoute);
        args.putString(EXTRA_DAY_DESCRIPTION, descriptionDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_departure, container, false);
        // Arguments are read first so mIdRoute and mIdDay are set before onViewCreated builds the
        // presenter.
        initExtra();
        setFindViewById(view);
        // The adapter starts with an empty list so that rows can be swapped in later through
        // replaceData when the presenter delivers data.
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here rather than in onCreateView, so mProgressBar and mAdapter
        // already exist when loadDepartureList calls showLoading and the result is rendered.
        initialize();
    }

    private void initialize() {
        mPresenter = new DeparturePresenter(this, mIdRoute, mIdDay);
        mPresenter.loadDepartureList();
    }

    private void setFindViewById(View view){
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_view);
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = new DepartureAdapter(getContext(), new ArrayList<RouteDayDeparture>(), this);
        recyclerView.setAdapter(mAdapter);
    }

    private void initExtra(){
        Bundle extras = getArguments();
        // With no arguments, the ids stay 0 and the descriptions stay null.
        if (extras != null) {
            mIdRoute = extras.getInt(EXTRA_ROUTE_ID);
            mDescriptionRoute = extras.getString(EXTRA_ROUTE_DESCRIPTION);
            mIdDay = extras.getInt(EXTRA_DAY_ID);
            mDescriptionDay = extras.getString(EXTRA_DAY_DESCRIPTION);
        }
    }

    @Override
    public void onItemClick(RouteDayDeparture item) {
        // Forwards the route and day this page was built with, plus the departure taken from the
        // tapped row.
        RouteDetailActivity.navigate(getContext(), mIdRoute, mDescriptionRoute, mIdDay, mDescriptionDay, item.idDeparture, item.descriptionDeparture);
    }

    @Override
    public void renderDepartureList(List<RouteDayDeparture> routeDayDepartures) {
        // A null list leaves the rows already shown unchanged.
        if (routeDayDepartures != null)
            mAdapter.replaceData(routeDayDepartures);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is only created in onViewCreated, so the callbacks check for null before
        // forwarding.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the presenter here unsubscribes its use case, so a late result does not reach
        // a view that has been torn down.
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
