/*
 * Lists a coupon's park names, given as plain strings, with an optional trailing footer row. The
 * row count and view types come from the list size and hasFootView. Each freshly inflated view is
 * saved in a field so the holder constructor can recognise name rows by identity. Row taps are
 * reported by position to the OnItemClickListener, which is attached during binding.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName UserCouponParkingListAdapter
 * @Description 优惠券适用车场列表
 */
public class UserCouponParkingListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    //适配器中的List<>是用来进行数据填充，一般都是实体类
    private List<String> mValues;
    private View mNormalView;
    private View mFootView;
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private boolean hasFootView = false;

    //添加监听器
    private OnItemClickListener mOnItemClickListener;

    public UserCouponParkingListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    //设置点击事件的回调
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the caller's list by reference and ignores null. The adapter is not notified here.
     */
    public void setData(List<String> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType) {
            // 普通布局
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_coupon_parking_list, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_coupon_parking_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }
        return holder;
    }

    /**
     * The click listener is attached on every bind, including the footer, and only when
     * mOnItemClickListener is already set. Rows bound before setOnItemClickListener is called get
     * no listener until they are bound again. Each listener reports the position captured at bind
     * time, so the footer reports a position equal to the list size.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NORMAL_LAYOUT:
                String parkName = mValues.get(position);
                MyViewHolder holder = (MyViewHolder) holder0;
                holder.tv_park_name.setText(parkName);
                break;
            default:
                break;
        }

        if (mOnItemClickListener != null) {
            holder0.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int begin = hasFootView ? 1 : 0;
        return mValues.size() + begin;
    }

    /**
     * Adds one extra row for the footer: three park names with hasFootView true give 4 rows, and
     * the last one has type FOOT_LAYOUT.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        private TextView tv_park_name;

        /**
         * tv_park_name is looked up only when the view is the one just stored in mNormalView, so
         * footer holders leave it null.
         */
        public MyViewHolder(View view) {
            super(view);
            mView = view;
            if (mView == mNormalView) {
                tv_park_name = (TextView)mView.findViewById(R.id.tv_park_name);
            }
        }
    }
}
