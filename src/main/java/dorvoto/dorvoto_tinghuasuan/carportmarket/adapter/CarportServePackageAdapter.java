/*
 * Backs a RecyclerView of service-package parks. Each data row shows the time range, the single
 * and monthly prices, the distance from the saved position, the park name, the free spaces and a
 * picture. A tap opens the detail screen with that row's bean. setHasFootView adds an optional "no
 * more data" row after the data. onCreateViewHolder stores each newly inflated data view in
 * mNormalView, so the MyViewHolder constructor can recognise it and bind child views only for data
 * rows. setData replaces the list and addListData appends to it. Neither one notifies the
 * RecyclerView, so the change shows only after the caller calls a notify method.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.CarportServePackageDetailActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:   服务套餐列表 adapter
 */
public class CarportServePackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;

    /**
     * Last inflated data-row view, kept only so the MyViewHolder constructor can compare its own
     * view against it by identity.
     */
    private View mNormalView;
    /**
     * When true, getItemCount reports one extra position for the footer, and getItemViewType maps
     * the last position to FOOT_LAYOUT.
     */
    private boolean hasFootView = false;
    private View mFootView;

    private Context mContext;
    private List<CarportServePackageListBean.CarMarketBean> mValues;

    public CarportServePackageAdapter(Context mContext) {
        this.mContext = mContext;
        mValues = new ArrayList<>();
    }

    public void setData(List<CarportServePackageListBean.CarMarketBean> dataBeanList) {
        // A null list is ignored and the current contents stay. A non-null list is kept by
        // reference, so later addListData calls append to the caller's own list.
        if (dataBeanList == null) return;
        this.mValues = dataBeanList;
    }

    public void addListData(List<CarportServePackageListBean.CarMarketBean> dataBeanList) {
        if (dataBeanList == null) return;
        this.mValues.addAll(dataBeanList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                // This must be assigned before the holder is built. The constructor's identity
                // check against mNormalView decides whether child views are looked up and the
                // click listener is attached.
                mNormalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_carport_serve_market, parent, false);
                viewHolder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                // The footer view never equals mNormalView, so its holder gets no child lookups
                // and no click listener.
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                viewHolder = new MyViewHolder(mFootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has no bean and binds nothing. For example, with 5 beans and a
        // footer, position 5 is skipped.
        if (getItemViewType(position) == NORMAL_LAYOUT) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            CarportServePackageListBean.CarMarketBean valueBean = mValues.get(position);

            // The time_range string takes the start time and end time as its two format arguments.
            myViewHolder.tvTime.setText(mContext.getString(R.string.time_range, valueBean.getStartTime(), valueBean.getEndTime()));
            myViewHolder.tvOncePrice.setText(valueBean.getTempPrice());
            myViewHolder.tvMonthPrice.setText(valueBean.getPrice());
            // The current position falls back to 0,0 when none is saved. CommonUtil.getDistance
            // turns the two coordinate pairs into the displayed text.
            myViewHolder.tvDistance.setText(CommonUtil.getDistance(
                    ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext),
                    ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext),
                    valueBean.getLatitude(),
                    valueBean.getLongitude()));
            myViewHolder.tvParkName.setText(valueBean.getName());
            // Concatenating with "" turns the free count into a String, so it is not taken as a
            // resource id.
            myViewHolder.tvUsableCarport.setText("" + valueBean.getEmpty());

            ImageUtil.loadImageNormal(mContext, valueBean.getPicture(), myViewHolder.ivShow);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 beans with the footer on gives 11 positions.
        return hasFootView ? mValues.size() + 1 : mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only when hasFootView is true. With 3
        // beans and a footer, position 3 is FOOT_LAYOUT and positions 0 to 2 are NORMAL_LAYOUT.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView ivShow;
        private TextView tvParkName;
        private TextView tvOncePrice;
        private TextView tvMonthPrice;
        private TextView tvUsableCarport;
        private TextView tvDistance;
        private TextView tvTime;

        public View mView;

        public MyViewHolder(View view) {
            super(view);
            mView = view;

            // Identity check: true only for a view inflated as a data row, since mNormalView is
            // set just before this constructor runs.
            if (mView == mNormalView) {
                ivShow = view.findViewById(R.id.iv_show);
                tvParkName = view.findViewById(R.id.tv_park_name);
                tvOncePrice = view.findViewById(R.id.tv_once_price);
                tvMonthPrice = view.findViewById(R.id.tv_month_price);
                tvUsableCarport = view.findViewById(R.id.tv_usable_carport);
                tvDistance = view.findViewById(R.id.tv_distance);
                tvTime = view.findViewById(R.id.tv_time);
                mView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the row was removed or the data changed before the next
            // layout. Returning early avoids calling mValues.get with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(mContext, CarportServePackageDetailActivity.class);
            // The bean is passed under "bean" through a Serializable cast. That cast requires
            // CarMarketBean to implement Serializable; otherwise it throws ClassCastException.
            intent.putExtra("bean", (Serializable) mValues.get(this.getAdapterPosition()));
            mContext.startActivity(intent);
        }
    }

    /**
     * This only changes the count and the view type of the last position. The footer appears or
     * disappears once the caller notifies the adapter.
     */
    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }
}
