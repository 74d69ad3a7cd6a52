/*
 * Shows a set of parking fee rules in a RecyclerView, one row per entry of the bean's list plus an
 * optional footer row at the end. setData stores the bean and its view type, and that single type
 * picks the layout for every data row, so all rows of one list share one layout.
 * onCreateViewHolder inflates the layout for a type and keeps the inflated view in a field before
 * it builds the holder. The holder's constructor compares its view against those fields to decide
 * which widget ids to look up. onBindViewHolder then fills only that layout's widgets from the
 * list entry at the same position.
 */
package dorvoto.dorvoto_tinghuasuan.charging.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.util.DecimalFormatUtils;

/**
 *
 * 停车规则
 *
 */
public class ParkDetailsRulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * When true, getItemCount adds one extra row after the data and getItemViewType reports that
     * row as FOOT_LAYOUT; it changes only through setHasFootView.
     */
    private boolean hasFootView = false;
    /**
     * View type ids returned by getItemViewType; FOOT_LAYOUT is also the fallback for bean types
     * that match no data layout.
     */
    private static final int NORMAL_LAYOUT1 = 1;
    private static final int NORMAL_LAYOUT2 = 2;
    private static final int NORMAL_LAYOUT3 = 3;
    private static final int NORMAL_LAYOUT4 = 4;
    private static final int FOOT_LAYOUT = 5;
    private View mFootView;
    /**
     * Each holds the most recently inflated view of its type and serves MyViewHolder only as an
     * identity marker, so it must be assigned before the matching constructor call.
     */
    private View mNormalView1;
    private View mNormalView2;
    private View mNormalView3;
    private View mNormalView4;
    /**
     * Stays null until setData receives a non-null bean; getItemCount reads it, so setData must
     * come before the list asks for its size.
     */
    private ParkRulesBean.DataBean mValues;
    /**
     * Copied from the bean: 5, 4, 2 and 3 select NORMAL_LAYOUT4, 3, 2 and 1, while 1 or any other
     * value selects FOOT_LAYOUT.
     */
    private int type = 1;

    public ParkDetailsRulesAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    //设置数据
    public void setData(ParkRulesBean.DataBean mValues) {
        // A null bean is ignored and the previous data and type stay in place; nothing here
        // notifies the adapter, so the caller must refresh the list.
        if (mValues == null) {
            return;
        }

        this.type = mValues.getViewType();
        this.mValues = mValues;
    }

    /**
     * 返回布局
     * @param parent    父布局
     * @param viewType  类型
     * @return  RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns these five ids, so one case always matches.
        switch (viewType) {
            case NORMAL_LAYOUT1:
                // The field is set before the holder is built because MyViewHolder's constructor
                // picks its findViewById lookups by comparing its view with this field.
                mNormalView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_details_rules_1, parent, false);
                holder = new MyViewHolder(mNormalView1);
                break;

            case NORMAL_LAYOUT2:
                mNormalView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_details_rules_2, parent, false);
                holder = new MyViewHolder(mNormalView2);
                break;

            case NORMAL_LAYOUT3:
                mNormalView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_details_rules_3, parent, false);
                holder = new MyViewHolder(mNormalView3);
                break;

            case NORMAL_LAYOUT4:
                mNormalView4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_details_rules_4, parent, false);
                holder = new MyViewHolder(mNormalView4);
                break;

            case FOOT_LAYOUT:
                // The footer view matches none of MyViewHolder's identity checks, so its holder
                // finds no widgets and nothing is bound to it.
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_rules_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }

        return holder;
    }

    /**
     * 绑定数据
     * @param holder    MyViewHolder
     * @param position  当前position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // FOOT_LAYOUT has no case, so footer rows, and every row when the type is 1 or unknown,
        // stay as inflated.
        switch (getItemViewType(position)) {
            case NORMAL_LAYOUT1:
                // Data rows index the list directly by adapter position; this holds because the
                // footer, if any, comes after every data row.
                ParkRulesBean.ListData data1 = (ParkRulesBean.ListData) mValues.getList().get(position);
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.tv_day.setText(data1.getDay());
                holder1.tv_firstDayUnit.setText(data1.getFirstDayUnit());
                holder1.tv_firstDayUnitPrice.setText(data1.getFirstDayUnitPrice());
                holder1.tv_dayUnitPrice.setText(data1.getDayUnitPrice());
                holder1.tv_dayMax.setText(data1.getDayMax());
                holder1.tv_night.setText(data1.getNight());
                holder1.tv_firstNightUnit.setText(data1.getFirstNightUnit());
                holder1.tv_firstNightUnitPrice.setText(data1.getFirstNightUnitPrice());
                holder1.tv_nightUnitPrice.setText(data1.getNightUnitPrice());
                holder1.tv_nightMax.setText(data1.getNightMax());
                break;

            case NORMAL_LAYOUT2:
                ParkRulesBean.ListData data2 = (ParkRulesBean.ListData) mValues.getList().get(position);
                MyViewHolder holder2 = (MyViewHolder) holder;
                holder2.tv_firstDayUnit2.setText(data2.getFirstDayUnit());
                holder2.tv_firstDayUnitPrice2.setText(data2.getFirstDayUnitPrice());
                holder2.tv_dayUnitPrice2.setText(data2.getDayUnitPrice());
                break;

            case NORMAL_LAYOUT3:
                ParkRulesBean.ListData data3 = (ParkRulesBean.ListData) mValues.getList().get(position);
                MyViewHolder holder3 = (MyViewHolder) holder;
                holder3.tv_dayUnitPrice3.setText(data3.getDayUnitPrice());
                break;

            case NORMAL_LAYOUT4:
                ParkRulesBean.ListData data4 = (ParkRulesBean.ListData) mValues.getList().get(position);
                MyViewHolder holder4 = (MyViewHolder) holder;
                // The time gets the 小时 suffix; the price is parsed as a double, passed through
                // DecimalFormatUtils.m2 and given the 元 suffix, so a non-numeric price throws
                // NumberFormatException here.
                holder4.tv_unitTime.setText(data4.getUnitTime()+"小时");
                holder4.tv_unitPrice.setText(new DecimalFormatUtils().m2(Double.parseDouble(data4.getUnitPrice()))+"元");
                // Only the first row shows the title block; the else branch matters because a
                // recycled holder from position 0 would otherwise keep it visible.
                if (position == 0) {
                    holder4.ll_title.setVisibility(View.VISIBLE);
                } else {
                    holder4.ll_title.setVisibility(View.GONE);
                }
                // The remark appears only under the last data row, prefixed with 备注：, when it is
                // neither null nor empty; with 3 entries it is shown at position 2 and hidden at 0
                // and 1.
                if (position == mValues.getList().size() - 1) {
                    if (!"".equals(mValues.getRemark()) && mValues.getRemark() != null) {
                        holder4.tv_remarks.setText("备注："+mValues.getRemark());
                        holder4.tv_remarks.setVisibility(View.VISIBLE);
                    } else {
                        holder4.tv_remarks.setVisibility(View.GONE);
                    }
                } else {
                    // Hidden on every other row so that a recycled last-row holder does not carry
                    // the remark to another position.
                    holder4.tv_remarks.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 获取数据总数量
     * @return 总数量
     */
    @Override
    public int getItemCount() {
        // Example: 4 list entries with the footer on give 5 rows, positions 0 to 4.
        int begin = hasFootView ? 1 : 0;
        return mValues.getList().size() + begin;
    }

    /**
     * 根据position返回不同的类型
     * @param position 当前位置
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        // With the footer on, the position equal to the list size is always the footer, whatever
        // the type; 4 entries put it at position 4.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        }

        // All data rows share the one type taken from the bean, so the position plays no further
        // part.
        if (type == 5) {
            return NORMAL_LAYOUT4;
        } else if (type == 4) {
            return NORMAL_LAYOUT3;
        } else if (type == 2) {
            return NORMAL_LAYOUT2;
        } else if (type == 3) {
            return NORMAL_LAYOUT1;
        } else if (type == 1) {
            // Type 1 and unmatched types draw every row with the no-more-data layout.
            return FOOT_LAYOUT;
        } else {
            return FOOT_LAYOUT;
        }
    }

    /**
     * 设置脚布局
     * @param hasFootView
     */
    public void setHasFootView(boolean hasFootView) {
        // Does not notify the adapter; the row count changes on screen only after the list is
        // refreshed.
        this.hasFootView = hasFootView;
    }

    /**
     * 获取控件id
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        private TextView tv_day;
        private TextView tv_firstDayUnit;
        private TextView tv_firstDayUnitPrice;
        private TextView tv_dayUnitPrice;
        private TextView tv_dayMax;
        private TextView tv_night;
        private TextView tv_firstNightUnit;
        private TextView tv_firstNightUnitPrice;
        private TextView tv_nightUnitPrice;
        private TextView tv_nightMax;
        TextView tv_firstDayUnit2;
        TextView tv_firstDayUnitPrice2;
        TextView tv_dayUnitPrice2;
        TextView tv_dayUnitPrice3;
        //4
        private TextView tv_time;
        private TextView tv_charge;
        private TextView tv_remarks;
        private LinearLayout ll_title;
        private LinearLayout ll_back;
        private TextView tv_unitPrice;
        private TextView tv_unitTime;

        public MyViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            // Reference comparison with the fields set in onCreateViewHolder picks the layout; the
            // footer view matches no branch.
            if(mView == mNormalView4) {
                ll_back = (LinearLayout) mView.findViewById(R.id.ll_back);
                ll_title = (LinearLayout) mView.findViewById(R.id.ll_title);
                tv_remarks = (TextView) mView.findViewById(R.id.tv_remarks);
                tv_time = (TextView) mView.findViewById(R.id.tv_time4);
                tv_charge = (TextView) mView.findViewById(R.id.tv_charge4);
                tv_unitTime = (TextView) mView.findViewById(R.id.tv_unitTime);
                tv_unitPrice = (TextView) mView.findViewById(R.id.tv_unitPrice);
            } else if(mView == mNormalView3) {
                tv_remarks = (TextView) mView.findViewById(R.id.tv_remarks3);
                // Layout 3 stores its price widget in its own field, separate from layout 1's
                // tv_dayUnitPrice, even though both are found by the same id.
                tv_dayUnitPrice3 = (TextView) mView.findViewById(R.id.tv_dayUnitPrice);
            } else if(mView == mNormalView2) {
                tv_firstDayUnit2 = (TextView) mView.findViewById(R.id.tv_firstDayUnit2);
                tv_firstDayUnitPrice2 = (TextView) mView.findViewById(R.id.tv_firstDayUnitPrice2);
                tv_dayUnitPrice2 = (TextView) mView.findViewById(R.id.tv_dayUnitPrice2);
            } else if(mView == mNormalView1) {
                tv_day = (TextView) mView.findViewById(R.id.tv_day);
                tv_firstDayUnit = (TextView) mView.findViewById(R.id.tv_firstDayUnit);
                tv_firstDayUnitPrice = (TextView) mView.findViewById(R.id.tv_firstDayUnitPrice);
                tv_dayUnitPrice = (TextView) mView.findViewById(R.id.tv_dayUnitPrice);
                tv_dayMax = (TextView) mView.findViewById(R.id.tv_dayMax);
                tv_night = (TextView) mView.findViewById(R.id.tv_night);
                tv_firstNightUnit = (TextView) mView.findViewById(R.id.tv_firstNightUnit);
                tv_firstNightUnitPrice = (TextView) mView.findViewById(R.id.tv_firstNightUnitPrice);
                tv_nightUnitPrice = (TextView) mView.findViewById(R.id.tv_nightUnitPrice);
                tv_nightMax = (TextView) mView.findViewById(R.id.tv_nightMax);
            }
        }
    }
}
