/*
 * Shows carport package entries in a RecyclerView, with a single placeholder row when the list is
 * empty. Data comes in through setData, which replaces the list, or addListData, which appends to
 * it. getItemCount and getItemViewType both look only at the list size, so an empty list yields
 * one EMPTY_LAYOUT row and otherwise every row is NORMAL_LAYOUT. onCreateViewHolder stores the
 * freshly inflated view in mNormalView or mEmptyView before building the holder, and the holder
 * constructor compares its view with those fields to decide which child views to look up.
 * onBindViewHolder then fills either the package text and image or the placeholder text.
 */
package dorvoto.dorvoto_tinghuasuan.carport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.LongRentRepayActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CarportPackageListBean;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.MapUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class CarportPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CarportPackageListBean.DataBean> mValues;
    private View mNormalView;
    private View mEmptyView;

    /**
     * Keeps the given list object itself rather than a copy, so later addListData calls append
     * into the caller's list; a null argument leaves the current list unchanged.
     */
    public void setData(List<CarportPackageListBean.DataBean> mValues) {
        if (mValues == null) {
            return;
        }
        this.mValues = mValues;
    }

    /**
     * Appends to whichever list is current, either the one created in the constructor or the one
     * handed to setData; null input is ignored.
     */
    public void addListData(List<CarportPackageListBean.DataBean> mValues) {
        if (mValues == null) {
            return;
        }
        this.mValues.addAll(mValues);
    }
    /**
     * Row view types shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the
     * values only need to be distinct and used consistently by all three.
     */
    private static final int NORMAL_LAYOUT = 2;
    private static final int EMPTY_LAYOUT = 3;


    public CarportPackageAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below.
        RecyclerView.ViewHolder myViewHolder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                // The field must be assigned before the holder constructor runs, because
                // MyViewHolder recognises its layout by comparing its view with mNormalView.
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carport_package, parent, false);
                myViewHolder = new MyViewHolder(mNormalView);
                break;
            case EMPTY_LAYOUT:
                mEmptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
                myViewHolder = new MyViewHolder(mEmptyView);
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myHolder = ((MyViewHolder) holder);
        switch (getItemViewType(position)) {
            case NORMAL_LAYOUT:
                // Type 1 rows show labelled strings for the booking time and for the validity
                // range joined by a separator; other types show the raw booking time and the start
                // and end dates concatenated with nothing between them. Both branches read the
                // same TempBean and bind the same image, name, address and distance.
                if (mValues.get(position).getType()==1){
                    CarportPackageListBean.DataBean.TempBean tempBean = mValues.get(position).getTemp();
                    ImageUtil.loadImageNormal(mContext,tempBean.getPicture(), myHolder.ivShow);
                    myHolder.tvParkName.setText(tempBean.getParkName());
                    myHolder.tvAddress.setText(tempBean.getAddress());
                    // Distance text comes from the park's coordinates and the latitude and
                    // longitude stored through ShareUtil, with 0F passed as the fallback argument
                    // for each.
                    myHolder.tvDistance.setText(MapUtil.getDistance(tempBean.getLatitude(),tempBean.getLongitude()
                            ,ShareUtil.getFloat(ShareUtil.CURRENT_LAT,0F,mContext),ShareUtil.getFloat(ShareUtil.CURRENT_LON,0F,mContext)));
                    myHolder.tvTime.setText("预约时间:"+tempBean.getBookTime());
                    myHolder.tvDate.setText("有效时间:"+tempBean.getStartDate()+"至"+tempBean.getEndDate());

                }else {
                    CarportPackageListBean.DataBean .TempBean tempBean = mValues.get(position).getTemp();
                    ImageUtil.loadImageNormal(mContext,tempBean.getPicture(), myHolder.ivShow);
                    myHolder.tvParkName.setText(tempBean.getParkName());
                    myHolder.tvAddress.setText(tempBean.getAddress());
                    myHolder.tvDistance.setText(MapUtil.getDistance(tempBean.getLatitude(),tempBean.getLongitude()
                            ,ShareUtil.getFloat(ShareUtil.CURRENT_LAT,0F,mContext),ShareUtil.getFloat(ShareUtil.CURRENT_LON,0F,mContext)));
                    myHolder.tvTime.setText(tempBean.getBookTime());
                    myHolder.tvDate.setText(tempBean.getStartDate()+ tempBean.getEndDate() );
                }
                break;
            case EMPTY_LAYOUT:
                // Reached only for the single placeholder row shown while mValues is empty.
                myHolder.tvGoBuy.setText("暂无车位包");
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so that the placeholder can be displayed.
        if (mValues.size() == 0) {
            return 1;
        }
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is not consulted: the list is either empty, giving one placeholder row, or
        // every row is a normal one.
        if (mValues.size() == 0) {
            return EMPTY_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        private TextView tvParkName;
        private TextView tvAddress;
        private TextView tvDistance;
        private TextView tvTime;
        private TextView tvDate;
        private AppCompatImageView ivShow;
        private TextView tvCancel;
        private TextView tvType;
        private TextView tvGoBuy;

        public MyViewHolder(View view) {
            super(view);
            this.mView = view;
            // Reference comparison with the view onCreateViewHolder just stored decides which ids
            // to look up; the fields belonging to the other layout stay null.
            if (mView == mNormalView) {
                tvParkName = ((TextView) view.findViewById(R.id.tv_park_name));
                tvAddress = ((TextView) view.findViewById(R.id.tv_address));
                tvDistance = ((TextView) view.findViewById(R.id.tv_distance));
                ivShow = ((AppCompatImageView) view.findViewById(R.id.iv_show));
                tvTime = ((TextView) view.findViewById(R.id.tv_time));
                tvDate = ((TextView) view.findViewById(R.id.tv_date));
                tvCancel = ((TextView) view.findViewById(R.id.tv_cancel));
                tvCancel.setOnClickListener(this);
            } else if (mView == mEmptyView) {
                tvGoBuy = (TextView) view.findViewById(R.id.tv_info);
                tvGoBuy.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // Starts LongRentRepayActivity with no extras when the clicked view's id is tv_pay;
            // clicks from any other id do nothing.
            switch (v.getId()) {

                case R.id.tv_pay:
                    Intent intent = new Intent(mContext, LongRentRepayActivity.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
