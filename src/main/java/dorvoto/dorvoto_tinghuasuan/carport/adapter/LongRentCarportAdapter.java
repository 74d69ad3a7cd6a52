/*
 * Shows long-term rental carports in a RecyclerView, replacing the list with one placeholder row
 * when there is no data. setData replaces the list and addListData appends to it. getItemCount and
 * getItemViewType depend only on whether the list is empty. onCreateViewHolder records the
 * inflated view in mNormalView or mEmptyView, and the holder constructor matches against those
 * fields to find its child views. A click on a row's pay button opens LongRentRepayActivity with
 * that row's id.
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
import dorvoto.dorvoto_tinghuasuan.carport.entity.LongRentCarportBean;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class LongRentCarportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LongRentCarportBean.DataBean> mValues;
    private View mNormalView;
    private View mEmptyView;

    /**
     * Stores the caller's list directly, so a later addListData appends into that same object; a
     * null argument keeps the existing list.
     */
    public void setData(List<LongRentCarportBean.DataBean> mValues) {
        if (mValues == null) {
            return;
        }
        this.mValues = mValues;
    }

    /**
     * Null input is ignored; otherwise items are appended after the current ones.
     */
    public void addListData(List<LongRentCarportBean.DataBean> mValues) {
        if (mValues == null) {
            return;
        }
        this.mValues.addAll(mValues);
    }
    private static final int NORMAL_LAYOUT = 2;
    private static final int EMPTY_LAYOUT = 3;


    public LongRentCarportAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                // Assigned before the holder is built so that the constructor's reference
                // comparison recognises this view as a normal row.
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_long_rent_carport, parent, false);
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
        switch (getItemViewType(position)) {
            case NORMAL_LAYOUT:

                // Only normal rows reach this branch, and they exist only when mValues is
                // non-empty, so the position indexes a real item.
                LongRentCarportBean.DataBean dataBean = mValues.get(position);
                MyViewHolder myHolder = ((MyViewHolder) holder);
                myHolder.tvCarportName.setText(dataBean.getParkName());
                myHolder.tvAddress.setText(dataBean.getAddress());
                myHolder.tvCardType.setText(dataBean.getCardType());
                // Concatenating with an empty string turns the price into text before it is set.
                myHolder.tvMoney.setText(dataBean.getPrice()+"");
                ImageUtil.loadImageNormal(mContext,dataBean.getPicture(), myHolder.ivShow);
                break;
            case EMPTY_LAYOUT:
                ((MyViewHolder) holder).tvGoBuy.setText("暂无长租车位");
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (mValues.size() == 0) {
            return 1;
        }
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mValues.size() == 0) {
            return EMPTY_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        private TextView tvCarportName;
        private TextView tvAddress;
        private AppCompatImageView ivShow;
        private TextView tvCardType;
        private TextView tvMoney;
        private TextView tvRepay;
        private TextView tvGoBuy;

        public MyViewHolder(View view) {
            super(view);
            this.mView = view;
            // Which fields get looked up depends on which stored view this holder wraps; the other
            // layout's fields remain null.
            if (mView == mNormalView) {
                tvCarportName = ((TextView) view.findViewById(R.id.tv_carport_name));
                tvAddress = ((TextView) view.findViewById(R.id.tv_address));
                tvCardType = ((TextView) view.findViewById(R.id.tv_card_type));
                ivShow = ((AppCompatImageView) view.findViewById(R.id.iv_show));
                tvMoney = ((TextView) view.findViewById(R.id.tv_price));
                tvRepay = ((TextView) view.findViewById(R.id.tv_pay));
                tvRepay.setOnClickListener(this);
            } else if (mView == mEmptyView) {
                tvGoBuy = (TextView) view.findViewById(R.id.tv_info);
                tvGoBuy.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_pay:
                    // getAdapterPosition gives NO_POSITION when the holder no longer maps to an
                    // adapter item, for example while the row is being removed; the click is
                    // dropped instead of indexing mValues with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    Intent intent = new Intent(mContext, LongRentRepayActivity.class);
                    // The clicked row's id is passed under the key "id".
                    intent.putExtra("id", mValues.get(getAdapterPosition()).getId());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
