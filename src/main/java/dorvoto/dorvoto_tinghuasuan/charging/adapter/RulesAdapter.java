/*
 * Lists parking fee rules in a RecyclerView, one row per entry of the bean's list plus an optional
 * footer row at the end. setData records the bean and its view type, which fixes a single layout
 * for every data row. onCreateViewHolder inflates that layout and stores the view in a field
 * first, so that MyViewHolder's constructor can pick its widget lookups by comparing against it.
 * onBindViewHolder fills the widgets from the list entry at the same position. In the hourly
 * layout, the first entry is drawn without units in its own colour, and the last entry may carry
 * the remark.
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

public class RulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used in onBindViewHolder to resolve the text colours of the hourly layout.
     */
    private Context mContext;
    /**
     * When true, one extra row follows the data and getItemViewType reports it as FOOT_LAYOUT; set
     * only by setHasFootView.
     */
    private boolean hasFootView = false;
    private static final int NORMAL_LAYOUT1 = 1;
    private static final int NORMAL_LAYOUT2 = 2;
    private static final int NORMAL_LAYOUT3 = 3;
    private static final int NORMAL_LAYOUT4 = 4;
    private static final int FOOT_LAYOUT = 5;
    private View mFootView;
    /**
     * Each holds the latest inflated view of its type and is used by MyViewHolder only as an
     * identity marker, so it must be set before the matching constructor runs.
     */
    private View mNormalView1;
    private View mNormalView2;
    private View mNormalView3;
    private View mNormalView4;
    /**
     * Null until setData gets a non-null bean; getItemCount reads it, so setData must come first.
     */
    private ParkRulesBean.DataBean mValues;
    /**
     * Bean types 5, 4, 2 and 3 map to NORMAL_LAYOUT4, 3, 2 and 1; 1 and every other value map to
     * FOOT_LAYOUT.
     */
    private int type = 1;

    public RulesAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    //设置数据
    public void setData(ParkRulesBean.DataBean mValues) {
        // A null bean leaves the previous data and type unchanged; the adapter is not notified
        // here.
        if (mValues == null) {
            return;
        }

        this.type = mValues.getViewType();
        this.mValues = mValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case NORMAL_LAYOUT1:
                // Assigned before the holder is created because MyViewHolder's constructor
                // compares its view with this field to choose its lookups.
                mNormalView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_rules_1, parent, false);
                holder = new MyViewHolder(mNormalView1);
                break;

            case NORMAL_LAYOUT2:
                mNormalView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_rules_2, parent, false);
                holder = new MyViewHolder(mNormalView2);
                break;

            case NORMAL_LAYOUT3:
                mNormalView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_rules_3, parent, false);
                holder = new MyViewHolder(mNormalView3);
                break;

            case NORMAL_LAYOUT4:
                mNormalView4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_rules_4, parent, false);
                holder = new MyViewHolder(mNormalView4);
                break;

            case FOOT_LAYOUT:
                // The footer matches none of the holder's identity checks, so no widgets are found
                // for it and nothing is bound.
                mFootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_rules_no_more_data, parent, false);
                holder = new MyViewHolder(mFootView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // FOOT_LAYOUT has no case, so footer rows and rows of type 1 or an unknown type stay as
        // inflated.
        switch (getItemViewType(position)) {
            case NORMAL_LAYOUT1:
                // The adapter position indexes the list directly, which holds because the footer,
                // if any, sits after all data rows.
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
                MyViewHolder holder3 = (MyViewHolder) holder;
                ParkRulesBean.ListData data3 = (ParkRulesBean.ListData) mValues.getList().get(position);
                holder3.tv_dayUnitPrice3.setText(data3.getDayUnitPrice());
                break;

            case NORMAL_LAYOUT4:
                ParkRulesBean.ListData data4 = (ParkRulesBean.ListData) mValues.getList().get(position);
                MyViewHolder holder4 = (MyViewHolder) holder;
                // Position 0 shows the raw unit time and price without suffixes in the
                // material_text_long_car colour; every later row adds 小时 and 元 and uses
                // material_text_car.
                if (position == 0) {
                    holder4.tv_time.setText(data4.getUnitTime());
                    holder4.tv_charge.setText(data4.getUnitPrice());
                    // Both branches set text and colour because holders are recycled, and a holder
                    // first bound at position 0 would otherwise keep that colour.
                    holder4.tv_time.setTextColor(mContext.getResources().getColor(R.color.material_text_long_car));
                    holder4.tv_charge.setTextColor(mContext.getResources().getColor(R.color.material_text_long_car));
                } else {
                    holder4.tv_time.setText(data4.getUnitTime()+"小时");
                    holder4.tv_charge.setText(data4.getUnitPrice()+"元");
                    holder4.tv_time.setTextColor(mContext.getResources().getColor(R.color.material_text_car));
                    holder4.tv_charge.setTextColor(mContext.getResources().getColor(R.color.material_text_car));
                }
                // The remark row appears only under the last data row, prefixed with 备注：, when the
                // remark is neither null nor empty; with 3 entries it shows at position 2 only.
                if (position == mValues.getList().size() - 1) {
                    if (!"".equals(mValues.getRemark()) && mValues.getRemark() != null) {
                        holder4.tv_remarks.setText("备注："+mValues.getRemark());
                        holder4.ll_remarks.setVisibility(View.VISIBLE);
                    } else {
                        holder4.ll_remarks.setVisibility(View.GONE);
                    }
                } else {
                    // Hidden on every other row so that a recycled last-row holder does not carry
                    // the remark elsewhere.
                    holder4.ll_remarks.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 entries with the footer on give 5 rows, positions 0 to 4.
        int begin = hasFootView ? 1 : 0;
        return mValues.getList().size() + begin;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer on, the position equal to the list size is the footer whatever the type.
        if (position == getItemCount() - 1 && hasFootView) {
            return FOOT_LAYOUT;
        }

        // All data rows take the single type stored from the bean; the position no longer matters
        // here.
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

    public void setHasFootView(boolean hasFootView) {
        // Does not notify the adapter; the extra row appears only once the list is refreshed.
        this.hasFootView = hasFootView;
    }

    /**
     * One holder class serves all layouts; only the widgets of the layout it was created for are
     * looked up, and the rest stay null.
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
        private LinearLayout ll_remarks;

        public MyViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            // Reference comparison with the fields set in onCreateViewHolder selects the layout;
            // the footer view falls through every branch.
            if(mView == mNormalView4) {
                ll_remarks = (LinearLayout) mView.findViewById(R.id.ll_remarks);
                tv_remarks = (TextView) mView.findViewById(R.id.tv_remarks);
                tv_time = (TextView) mView.findViewById(R.id.tv_time);
                tv_charge = (TextView) mView.findViewById(R.id.tv_charge);
            } else if(mView == mNormalView3) {
                ll_remarks = (LinearLayout) mView.findViewById(R.id.ll_remarks);
                tv_remarks = (TextView) mView.findViewById(R.id.tv_remarks);
                // Layout 3 keeps its price widget in its own field, separate from layout 1's
                // tv_dayUnitPrice, even though both use the same id.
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
