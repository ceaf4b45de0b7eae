/*
 * Shows a mixed list of Schedule rows (titles, departure times and dividers) in a RecyclerView,
 * choosing each row's layout from the item's typeItem. getItemViewType reports that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item to the
 * holder, which fills only the views that belong to that type. The adapter works on the list
 * passed to its constructor, and replaceData refills that same list in place before asking for a
 * full rebind. Row clicks reach the RecyclerViewItemClickListener with the bound Schedule.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.infrastructure.StringUtil;
import br.com.dravovio.busbrazil.model.Schedule;

import java.util.List;

public class NextDepartureAdapter extends RecyclerView.Adapter<NextDepartureAdapter.LocalViewHolder> {

    private RecyclerViewItemClickListener mListener;

    /**
     * Kept by reference from the constructor, so the caller's list and the adapter's data are one
     * object and changes through either side show in the other.
     */
    private List<Schedule> mDataSet;

    public NextDepartureAdapter(List<Schedule> mDataSet, RecyclerViewItemClickListener listener) {
        this.mDataSet = mDataSet;

        this.mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other type gets the final divider.
        View view;
        // The view type comes from getItemViewType, so it is the Schedule's own typeItem; the
        // title layout carries the two route description views.
        if (viewType == Schedule.ITEM_TITLE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_next_departure_title, parent, false);
        } else if (viewType == Schedule.ITEM_SCHEDULE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_next_departure_schedule, parent, false);
        } else if (viewType == Schedule.ITEM_DIVIDER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_next_departure_divider, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_next_departure_divider_final, parent, false);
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
     * Refills the backing list, then rebinds every row. items must be a different list from the
     * one the adapter holds, because clear runs first and would empty both.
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
        // The item's type constant is returned unchanged, and onCreateViewHolder turns it into one
        // of four layouts.
        return  mDataSet.get(position).typeItem;
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final TextView mDescriptionView;
        private final TextView mDescriptionAuxView;
        private final TextView mDepartureView;
        private final TextView mScheduleView;

        private Schedule mItem;

        /**
         * All four text views are looked up whatever the layout. findViewById leaves a field null
         * when the inflated layout lacks that id, and populate writes only the views that belong
         * to the row's type.
         */
        public LocalViewHolder(final View view) {
            super(view);

            mView = view;
            mDescriptionView =  (TextView) mView.findViewById(R.id.route_description_view);
            mDescriptionAuxView =  (TextView) mView.findViewById(R.id.route_description_aux_view);
            mDepartureView = (TextView) mView.findViewById(R.id.departure_title);
            mScheduleView = (TextView) mView.findViewById(R.id.schedule);

            // Attached once per holder, this listener reads mItem when the click happens. After
            // recycling, a click therefore reports the Schedule most recently bound, not the one
            // the holder first showed.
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

            // Divider rows match neither branch and keep what their layout shows. Schedule rows
            // get the departure text plus the hour and minute formatted by
            // StringUtil.formatSchedule.
            if (this.mItem.typeItem == Schedule.ITEM_TITLE) {
                mDescriptionView.setText(item.descriptionRoute);
                mDescriptionAuxView.setText(item.descriptionAuxRoute);
            } else if (this.mItem.typeItem == Schedule.ITEM_SCHEDULE) {
                mDepartureView.setText(item.descriptionDeparture);
                mScheduleView.setText(StringUtil.formatSchedule(this.mItem.hour, this.mItem.minute));
            }

        }
    }

    public interface RecyclerViewItemClickListener {
        public void onItemClick(Schedule item);
    }

}
