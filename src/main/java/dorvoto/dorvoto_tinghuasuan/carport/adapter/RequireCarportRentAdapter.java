/*
 * Shows requests for carport rentals in a RecyclerView, with an optional "no more data" footer as
 * the last row. setData replaces the list and addListData appends to it. setHasFootView decides
 * whether getItemCount adds the footer row, and getItemViewType marks only that last position as
 * the footer. Tapping an item row opens RequireCarportRentDetailActivity with that item's id.
 */
package dorvoto.dorvoto_tinghuasuan.carport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.RequireCarportRentDetailActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.RequireCarportRentListBean;

import java.util.ArrayList;
import java.util.List;

public class RequireCarportRentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RequireCarportRentListBean.AskRentListData> mValues;
    private View mNormalView;
    private View mFootView;
    /**
     * When true, getItemCount adds one footer row after the data.
     */
    private boolean hasFootView = false;

    /**
     * Changes only the flag; the row count follows it the next time the RecyclerView asks
     * getItemCount.
     */
    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }

    /**
     * Keeps the caller's list itself, so addListData later appends into it; null leaves the
     * current list.
     */
    public void setData(List<RequireCarportRentListBean.AskRentListData> mValues) {
        if (mValues == null) {
            return;
        }
        this.mValues = mValues;
    }

    public void addListData(List<RequireCarportRentListBean.AskRentListData> mValues) {
        if (mValues == null) {
            return;
        }
        this.mValues.addAll(mValues);
    }

    /**
     * View types shared by getItemViewType and onCreateViewHolder.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;


    public RequireCarportRentAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_require_carport_rent, parent, false);
                myViewHolder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                // A footer view never equals mNormalView, so its holder looks up no child views
                // and gets no click listener.
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                myViewHolder = new MyViewHolder(mFootView);
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = ((MyViewHolder) holder);
        // Footer rows bind nothing.
        if (getItemViewType(position) == NORMAL_LAYOUT) {
            RequireCarportRentListBean.AskRentListData askRentListData = mValues.get(position);
            myHolder.tvParkName.setText(askRentListData.getParkName());
            myHolder.tvAddress.setText(askRentListData.getAddress());
            myHolder.tvTime.setText(askRentListData.getPublishTime());
            myHolder.tvPrice.setText(askRentListData.getPrice()+"元");
        }

    }

    @Override
    public int getItemCount() {
        // With 10 items and the footer on there are 11 rows: positions 0 to 9 are items and
        // position 10 is the footer.
        int count = hasFootView ? 1 : 0;
        return mValues.size() + count;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer flag off, the last position is an ordinary item row.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        private TextView tvParkName;
        private TextView tvAddress;
        private TextView tvTime;
        private TextView tvPrice;
        public MyViewHolder(View view) {
            super(view);
            this.mView = view;
            // Only item rows become clickable; the footer holder skips this block.
            if (mView == mNormalView) {
                tvParkName = ((TextView) view.findViewById(R.id.tv_park_name));
                tvAddress = ((TextView) view.findViewById(R.id.tv_address));
                tvTime = ((TextView) view.findViewById(R.id.tv_time));
                tvPrice = ((TextView) view.findViewById(R.id.tv_price));
                mView.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder no longer maps to an item, so the click is ignored
            // instead of indexing mValues with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(mContext, RequireCarportRentDetailActivity.class);
            // The id is passed under the key "ID".
            intent.putExtra("ID",mValues.get(position).getId());
            mContext.startActivity(intent);
        }
    }
}
