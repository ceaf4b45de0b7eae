/*
 * Lists routes with a bookmark icon on each row, choosing the row layout by position so that the
 * first, middle, last and a lone row each look distinct. A row tap passes the route to one
 * listener. A tap on the icon passes it to a second listener, then flips the route's favorite flag
 * locally and redraws only the icon, without rebinding. The held list is the caller's own list,
 * and replaceData refills it in place.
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

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.LocalViewHolder> {

    /**
     * View-type codes produced by getItemViewType and mapped to layouts in onCreateViewHolder;
     * ITEM_MIDDLE falls to the final else branch.
     */
    private final static int ITEM_TOP = 1;
    private final static int ITEM_MIDDLE = 2;
    private final static int ITEM_BOTTOM = 3;
    private final static int ITEM_TOP_BOTTOM = 4;
    private List<Route> mDataSet;
    private RecyclerViewItemClickListener mListener;
    private FavoriteItemClickListener mListenerFavorite;

    public FavoriteAdapter(List<Route> dataSet, RecyclerViewItemClickListener listener, FavoriteItemClickListener listenerFavorite) {
        mDataSet = dataSet;
        mListener = listener;
        mListenerFavorite = listenerFavorite;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (viewType == ITEM_TOP) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes_top, parent, false);
        } else if (viewType == ITEM_BOTTOM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes_bottom, parent, false);
        } else if (viewType == ITEM_TOP_BOTTOM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes_top_bottom, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_routes, parent, false);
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
        // The single-item check comes first, so a lone row gets the top-bottom layout rather than
        // the top one. With 3 items, position 0 is top, 1 is middle and 2 is bottom.
        if (mDataSet.size() == 1) {
            return ITEM_TOP_BOTTOM;
        } else if (position == 0) {
            return ITEM_TOP;
        } else if (position == mDataSet.size() - 1) {
            return ITEM_BOTTOM;
        }
        return ITEM_MIDDLE;
    }


    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mDescriptionView;
        private final TextView mDescriptionAuxView;
        private final ImageView mFavoriteView;
        private Route mItem;

        public LocalViewHolder(View view) {
            super(view);
            mView = view;
            mDescriptionView = (TextView) view.findViewById(R.id.route_description_view);
            mDescriptionAuxView = (TextView) view.findViewById(R.id.route_description_aux_view);
            mFavoriteView = (ImageView) view.findViewById(R.id.favorite_view);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        if (null != mItem) {
                            mListener.onItemClick(mItem);
                        }
                    }
                }
            });

            mFavoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips only when both a listener and a bound item exist, and the
                    // listener sees the route with its favorite value from before the tap.
                    if (null != mListenerFavorite) {
                        if (null != mItem) {
                            mListenerFavorite.onFavoriteItemClick(mItem);
                            // This changes the Route held in the list, so later binds of this
                            // position show the new state.
                            mItem.favorite = !mItem.favorite;
                            // The icon is redrawn here directly, because the adapter is not
                            // notified of the change.
                            setFavoriteDrawable();
                        }
                    }
                }
            });
        }

        public void populate(Route item) {
            mItem = item;
            mDescriptionView.setText(item.description);
            mDescriptionAuxView.setText(item.descriptionAux);

            setFavoriteDrawable();
        }

        private void setFavoriteDrawable() {
            // A filled bookmark marks favorites and an outlined one marks the rest; this runs on
            // each bind and after each toggle.
            if (mItem.favorite) {
                mFavoriteView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), R.drawable.ic_bookmark_grey_500_24dp));
            } else {
                mFavoriteView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), R.drawable.ic_bookmark_border_grey_500_24dp));
            }
        }
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(Route item);
    }

    public interface FavoriteItemClickListener {
        void onFavoriteItemClick(Route item);
    }
}
