/*
 * Lists the user's orders in a RecyclerView, one row per record, plus a footer row at the end when
 * setHasFootView(true) has been called. Each row shows the parking expense with a 元 suffix, the
 * subject, the update time as returned, and a status label chosen from the order status code.
 * onCreateViewHolder stores the inflated record view so MyViewHolder can recognise it and look up
 * its text views.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserOrderListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表
 */

public class UserOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Starts empty. setData swaps in the caller's list and addListData appends to the current one;
     * neither notifies the RecyclerView.
     */
    private List<UserOrderListBean.DataBean> mValues;

    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;

    private boolean hasFootView = false;

    private View mNormalView;
    private View mFootView;

    public UserOrderListAdapter(Context context) {
        this.mContext = context;
        mValues=new ArrayList();
    }

    /**
     * Null input is ignored, leaving the current rows in place.
     */
    public void setData(List<UserOrderListBean.DataBean> data){
        if(data == null){
            return;
        }
        this.mValues = data;
    }

    public void addListData(List<UserOrderListBean.DataBean> data) {
        if(data == null){
            return;
        }
        this.mValues.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        RecyclerView.ViewHolder vh = null;
        switch(viewType) {
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_order, parent, false);
                holder = new MyViewHolder(mNormalView);
                vh = holder;
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                vh = holder;
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case NORMAL_LAYOUT:
                UserOrderListBean.DataBean dataBean = mValues.get(position);
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // The expense is concatenated as returned, so 12.5 becomes 12.5元; no rounding or
                // unit conversion is applied.
                myViewHolder.tvPrice.setText(dataBean.getParkExpense()+"元");
                myViewHolder.tvName.setText(dataBean.getSubject());
                // Unlike the other adapters' time fields, this value is shown directly without
                // DateUtil formatting.
                myViewHolder.tvTime.setText(dataBean.getUpdatetime());
                int orderStatus = dataBean.getOrderStatus();
                // Codes 0, 1 and 2 map to 待付款, 已支付 and 已取消. Any other value leaves the label
                // untouched, so a recycled row keeps its previous text.
                if(orderStatus==0){
                    myViewHolder.tvState.setText("待付款");
                }else if(orderStatus==1){
                    myViewHolder.tvState.setText("已支付");
                }else if(orderStatus==2) {
                    myViewHolder.tvState.setText("已取消");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 orders with the footer on give 4 rows: positions 0 to 2 are orders and 3
        // is the footer.
        int foot = hasFootView ? 1 : 0;
        return mValues.size()+foot;
    }


    @Override
    public int getItemViewType(int position) {
        // Checked first since the footer position has no record in mValues.
        if (position == getItemCount()-1 && hasFootView) { //最后一项为底部视图
            return FOOT_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    public void setHasFootView(boolean hasFootView) {

        this.hasFootView = hasFootView;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        private TextView tvTime,tvName,tvState,tvPrice;

        /**
         * Only the record layout has text views to find. Footer holders leave them null, and
         * binding skips the footer type.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            if(mView == mNormalView){
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvState = (TextView) itemView.findViewById(R.id.tv_state);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
