/*
 * Shows the schedules of one route, day and departure in a three-column grid, and lets the user
 * add a tapped schedule to the calendar or share it. The three ids arrive as fragment arguments
 * and are read while the view is created. They are then handed to a SchedulePresenter, built once
 * the view exists, which loads the list and calls back renderScheduleList. A tap opens a dialog
 * whose buttons report the schedule id back here. The presenter turns that id into a full Schedule
 * before this fragment passes it to ScheduleUtil.
 */
package br.com.dravovio.busbrazil.activities.view.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.ScheduleAdapter;
import br.com.dravovio.busbrazil.activities.dialog.ScheduleDialogFragment;
import br.com.dravovio.busbrazil.activities.widget.GridSpacingItemDecoration;
import br.com.dravovio.busbrazil.infrastructure.ScheduleUtil;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends Fragment implements ScheduleAdapter.RecyclerViewItemClickListener,
														  ScheduleContract.View,
														  ScheduleDialogFragment.ScheduleDialogClickListener {

	/**
	 * Bundle keys used by both newInstance and initExtra; the two must use the same strings, or
	 * the ids fall back to 0.
	 */
	private static final String EXTRA_ROUTE_ID        = "route.id";
	private static final String EXTRA_DAY_ID          = "day.id";
	private static final String EXTRA_DEPARTURE_ID    = "departure.id";

	private SchedulePresenter mPresenter;
	private ScheduleAdapter   mAdapter;
	private int               mIdRoute;
	private int               mIdDay;
	private int               mIdDeparture;


	/**
	 * Use this instead of the constructor so the ids travel in the arguments bundle, which the
	 * framework keeps when it recreates the fragment.
	 */
	public static ScheduleFragment newInstance(int idRoute, int idDay, int idDeparture) {
		ScheduleFragment scheduleFragment = new ScheduleFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_ROUTE_ID, idRoute);
		bundle.putInt(EXTRA_DAY_ID, idDay);
		bundle.putInt(EXTRA_DEPARTURE_ID, idDeparture);
		scheduleFragment.setArguments(bundle);

		return scheduleFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schedule, container, false);

		// The ids must be read here, before onViewCreated builds the presenter from them.
		initExtra();
		initRecyclerView(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initialize();
	}

	private void initExtra() {
		final Bundle bundle = getArguments();
		if (bundle != null) {
			mIdRoute = bundle.getInt(EXTRA_ROUTE_ID, 0);
			mIdDay = bundle.getInt(EXTRA_DAY_ID, 0);
			mIdDeparture = bundle.getInt(EXTRA_DEPARTURE_ID, 0);
		}
	}

	private void initRecyclerView(View view) {
		mAdapter = new ScheduleAdapter(new ArrayList<>(), this);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(mAdapter);

		// Must match the column count given to GridLayoutManager above, or the decoration spaces
		// items for the wrong number of columns.
		int spanCount = 3; // 3 columns
		// 10 dp converted to pixels for this screen; at a density of 2.0 that is 20 px.
		int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		boolean includeEdge = true;
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
	}

	private void initialize() {
		mPresenter = new SchedulePresenter(this, mIdRoute, mIdDay, mIdDeparture);
		mPresenter.loadScheduleList();
	}

	@Override
	public void renderScheduleList(List<Schedule> scheduleList) {
		// A null list leaves the current items in place.
		if (scheduleList != null)
			mAdapter.replaceData(scheduleList);
	}

	@Override
	public void showError(String message) {

	}

	@Override
	public void onItemClick(Schedule schedule) {
		ScheduleDialogFragment.showDialog(getFragmentManager(), schedule.id, schedule.getSchedule(), this);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void addScheduleToCalendar(Schedule schedule) {
		ScheduleUtil.addScheduleToCalendar(getContext(), schedule);
	}

	@Override
	public void shareSchedule(Schedule schedule) {
		ScheduleUtil.shareSchedule(getContext(), schedule);
	}

	@Override
	public void onAddScheduleToCalendarDialog(int idSchedule) {
		mPresenter.addScheduleToCalendar(idSchedule);
	}

	@Override
	public void onShareScheduleDialog(int idSchedule) {
		mPresenter.shareSchedule(idSchedule);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter only exists after onViewCreated, hence the null checks in these lifecycle
		// callbacks.
		if(mPresenter != null) mPresenter.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mPresenter != null) mPresenter.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPresenter != null) mPresenter.destroy();
	}
}
