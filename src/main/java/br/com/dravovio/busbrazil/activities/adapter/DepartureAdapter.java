/*
 * Lists a route's departures, each showing a description, an optional observation and up to four
 * upcoming schedule times. The last row uses a separate bottom layout. A boolean resource read
 * once in the constructor decides whether the fourth schedule slot is shown at all. populate fills
 * the slots from the item's schedules, hides the unused ones, and marks schedules flagged as
 * deficient with an accessibility icon. Tapping a row hands its departure to the supplied
 * listener.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.RouteDayDeparture;

import java.util.List;

public class DepartureAdapter extends RecyclerView.Adapter<DepartureAdapter.LocalViewHolder> {

    private final static int ITEM_TOP = 1;
    private static final int ITEM_BOTTOM = 2;
    /**
     * The caller's list is kept rather than copied; replaceData clears and refills that same list.
     */
    private List<RouteDayDeparture> mDataSet;
    private RecyclerViewItemClickListener mListener;
    /**
     * Read once from R.bool.departure_four_schedules; when false, the fourth slot is removed from
     * every row on each bind.
     */
    private Boolean mShowFourSchedules;

    public DepartureAdapter(Context context, List<RouteDayDeparture> dataSet, RecyclerViewItemClickListener listener) {
        mDataSet = dataSet;
        mListener = listener;
        mShowFourSchedules = context.getResources().getBoolean(R.bool.departure_four_schedules);
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (viewType == ITEM_TOP) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_departure, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_departure_bottom, parent, false);
        }

        return new LocalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LocalViewHolder holder, int position) {
        holder.populate(mDataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void replaceData(List<RouteDayDeparture> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<RouteDayDeparture> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the bottom layout, so in a one-departure list that single
        // row is the bottom one.
        if (position == mDataSet.size() - 1) {
            return ITEM_BOTTOM;
        }
        return ITEM_TOP;
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mDescriptionDepartureView;
        private final TextView mObservationDepartureView;
        private final TextView[] mScheduleView;
        private final TextView mDescriptionNextSchedulesView;
        private RouteDayDeparture mItem;
        private final LinearLayout mNextScheduleView;

        public LocalViewHolder(View view) {
            super(view);
            mView = view;
            mDescriptionDepartureView = (TextView) view.findViewById(R.id.departure_description_view);
            mDescriptionNextSchedulesView = (TextView) view.findViewById(R.id.departure_next_schedules);
            mNextScheduleView = (LinearLayout) view.findViewById(R.id.next_schedule_view);
            mObservationDepartureView = (TextView) view.findViewById(R.id.departure_obs_view);

            // There are four fixed slots, and slot i shows schedule i, so schedules past the
            // fourth are never displayed.
            mScheduleView = new TextView[4];
            mScheduleView[0] = (TextView) view.findViewById(R.id.schedule_view_01);
            mScheduleView[1] = (TextView) view.findViewById(R.id.schedule_view_02);
            mScheduleView[2] = (TextView) view.findViewById(R.id.schedule_view_03);
            mScheduleView[3] = (TextView) view.findViewById(R.id.schedule_view_04);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the departure most recently bound to this holder.
                    mListener.onItemClick(mItem);
                }
            });
        }

        public void populate(RouteDayDeparture item) {

            mItem = item;

            mDescriptionDepartureView.setText(item.descriptionDeparture);

            // The observation is shown only when it is non-empty and does not contain the text
            // "null", so both "null" and "Obs: null" hide it. GONE is set otherwise so a recycled
            // row drops an earlier observation.
            if (!TextUtils.isEmpty(item.obs) && !item.obs.contains("null")) {
                mObservationDepartureView.setText(item.obs);
                mObservationDepartureView.setVisibility(View.VISIBLE);
            } else {
                mObservationDepartureView.setVisibility(View.GONE);
            }

            // With zero schedules the next-schedule row is hidden and the unavailable text is
            // shown instead of the heading.
            int ssize = item.schedules.size();
            if (0 == ssize) {
                mNextScheduleView.setVisibility(View.GONE);
                mDescriptionNextSchedulesView.setText(R.string.next_schedule_unavailable);
            } else {
                mNextScheduleView.setVisibility(View.VISIBLE);
                mDescriptionNextSchedulesView.setText(R.string.next_schedule);
            }

            for (int i = 0; i < mScheduleView.length; i++) {
                // For example, with 2 schedules slots 0 and 1 show times while slots 2 and 3
                // become INVISIBLE, which keeps their space in the layout, unlike GONE.
                if (i < ssize) {
                    mScheduleView[i].setVisibility(View.VISIBLE);
                    mScheduleView[i].setText(item.schedules.get(i).getSchedule());
                    // Set on every bind, as slots are recycled: flagged entries show the deficient
                    // marker and the others have their drawables removed.
                    if (item.schedules.get(i).flDeficient) {
                        mScheduleView[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_accessible_green_900_24dp, 0, 0, 0);
                    } else {
                        mScheduleView[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    mScheduleView[i].setVisibility(View.INVISIBLE);
                }
            }

            // This runs after the loop, so GONE overrides whatever the loop set. With 4 schedules
            // and the flag false, only three times show.
            if (!mShowFourSchedules) {
                mScheduleView[3].setVisibility(View.GONE);
            }

        }
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(RouteDayDeparture item);
    }
}
