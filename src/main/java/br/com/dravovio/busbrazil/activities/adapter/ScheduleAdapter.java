/*
 * Lists Schedule entries as one line of text each, using a normal layout for available times and a
 * light layout for the others. getItemViewType maps Schedule.available to one of two private
 * codes, which onCreateViewHolder turns into a layout. The holder shows getSchedule() and adds an
 * accessibility icon when flDeficient is set. replaceData refills the constructor's list in place
 * and rebinds everything, and a row click passes the bound Schedule to the listener.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.LocalViewHolder> {

    /**
     * Private view type codes. Only SCHEDULE_AVAILABLE is tested, and any other value gets the
     * light layout.
     */
    private static final int SCHEDULE_AVAILABLE = 1;
    private static final int SCHEDULE_NOT_AVAILABLE = 2;

    private RecyclerViewItemClickListener mListener;

    private List<Schedule> mDataSet;

    public ScheduleAdapter(List<Schedule> mDataSet, RecyclerViewItemClickListener listener) {
        this.mDataSet = mDataSet;

        this.mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == SCHEDULE_AVAILABLE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_schedule, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_schedule_light, parent, false);

        }

        return new LocalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalViewHolder holder, int position) {
        Schedule item = mDataSet.get(position);

        holder.populate(item);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Refills the shared list and rebinds every row. items must not be the adapter's own list,
     * because clear runs before addAll.
     */
    public void replaceData(List<Schedule> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<Schedule> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataSet.get(position).available)
            return SCHEDULE_AVAILABLE;
        else
            return SCHEDULE_NOT_AVAILABLE;
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final TextView mScheduleView;

        private Schedule mItem;

        public LocalViewHolder(final View view) {
            super(view);

            mView = view;
            mScheduleView =  (TextView) mView.findViewById(R.id.schedule);

            // Reads mItem when the click happens, so a recycled holder reports the Schedule most
            // recently bound.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mItem != null) {
                        mListener.onItemClick(mItem);
                    }
                }
            });

        }

        public void populate(Schedule item) {

            this.mItem = item;

            mScheduleView.setText(this.mItem.getSchedule());

            // The else branch clears the start drawable. Without it, a recycled holder would keep
            // the icon of an earlier accessible schedule.
            if (item.flDeficient) {
                mScheduleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_accessible_green_900_24dp, 0, 0, 0);
            } else {
                mScheduleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
    }

    public interface RecyclerViewItemClickListener {
        public void onItemClick(Schedule item);
    }

}
