/*
 * Shows a bill list in a RecyclerView with an optional "no more data" footer as the last row.
 * getItemCount adds one for the footer when setHasFootView(true) was called, getItemViewType marks
 * that last position, and onCreateViewHolder inflates the matching layout. Neither the data
 * setters nor setHasFootView notify the view, so the caller must refresh it after calling them.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserBillListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private Context mContext;
    private View mFootView;
    private View mNormalView;
    private boolean hasFootView = false;
    /**
     * setData replaces this with the given list itself, which addListData then appends to.
     */
    private List<UserBillListBean.RowsBean> mValues;

    public UserBillAdapter(Context context) {
        this.mContext = context;
        mValues = new ArrayList<>();
    }

    public void setData(List<UserBillListBean.RowsBean> values) {
        if (values == null) return;
        mValues = values;
    }

    public void addListData(List<UserBillListBean.RowsBean> feeList) {
        if (feeList == null) return;
        mValues.addAll(feeList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mViewHolder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                // The inflated view is stored in mNormalView before the holder is built, because
                // MyViewHolder compares against that field to decide whether to look up the text
                // views.
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_bill, parent, false);
                mViewHolder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                mViewHolder = new MyViewHolder(mFootView);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have no text views and are skipped. Normal positions index mValues directly,
        // since the footer comes after all bill rows.
        if (getItemViewType(position) == NORMAL_LAYOUT) {
            String description = mValues.get(position).getDescription();
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.tvName.setText(description);
            // Descriptions starting with either of these two prefixes get the accent color on the
            // amount; all others get the primary color.
            if (description.startsWith("充值") || description.startsWith("退款")) {
                mHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                mHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
            mHolder.tvMoney.setText("" + mValues.get(position).getValue());
            mHolder.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(mValues.get(position).getDate().getTime())));
        }
    }

    @Override
    public int getItemCount() {
        int footer = hasFootView ? 1 : 0;
        return mValues.size() + footer;     //再加上底部的一个，即FootView。
    }


    @Override
    public int getItemViewType(int position) {
        // With the footer on and two bills the count is 3, so position 2 is the footer and
        // positions 0 and 1 are bills.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    public void setHasFootView(boolean hasFooterView) {
        this.hasFootView = hasFooterView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvMoney;

        public View mView;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            // Footer holders fail this identity test and keep null text fields, which is why
            // binding touches those fields only for normal rows.
            if (mView == mNormalView) {
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvMoney = (TextView) view.findViewById(R.id.tv_money);
                tvTime = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }
}
