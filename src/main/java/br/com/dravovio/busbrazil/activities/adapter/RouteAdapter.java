/*
 * Shows a list of Route items in a RecyclerView with a bookmark toggle on each row. The row layout
 * depends only on position: the first and last rows get their own layouts and the rows between
 * share a middle one. Each holder shows the route's two descriptions and a filled or outlined
 * bookmark icon taken from Route.favorite. A row click goes to RecyclerViewItemClickListener,
 * while a bookmark click goes to FavoriteItemClickListener and then flips the flag and redraws the
 * icon. replaceData refills the constructor's list in place and rebinds all rows.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.Route;

import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.LocalViewHolder> {

    /**
     * View type codes from getItemViewType. They depend on a row's position, not on its Route.
     */
    private static final int ITEM_TOP = 1;
    private static final int ITEM_MIDDLE = 2;
    private static final int ITEM_BOTTOM = 3;

    private RecyclerViewItemClickListener mListener;
    private FavoriteItemClickListener mListenerFavorite;

    /**
     * The constructor's list is kept by reference, so the caller and the adapter share it.
     */
    private List<Route> mDataSet;

    public RouteAdapter(List<Route> mDataSet, RecyclerViewItemClickListener listener, FavoriteItemClickListener listenerFavorite) {
        this.mDataSet = mDataSet;

        this.mListener = listener;
        this.mListenerFavorite = listenerFavorite;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == ITEM_TOP) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes_top, parent, false);
        } else if (viewType == ITEM_BOTTOM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes_bottom, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes, parent, false);
        }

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
     * because clear runs first and would empty both.
     */
    public void replaceData(List<Route> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<Route> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-item list uses only the top layout. With three
        // routes, positions 0, 1 and 2 give ITEM_TOP, ITEM_MIDDLE and ITEM_BOTTOM. The full
        // notifyDataSetChanged in replaceData lets the row that used to be last be rebound with
        // its new type.
        if (position == 0)
            return ITEM_TOP;
        else if (position == mDataSet.size()-1)
            return ITEM_BOTTOM;
        else
            return ITEM_MIDDLE;
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final TextView mDescriptionView;
        private final TextView mDescriptionAuxView;

        private final ImageView mFavoriteView;

        private Route mItem;

        /**
         * Each of the three layouts needs a favorite_view, because its click listener is attached
         * without a null check.
         */
        public LocalViewHolder(final View view) {
            super(view);

            mView = view;
            mDescriptionView =  (TextView) mView.findViewById(R.id.route_description_view);
            mDescriptionAuxView =  (TextView) mView.findViewById(R.id.route_description_aux_view);

            mFavoriteView = (ImageView) mView.findViewById(R.id.favorite_view);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mItem != null) {
                        mListener.onItemClick(mItem);
                    }
                }
            });

            // The listener runs before the flag flips, so it sees the Route's previous favorite
            // value. The flip writes to the Route object held in the list, so the new value
            // survives rebinding. When no favorite listener was given, a tap changes nothing.
            mFavoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListenerFavorite != null && mItem != null) {

                        mListenerFavorite.onFavoriteItemClick(mItem);
                        mItem.favorite = !mItem.favorite;
                        setFavoriteDrawable();
                    }
                }
            });

        }

        /**
         * Every view, the icon included, is reset here, because a recycled holder still shows the
         * previous route.
         */
        public void populate(Route item) {

            this.mItem = item;

            mDescriptionView.setText(item.description);
            mDescriptionAuxView.setText(item.descriptionAux);

            setFavoriteDrawable();
        }

        /**
         * Reads mItem, so it works only after populate has bound an item.
         */
        private void setFavoriteDrawable() {
            if (this.mItem.favorite) {
                mFavoriteView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), R.drawable.ic_bookmark_grey_500_24dp));
            } else {
                mFavoriteView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), R.drawable.ic_bookmark_border_grey_500_24dp));
            }
        }
    }

    public interface RecyclerViewItemClickListener {
        public void onItemClick(Route item);
    }

    public interface FavoriteItemClickListener {
        public void onFavoriteItemClick(Route item);
    }
}
