/*
 * Backs a RecyclerView of released rental carport entries, with an optional trailing footer that
 * shows a "no published data" message. hasFootView adds one slot to getItemCount and makes
 * getItemViewType return the footer type for the last position. Normal rows are inflated, but
 * onBindViewHolder only fetches their entry and writes nothing to them. The footer's tv_info is
 * the only view this adapter fills.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserRentReleaseListBean;

import java.util.ArrayList;
import java.util.List;

public class UserRentCarportReleaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    //正常item布局
    private static final int NORMAL_LAYOUT = 2;
    //底部提示布局
    private static final int FOOT_LAYOUT = 3;
    /**
     * setData replaces this list and addListData appends to it, keeping the caller's list by
     * reference. A null argument is ignored.
     */
    private List<UserRentReleaseListBean.DataBean> mValues;
    //控制底部提示布局
    private boolean hasFootView = false;
    //底部提示布局view
    private View mFootView;
    /**
     * MyViewHolder compares its view against this reference to decide whether to look up tv_info.
     */
    private View mNormalView;

    public UserRentCarportReleaseAdapter(Context context) {
        this.mContext = context;
        mValues = new ArrayList<>();
    }

    public void setData(List<UserRentReleaseListBean.DataBean> items) {
        if (items == null) {
            return;
        }
        mValues = items;
    }

    public void addListData(List<UserRentReleaseListBean.DataBean> items) {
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
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_carport_release, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                // The footer uses item_no_data, the layout whose tv_info receives the message in
                // onBindViewHolder.
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NORMAL_LAYOUT:
                UserRentReleaseListBean.DataBean info = mValues.get(position);
                break;
            // The footer text is set again on each bind, so a reused footer holder always shows
            // the same message.
            case FOOT_LAYOUT:
                ((MyViewHolder) holder).tvState.setText("暂无发布数据");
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
        // With an empty list and the footer on, the count is 1 and position 0 is the footer, so
        // the message stands in for an empty list.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }

    public void setHasFootView(boolean hasFooterView) {
        this.hasFootView = hasFooterView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        private TextView tvState;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            // Any view other than the last-inflated normal row, which here means the footer, looks
            // up tv_info. Normal rows leave tvState null.
            if (mView != mNormalView) {
                tvState = (TextView) mView.findViewById(R.id.tv_info);
            }
        }

        @Override
        public void onClick(View view) {

        }
    }
}
