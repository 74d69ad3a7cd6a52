/*
 * Lists the user's income records with time, title and amount, plus one extra row that is either a
 * footer or an empty-state placeholder. getItemCount adds that row when hasFootView or noDataView
 * is set, and getItemViewType gives the placeholder type priority. onCreateViewHolder stores each
 * inflated view in a field, so the MyViewHolder constructor can choose which widgets to look up by
 * identity.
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
import dorvoto.dorvoto_tinghuasuan.user.entity.UserIncomeListBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName UserIncomeListAdapter
 * @Description 用户收入列表适配器
 */
public class UserIncomeListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    //适配器中的List<>是用来进行数据填充，一般都是实体类
    private List<UserIncomeListBean.DataBean> mValues;
    private View mNormalView;
    private View mFootView;
    /**
     * Holds the last inflated empty-state view; holders built for it get ivNo and tvNo.
     */
    private View mNoView;
    private static final int NORMAL_LAYOUT = 2;
    private static final int FOOT_LAYOUT = 3;
    private static final int NO_LAYOUT = 4;
    private boolean hasFootView = false;
    private boolean noDataView = false;

    public UserIncomeListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mValues = new ArrayList<>();
    }

    public void setData(List<UserIncomeListBean.DataBean> data) {
        if (data == null) {
            return;
        }
        this.mValues = data;
    }

    public void addListData(List<UserIncomeListBean.DataBean> addData) {
        if (addData == null) {
            return;
        }
        mValues.addAll(addData);
    }

    /**
     * Creates three view types. The field for each is assigned before the holder is constructed so
     * that the constructor's identity checks match.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType) {
            // 普通布局
            case NORMAL_LAYOUT:
                mNormalView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_income, parent, false);
                holder = new MyViewHolder(mNormalView);
                break;
            case FOOT_LAYOUT:
                mFootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
            case NO_LAYOUT:
                mNoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_data_img, parent, false);
                holder = new MyViewHolder(mNoView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position0) {
        int viewType = getItemViewType(position0);
        switch (viewType) {
            case NORMAL_LAYOUT:
                MyViewHolder holder = (MyViewHolder) holder0;
                UserIncomeListBean.DataBean dataBean = mValues.get(position0);
                String timeStr = DateUtil.stampToDate(dataBean.getTime());
                holder.tvTime.setText(timeStr);
                holder.tvTitle.setText(dataBean.getTitle());
                // Type 1 amounts are drawn in red_notice and every other type in
                // material_text_main. The text is the same in both branches, a space followed by
                // the amount. Setting the colour in both branches keeps a recycled row from
                // inheriting the previous record's colour.
                if (dataBean.getType() == 1) {
                    holder.tvMoney.setText(" " + dataBean.getMoney());
                    holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.red_notice));
                } else {
                    holder.tvMoney.setText(" " + dataBean.getMoney());
                    holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.material_text_main));
                }
                break;
            // The placeholder row gets the income image as its background and a fixed message, so
            // the shared no-data layout is shown with income-specific content.
            case NO_LAYOUT:
                MyViewHolder holder1 = (MyViewHolder) holder0;
                holder1.ivNo.setBackgroundResource(R.drawable.img_income_none);
                holder1.tvNo.setText("您当前没有收入");
                break;
            default:
                break;
        }
    }

    /**
     * A single extra row covers both flags. With an empty list and noDataView true the count is 1,
     * and with 10 records and hasFootView true it is 11.
     */
    @Override
    public int getItemCount() {
        int begin = hasFootView || noDataView ? 1 : 0;
        return mValues.size() + begin;
    }

    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
    }

    public void setNoDataView(boolean noDataView) {
        this.noDataView = noDataView;
    }

    @Override
    public int getItemViewType(int position) {
        // While noDataView is set, every position, data rows included, gets NO_LAYOUT, which is
        // why this check runs before the footer check.
        if (noDataView) {
            return NO_LAYOUT;
        }
        // 最后一个item设置为footerView
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        } else {
            return NORMAL_LAYOUT;
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        private TextView tvTime;
        private TextView tvMoney;
        private TextView tvTitle;
        private AppCompatImageView ivNo;
        private TextView tvNo;

        /**
         * A footer holder matches neither field and keeps every widget null; onBindViewHolder
         * never reads them, since its default branch ignores footers.
         */
        public MyViewHolder(View view) {
            super(view);
            mView = view;
            if (mView == mNormalView) {
                tvTime = (TextView)mView.findViewById(R.id.tv_time);
                tvMoney = (TextView)mView.findViewById(R.id.tv_money);
                tvTitle = (TextView)mView.findViewById(R.id.tv_title);
            } else if (mView == mNoView) {
                ivNo = (AppCompatImageView)mView.findViewById(R.id.iv_no);
                tvNo = (TextView)mView.findViewById(R.id.tv_no);
            }
        }
    }
}
