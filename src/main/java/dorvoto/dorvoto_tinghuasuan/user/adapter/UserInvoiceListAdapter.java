/*
 * Shows a user's invoice application records in a RecyclerView, choosing one of four row layouts
 * per position: a pending-record row, a mailed-record row with courier details, a trailing footer
 * row, or a single empty-state row. getItemCount and getItemViewType both read the two flags set
 * through setHasFootView and setNoDataView, and getItemViewType also reads each record's status.
 * onCreateViewHolder stores each inflated layout in a field. MyViewHolder's constructor compares
 * its view against that field to decide which child views to look up, so inflating and
 * constructing must happen back to back. Callers load rows with setData or addListData and then
 * refresh the view themselves.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInvoiceRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票
 */

public class UserInvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Records backing the rows. It starts as an empty list so counting works before any data
     * arrives; after setData it is the caller's own list object.
     */
    private List<UserInvoiceRecordBean.DataBean.ThsInvoiceRecordsBean> mValues;

    /**
     * View type codes returned by getItemViewType. Records with status 0 get type 0 and any other
     * status gets type 1, while 3 and 4 are the footer and empty-state rows.
     */
    private static final int NORMAL_LAYOUT_0 = 0;       //未完成
    private static final int NORMAL_LAYOUT_1 = 1;       //已完成
    private static final int FOOT_LAYOUT = 3;
    private static final int NO_LAYOUT = 4;

    /**
     * Each flag adds one row to getItemCount. If both are set, only one extra row is counted, and
     * the no-data flag wins in getItemViewType.
     */
    private boolean hasFootView = false;
    private boolean noDataView = false;

    /**
     * Each holds the view most recently inflated for its type. MyViewHolder compares its item view
     * against these by reference, so only the newest inflation of each type is recognised.
     */
    private View mNormalView_0;
    private View mNormalView_1;
    private View mFootView;
    private View mNoView;

    public UserInvoiceListAdapter(Context context) {
        this.mContext = context;
        mValues = new ArrayList();
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the reference is swapped
     * without copying, so later changes to the caller's list show up here. Nothing notifies the
     * RecyclerView, so the caller must refresh it.
     */
    public void setData(List<UserInvoiceRecordBean.DataBean.ThsInvoiceRecordsBean> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }

    /**
     * Appends to whatever list is current, which after setData is the caller's list. Null input is
     * ignored and no change notification is sent.
     */
    public void addListData(List<UserInvoiceRecordBean.DataBean.ThsInvoiceRecordsBean> data) {
        if (data == null) {
            return;
        }
        this.mValues.addAll(data);

    }

    /**
     * Inflates the layout matching viewType without attaching it, stores it in that type's view
     * field, then wraps it in a MyViewHolder whose constructor reads that field to pick the child
     * views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        RecyclerView.ViewHolder vh = null;
        Log.i("jam", "onCreateViewHolder: " + viewType);
        switch (viewType) {
            case NORMAL_LAYOUT_0:
                mNormalView_0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_invoice_0, parent, false);
                holder = new MyViewHolder(mNormalView_0);
                vh = holder;
                break;
            case NORMAL_LAYOUT_1:
                mNormalView_1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_invoice_1, parent, false);
                holder = new MyViewHolder(mNormalView_1);
                vh = holder;
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                vh = holder;
                break;
            case NO_LAYOUT:
                mNoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data_img, parent, false);
                holder = new MyViewHolder(mNoView);
                vh = holder;
                break;
        }
        return vh;
    }

    /**
     * Recomputes the view type from the position rather than reading the holder, so the flags and
     * record status must not change between layout and bind. The footer type matches no case and
     * is left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NO_LAYOUT:
                MyViewHolder myViewHolder_no = ((MyViewHolder) holder);
                // Empty-state row: only the image and text views looked up for the no-data layout
                // are used here.
                myViewHolder_no.ivNo.setBackgroundResource(R.drawable.img_applyfor_none);
                myViewHolder_no.tvNo.setText("您当前没有申请记录");
                break;
            case NORMAL_LAYOUT_0:
                final UserInvoiceRecordBean.DataBean.ThsInvoiceRecordsBean record0 = mValues.get(position);
                MyViewHolder myViewHolder_0 = (MyViewHolder) holder;
                myViewHolder_0.tvState.setText("待处理");
                /**将分变元需要除以100,保留两位小数位*/
                DecimalFormat dcmFmt = new DecimalFormat("0.00");
                // For example, a money value of 1234 becomes 12.34 and 5 becomes 0.05, since the
                // pattern always prints two decimals.
                myViewHolder_0.tvMoney.setText(dcmFmt.format(Double.valueOf(record0.getMoney()) * .01) + "");
                myViewHolder_0.tvTime.setText(DateUtil.longToDate(record0.getCreatetime()));
                myViewHolder_0.tvAddressee.setText(record0.getName());
                myViewHolder_0.tvIphone.setText(record0.getMobile());
                myViewHolder_0.tvAddress.setText(record0.getAddress());
                break;
            case NORMAL_LAYOUT_1:
                // Mailed rows show the same fields as pending rows plus courier company, tracking
                // number and remark.
                final UserInvoiceRecordBean.DataBean.ThsInvoiceRecordsBean record1 = mValues.get(position);
                MyViewHolder myViewHolder_1 = (MyViewHolder) holder;
                myViewHolder_1.tvState.setText("已邮寄");
                DecimalFormat dcmFmt1 = new DecimalFormat("0.00");
                myViewHolder_1.tvMoney.setText(dcmFmt1.format(Double.valueOf(record1.getMoney()) * .01) + "");
                myViewHolder_1.tvTime.setText(DateUtil.longToDate(record1.getCreatetime()));
                myViewHolder_1.tvAddressee.setText(record1.getName());
                myViewHolder_1.tvIphone.setText(record1.getMobile());
                myViewHolder_1.tvAddress.setText(record1.getAddress());
                myViewHolder_1.tvExpress.setText(record1.getExpressCompany());
                myViewHolder_1.tvExpress_num.setText(record1.getExpressNumber());
                // A null or empty remark is shown as the placeholder 无, so a recycled row never
                // keeps an earlier record's remark.
                if (record1.getRemark() != null && !record1.getRemark().equals("")) {
                    myViewHolder_1.tvRemarks.setText(record1.getRemark());
                } else {
                    myViewHolder_1.tvRemarks.setText("无");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 records with the footer on give 11 rows, and an empty list with the
        // no-data flag on gives 1 row.
        int foot = (hasFootView || noDataView) ? 1 : 0;
        return mValues.size() + foot;
    }


    @Override
    public int getItemViewType(int position) {
        // With the no-data flag set, every position maps to the empty-state layout whatever the
        // list holds.
        if (noDataView) {       //无内容显示图片
            return NO_LAYOUT;
        }
        // The footer check comes before the record lookup because the last position, equal to
        // mValues.size(), has no record behind it.
        if (position == getItemCount() - 1 && hasFootView) { //最后一项为底部视图
            return FOOT_LAYOUT;
        }
        // Only status 0 selects the pending layout; every other status value, including unknown
        // ones, selects the mailed layout.
        if (mValues.get(position).getStatus() == 0) {
            return NORMAL_LAYOUT_0;
        } else {
            return NORMAL_LAYOUT_1;
        }
    }

    /**
     * Changes the row count at once; the caller has to notify the RecyclerView afterwards.
     */
    public void setHasFootView(boolean hasFootView) {

        this.hasFootView = hasFootView;
    }

    /**
     * Turning this on makes every row the empty-state row and adds one row to the count. No
     * refresh is triggered here.
     */
    public void setNoDataView(boolean noData) {
        this.noDataView = noData;
    }

    /**
     * Holder shared by all four row types. Fields that its layout does not contain stay null, so
     * binding must match the type it was created for.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        private TextView tvState, tvMoney, tvTime, tvAddressee, tvIphone, tvAddress, tvExpress, tvExpress_num, tvRemarks;

        private AppCompatImageView ivNo;
        private TextView tvNo;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            // A reference comparison with the view just stored by onCreateViewHolder decides which
            // set of child views to look up. Footer views match none and get no lookups.
            if (mView == mNormalView_0) {
                tvState = (TextView) itemView.findViewById(R.id.tv_state);
                tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvAddressee = (TextView) itemView.findViewById(R.id.tv_addressee);
                tvIphone = (TextView) itemView.findViewById(R.id.tv_iphone);
                tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            } else if (mView == mNormalView_1) {
                tvState = (TextView) itemView.findViewById(R.id.tv_state);
                tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvAddressee = (TextView) itemView.findViewById(R.id.tv_addressee);
                tvIphone = (TextView) itemView.findViewById(R.id.tv_iphone);
                tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
                tvExpress = (TextView) itemView.findViewById(R.id.tv_express);
                tvExpress_num = (TextView) itemView.findViewById(R.id.tv_express_num);
                tvRemarks = (TextView) itemView.findViewById(R.id.tv_remarks);
            } else if (mView == mNoView) {
                ivNo = (AppCompatImageView) itemView.findViewById(R.id.iv_no);
                tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            }
        }
    }
}
