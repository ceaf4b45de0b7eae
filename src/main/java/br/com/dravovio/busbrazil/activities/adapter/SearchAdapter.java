/*
 * Shows route search results in a RecyclerView, all rows using one layout. Each row shows the
 * route's two descriptions and, when the route has addresses, an itinerary built as HTML with one
 * address per line. replaceData refills the constructor's list in place and cleanData empties it,
 * and each then rebinds all rows. A row click sends the bound Route to the listener.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.LocalViewHolder> {

    private RecyclerViewItemClickListener mListener;

    private List<Route> mDataSet;

    public SearchAdapter(List<Route> mDataSet, RecyclerViewItemClickListener listener) {
        this.mDataSet = mDataSet;

        this.mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // There is no getItemViewType override, so every row gets this layout and viewType goes
        // unused.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_search_route, parent, false);

        return new LocalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalViewHolder holder, int position) {
        Route item = mDataSet.get(position);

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
    public void replaceData(List<Route> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<Route> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
    }

    /**
     * Empties the same list the caller passed to the constructor, leaving no rows.
     */
    public void cleanData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final TextView mDescriptionView;
        private final TextView mDescriptionAuxView;

        private final TextView mItineraryView;

        private Route mItem;

        public LocalViewHolder(final View view) {
            super(view);

            mView = view;
            mDescriptionView =  (TextView) mView.findViewById(R.id.route_description_view);
            mDescriptionAuxView =  (TextView) mView.findViewById(R.id.route_description_aux_view);

            mItineraryView =  (TextView) mView.findViewById(R.id.itinerary_view);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mItem != null) {
                        mListener.onItemClick(mItem);
                    }
                }
            });

        }

        public void populate(Route item) {

            this.mItem = item;

            mDescriptionView.setText(item.description);
            mDescriptionAuxView.setText(item.descriptionAux);

            // The itinerary view is hidden first, so a recycled holder that showed addresses for
            // an earlier route does not keep them when this route has none.
            int sizeItinerary = item.address.size();
            mItineraryView.setVisibility(View.GONE);
            if (sizeItinerary > 0) {
                String itinerary = "";
                // Addresses are joined in the map's value iteration order, each followed by a
                // break tag. Html.fromHtml later renders the address text itself as HTML as well.
                for (String address : item.address.values()) {
                    itinerary += address + "<br />";
                }
                // drop the trailing line break
                itinerary += "-#";
                // The appended marker turns the last break into a suffix that replaceAll can
                // remove. With addresses A and B, A<br />B<br /> becomes A<br />B<br />-# and then
                // A<br />B.
                itinerary = itinerary.replaceAll("<br />-#", "");
                mItineraryView.setText(Html.fromHtml(itinerary));
                mItineraryView.setVisibility(View.VISIBLE);
            }

        }
    }

    public interface RecyclerViewItemClickListener {
        public void onItemClick(Route item);
    }

}
