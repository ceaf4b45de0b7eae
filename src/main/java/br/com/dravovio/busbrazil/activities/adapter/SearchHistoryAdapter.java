/*
 * Shows search history and search entries in a RecyclerView, choosing the layout from each
 * SearchHistory's type. Each row shows textSearch in a text view and has an apply image. Tapping
 * the text calls onItemClick and tapping the image calls onItemClickApply, both on the same
 * listener. replaceData refills the constructor's list in place and cleanData empties it, each
 * followed by a full rebind.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.model.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.LocalViewHolder> {

    private RecyclerViewItemClickListener mListener;

    private List<SearchHistory> mDataSet;

    public SearchHistoryAdapter(List<SearchHistory> mDataSet, RecyclerViewItemClickListener listener) {
        this.mDataSet = mDataSet;

        this.mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // type 1 is a history entry
        View view;
        // Any type other than SearchHistory.ITEM_HISTORY falls back to the plain search layout.
        if (viewType == SearchHistory.ITEM_HISTORY) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_search_history, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_search, parent, false);
        }

        return new LocalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalViewHolder holder, int position) {
        SearchHistory item = mDataSet.get(position);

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
    public void replaceData(List<SearchHistory> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<SearchHistory> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
    }

    public void cleanData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the item's type through unchanged. onCreateViewHolder only tells ITEM_HISTORY
        // apart from everything else.
        return mDataSet.get(position).type;
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;

        private final TextView mSearchView;
        private final ImageView mSearchApplyView;

        private SearchHistory mItem;

        /**
         * Both layouts must contain search_view and search_apply, because listeners go on both
         * without a null check. Clicks are caught on these two views, not on the whole row.
         */
        public LocalViewHolder(final View view) {
            super(view);

            mView = view;
            mSearchView = (TextView) mView.findViewById(R.id.search_view);
            mSearchApplyView = (ImageView) mView.findViewById(R.id.search_apply);

            // Reads mItem when the click happens, so a recycled holder reports the entry most
            // recently bound.
            mSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mItem != null) {
                        mListener.onItemClick(mItem);
                    }
                }
            });

            mSearchApplyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && mItem != null) {
                        mListener.onItemClickApply(mItem);
                    }
                }
            });

        }

        public void populate(SearchHistory item) {

            this.mItem = item;

            mSearchView.setText(mItem.textSearch);
        }
    }

    public interface RecyclerViewItemClickListener {
        public void onItemClick(SearchHistory item);
        public void onItemClickApply(SearchHistory item);
    }

}
