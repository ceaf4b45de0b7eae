/*
 * Shows each city's most recent log as a status row: its description, the log date, whether an
 * update was found, any exception text and the city image. The adapter owns its list, which starts
 * empty and is filled only through replaceData; that call swaps the contents and redraws every
 * row. populate resets a row to its blue, log-less state before applying the item's log, so a
 * recycled row keeps no old values. A log whose status is not success turns the row red.
 */
package br.com.dravovio.busbrazil.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.infrastructure.DateUtil;
import br.com.dravovio.busbrazil.model.api.CityApi;
import br.com.dravovio.busbrazil.model.api.LogApi;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CityStatusAdapter extends RecyclerView.Adapter<CityStatusAdapter.LocalViewHolder> {

    /**
     * Created here and refilled in place, so the items of lists passed to replaceData are copied
     * in and the lists themselves are never held.
     */
    private List<CityApi> mDataSet;

    public CityStatusAdapter() {
        mDataSet = new ArrayList<>();
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Every row uses the same layout, since getItemViewType is not overridden.
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_city_status, parent, false);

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
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mDescriptionView;
        private final TextView mDateView;
        private final TextView mHasUpdateView;
        private final ImageView mImageView;
        private CityApi mItem;
        private final TextView mExceptionView;
        private final LinearLayout mContainerView;

        public LocalViewHolder(View view) {
            super(view);
            mView = view;
            mContainerView = (LinearLayout) view.findViewById(R.id.container);
            mDescriptionView = (TextView) view.findViewById(R.id.city_description_view);
            mDateView = (TextView) view.findViewById(R.id.date_view);
            mHasUpdateView = (TextView) view.findViewById(R.id.has_update_view);
            mExceptionView = (TextView) view.findViewById(R.id.exception_view);
            mImageView = (ImageView) view.findViewById(R.id.city_image_view);

        }

        public void populate(CityApi item) {
            mItem = item;
            mDescriptionView.setText(item.description);
            // Blue is the default and is set on every bind, because a recycled row may have been
            // turned red for an earlier city.
            mContainerView.setBackgroundResource(R.color.blue_500);

            // Cleared and hidden first so a recycled row never shows a previous city's log. They
            // are set again only when the item has a log, the exception only when it is non-null.
            mDateView.setText(null);
            mHasUpdateView.setText(null);
            mExceptionView.setVisibility(View.GONE);

            // A city with no log shows only its description, the blue background and its image.
            LogApi log = item.log;
            if (null != log) {
                mDateView.setText(DateUtil.formatDate(log.timestamp));
                // mItem.log is the same object as log, since mItem was set to item above.
                if (mItem.log.isHasUpdate()) {
                    mHasUpdateView.setText(R.string.has_update);
                } else {
                    mHasUpdateView.setText(R.string.has_no_update);
                }

                // Calling equals on the constant means a null status also counts as not success
                // and turns the row red.
                if (!LogApi.STATUS_SUCCESS.equals(mItem.log.status)) {
                    //Status Error
                    mContainerView.setBackgroundResource(R.color.red_500);
                }

                String exception = mItem.log.exception;
                if (null != exception) {
                    mExceptionView.setText(exception);
                    mExceptionView.setVisibility(View.VISIBLE);
                }

            }


            // The image is loaded for every city, with or without a log.
            Glide.with(mView.getContext())
                    .load(item.image)
                    .into(mImageView);
        }

    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(CityApi item);
    }
}
