/*
 * Lists itinerary entries as a vertical sequence in which the first and last rows use their own
 * layouts and the rows between them use a middle layout. Each row shows the entry's description,
 * and a tap passes the bound entry to the listener when both exist. replaceData refills the
 * caller's list in place and redraws every row.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.Itinerary;

import java.util.List;

public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.LocalViewHolder> {

    private final static int ITEM_TOP = 1;
    private final static int ITEM_MIDDLE = 2;
    private final static int ITEM_BOTTOM = 3;
    /**
     * The caller's list is kept rather than copied, so replaceData changes that same list object.
     */
    private List<Itinerary> mDataSet;
    private RecyclerViewItemClickListener mListener;

    public ItineraryAdapter(List<Itinerary> dataSet, RecyclerViewItemClickListener listener) {
        mDataSet = dataSet;
        mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (viewType == ITEM_TOP) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_itinerary_top, parent, false);
        } else if (viewType == ITEM_BOTTOM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_itinerary_bottom, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_itinerary, parent, false);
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

    public void replaceData(List<Itinerary> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<Itinerary> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-item list gets the top layout, not the bottom one.
        // With 4 items, position 0 is top, 1 and 2 are middle and 3 is bottom.
        if (position == 0) {
            return ITEM_TOP;
        } else if (position == mDataSet.size() - 1) {
            return ITEM_BOTTOM;
        }
        return ITEM_MIDDLE;
    }


    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mDescriptionItineraryView;
        private Itinerary mItem;

        public LocalViewHolder(View view) {
            super(view);
            mView = view;
            mDescriptionItineraryView = (TextView) view.findViewById(R.id.itinerary_description);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards keep a tap with no listener, or before the first bind, from doing
                    // anything.
                    if (null != mListener) {
                        if (null != mItem) {
                            mListener.onItemClick(mItem);
                        }
                    }
                }
            });
        }

        public void populate(Itinerary item) {
            // Stored so the click handler set up in the constructor passes the entry currently
            // shown.
            mItem = item;
            mDescriptionItineraryView.setText(item.description);
        }

    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(Itinerary item);
    }
}
