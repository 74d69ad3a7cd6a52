/*
 * Shows payment records in a RecyclerView, each row holding an image, park name, pay date and
 * price, with an optional no-more-data footer as the last row. hasFootView drives both
 * getItemCount and getItemViewType, so when the footer is on it always sits at position
 * mValues.size(). onCreateViewHolder inflates the layout for the type. MyViewHolder looks up row
 * fields only when its view is the one just inflated as a normal row.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserPayRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class UserPayRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    //正常item布局
    private static final int NORMAL_LAYOUT = 2;
    //底部提示布局
    private static final int FOOT_LAYOUT = 3;
    /**
     * setData replaces this list and addListData appends to it. With the footer on, the item count
     * is its size plus one.
     */
    private List<UserPayRecordBean.PaymentOrdersBean> mValues;
    //控制底部提示布局
    private boolean hasFootView = false;
    //底部提示布局view
    private View mFootView;
    /**
     * MyViewHolder compares its view against this reference to decide whether to look up row
     * fields.
     */
    private View mNormalView;

    public UserPayRecordAdapter(Context context) {
        this.mContext = context;
        mValues = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, and a null argument is ignored. The RecyclerView is
     * not notified here.
     */
    public void setData(List<UserPayRecordBean.PaymentOrdersBean> items) {
        if (items == null) {
            return;
        }
        mValues = items;
    }

    public void addListData(List<UserPayRecordBean.PaymentOrdersBean> items) {
        if (items == null) {
            return;
        }
        mValues.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType) {
            case NORMAL_LAYOUT:
                // mNormalView must be assigned before the holder is constructed, because the
                // constructor checks it by reference.
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_pay_record, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only normal rows read mValues, and they never reach the footer position. The footer has
        // no bind step and keeps its inflated text.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NORMAL_LAYOUT:
                UserPayRecordBean.PaymentOrdersBean record = mValues.get(position);
                // ImageUtil loads the record's picture into ivShow, then the text fields are
                // filled straight from the bean getters.
                ImageUtil.loadImageNormal(mContext, record.getPicture(), ((MyViewHolder) holder).ivShow);
                ((MyViewHolder) holder).tvParkName.setText(record.getParkName());
                ((MyViewHolder) holder).tvTime.setText(record.getPayDate());
                ((MyViewHolder) holder).tvMoney.setText(record.getPrice());
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (!hasFootView) {
            return mValues.size();
        } else {
            return mValues.size() + 1;
        }
    }

    /**
     * 获取item类型
     */
    @Override
    public int getItemViewType(int position) {
        // With 5 records and the footer on, the count is 6 and position 5 is the footer. With the
        // footer off, position 4 stays a normal row.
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
        public View mView;
        private AppCompatImageView ivShow;
        private TextView tvParkName, tvMoney, tvTime;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            // Footer holders skip these lookups, so their row fields stay null.
            if (mView == mNormalView) {
                ivShow = (AppCompatImageView) mView.findViewById(R.id.iv_show);
                tvParkName = (TextView) mView.findViewById(R.id.tv_park_name);
                tvMoney = (TextView) mView.findViewById(R.id.tv_money);
                tvTime = (TextView) mView.findViewById(R.id.tv_time);
            }
        }

    }
}
