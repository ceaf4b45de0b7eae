/*
 * Shows a list of cities in a RecyclerView, followed by one extra row that opens the voting
 * screen. replaceData copies the new cities into the held list and appends an empty CityApi as a
 * sentinel. getItemViewType gives the last position the vote layout, and populate fills only rows
 * whose item has an id. Taps on city rows go to the supplied listener, while the vote row's button
 * starts VoteActivity directly.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.view.vote.VoteActivity;
import br.com.dravovio.busbrazil.model.api.CityApi;

import com.bumptech.glide.Glide;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.LocalViewHolder> {

    /**
     * View-type codes returned by getItemViewType and read by onCreateViewHolder to choose between
     * the city layout and the vote layout.
     */
    private final static int ITEM = 1;
    private final static int ITEM_BOTTOM = 2;

    /**
     * The caller's list is kept rather than copied, so replaceData clears and refills that same
     * list object.
     */
    private List<CityApi> mDataSet;
    private RecyclerViewItemClickListener mListener;

    public CityAdapter(List<CityApi> dataSet, RecyclerViewItemClickListener listener) {
        mDataSet = dataSet;
        mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Any type other than ITEM, which in practice is ITEM_BOTTOM, gets the vote layout.
        if (ITEM == viewType) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_city, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_city_vote, parent, false);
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

    public void replaceData(List<CityApi> items) {
        setList(items);
        notifyDataSetChanged();
    }

    private void setList(List<CityApi> items) {
        mDataSet.clear();
        mDataSet.addAll(items);
        // Sentinel for the vote row: it has no id, so populate leaves its views untouched, and as
        // the last element it takes ITEM_BOTTOM. With 3 cities the list holds 4 entries and
        // position 3 is the vote row.
        mDataSet.add(new CityApi());
    }

    @Override
    public int getItemViewType(int position) {
        // The last position always counts as the vote row, whether or not a sentinel was appended;
        // an empty list has no positions to match.
        if (mDataSet.size() - 1 == position) {
            return ITEM_BOTTOM;
        }
        return ITEM;
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mDescriptionView;
        private final TextView mStateView;
        private final ImageView mImageView;
        private CityApi mItem;
        private final Button mButtonView;

        public LocalViewHolder(View view) {
            super(view);
            mView = view;
            mDescriptionView = (TextView) view.findViewById(R.id.city_description_view);
            mStateView = (TextView) view.findViewById(R.id.city_state_view);
            mImageView = (ImageView) view.findViewById(R.id.city_image_view);
            mButtonView = (Button) view.findViewById(R.id.button_vote_view);
            // Only the vote layout contains this button, so its presence decides which click
            // handler the row gets.
            if (null != mButtonView) {
                mButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VoteActivity.navigate(view.getContext());
                    }
                });
            } else {
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both checks keep a tap with no listener, or before the first bind, from
                        // doing anything.
                        if (null != mListener) {
                            if (null != mItem) {
                                mListener.onItemClick(mItem);
                            }
                        }
                    }
                });
            }
        }

        public void populate(CityApi item) {
            mItem = item;
            // The sentinel has a null id, so the vote row's views keep what its layout defines.
            if (null != item.id) {
                mDescriptionView.setText(item.description);
                mStateView.setText(item.uf);

                Glide.with(mView.getContext())
                        .load(item.image)
                        .into(mImageView);
            }
        }

    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(CityApi item);
    }
}
