/*
 * Binds one parking-record row in a BaseQuickAdapter list. It picks the status text, its color,
 * and which of the car, plate and divider views appear, based on the record's type and status.
 * Type 1 rows show a masked plate or a fixed fallback label. Type 2 rows show a masked space
 * number and a masked plate side by side. Any other type starts from a cleared row and fills the
 * plate only for two status cases. Every row then gets the time, a fixed lot name, the fee, and a
 * click handler that hands the record to the listener set through setMyOnClickListener.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingRecordAdapter extends BaseQuickAdapter<ParkRecordBean.DataBean, BaseViewHolder> {
    /**
     * Receives the tapped record from every row's content area. It must be set before rows are
     * tapped, because each row's handler calls it directly.
     */
    private MyOnClickListener myOnClickListener;

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public ParkingRecordAdapter(@LayoutRes int layoutResId, @Nullable List<ParkRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ParkRecordBean.DataBean item) {
        // Masking rule used throughout: keep the first two and last two characters with "**"
        // between them, so a plate "AB12345" becomes "AB**45".
        if (item.getType() == 1) {
            //预约停车
            if (item.getStatus() == 0) {
                holder.setText(R.id.tv_status, "待入场");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorPrimary));
            } else if (item.getStatus() == 1 || item.getStatus() == 3) {
                holder.setText(R.id.tv_status, "已取消");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cut_line));
            } else if (item.getStatus() == 4) {
                holder.setText(R.id.tv_status, "未生效");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cut_line));
            }
            // In type 1 rows tv_car_no is always shown, holding either the masked plate or the
            // fallback label, while the plate view and the divider are hidden.
            if (!isEmpty(item.getCarNo())) {
                String carNo = item.getCarNo();
                holder.setText(R.id.tv_car_no, carNo.substring(0, 2) + "**" + carNo.substring(carNo.length() - 2, carNo.length()));
                holder.setVisible(R.id.tv_car_no, true);
                holder.setVisible(R.id.view_view, false);
                holder.setVisible(R.id.tv_plate_no, false);
            } else {
                holder.setText(R.id.tv_car_no, "预约停车");
                holder.setVisible(R.id.tv_car_no, true);
                holder.setVisible(R.id.view_view, false);
                holder.setVisible(R.id.tv_plate_no, false);
            }
        } else if (item.getType() == 2) {
            // Type 2 rows use tv_car_no for the masked space number and tv_plate_no for the masked
            // plate. A plate of "0" counts as no plate.
            if (!isEmpty(item.getSpaceNo())) {
                String spaceNo = item.getSpaceNo();
                holder.setText(R.id.tv_car_no, spaceNo.substring(0, 2) + "**" + spaceNo.substring(spaceNo.length() - 2, spaceNo.length()));
                holder.setVisible(R.id.tv_car_no, true);
            } else {
                holder.setVisible(R.id.tv_car_no, false);
            }
            if (!isEmpty(item.getCarNo()) && !item.getCarNo().equals("0")) {
                String carNo = item.getCarNo();
                holder.setText(R.id.tv_plate_no, carNo.substring(0, 2) + "**" + carNo.substring(carNo.length() - 2, carNo.length()));
                holder.setVisible(R.id.tv_plate_no, true);
            } else {
                holder.setVisible(R.id.tv_plate_no, false);
            }


            // The divider between the two views appears only when both of them are visible, so
            // this repeats the two tests above.
            if (!isEmpty(item.getSpaceNo()) && !isEmpty(item.getCarNo()) && !item.getCarNo().equals("0")) {
                holder.setVisible(R.id.view_view, true);
            } else {
                holder.setVisible(R.id.view_view, false);
            }

            if (item.getStatus() == 0) {
                holder.setText(R.id.tv_status, "待驶离");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorPrimary));
            } else if (item.getStatus() == 1) {
                holder.setText(R.id.tv_status, "已完成");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cut_line));
            } else if (item.getStatus() == 2) {
                holder.setText(R.id.tv_status, "待支付");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            // Rows of any other type first hide all three views and blank the status, so a
            // recycled holder carries nothing over. Only status 0, or status 1 with space type 0,
            // fills the plate and status again.
            holder.setVisible(R.id.tv_car_no, false);
            holder.setVisible(R.id.view_view, false);
            holder.setVisible(R.id.tv_plate_no, false);
            holder.setText(R.id.tv_status, "");
            if (item.getStatus() == 0) {
                String carNo = item.getCarNo();
                holder.setText(R.id.tv_status, "待支付");
                holder.setText(R.id.tv_plate_no, carNo.substring(0, 2) + "**" + carNo.substring(carNo.length() - 2, carNo.length()));
                holder.setVisible(R.id.tv_plate_no, true);
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorPrimary));
            } else if (item.getStatus() == 1 && item.getSpaceType() == 0) {
                String carNo = item.getCarNo();
                holder.setText(R.id.tv_status, "已完成");
                holder.setText(R.id.tv_plate_no, carNo.substring(0, 2) + "**" + carNo.substring(carNo.length() - 2, carNo.length()));
                holder.setVisible(R.id.tv_plate_no, true);
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.cut_line));
            }
        }
        holder.setText(R.id.tv_time, DateUtil.longToDate(item.getDateTime()));
        holder.setText(R.id.tv_address, "停划算车场");
        // The fee is scaled by 0.01 and printed with two decimals, so a fee of 1250 shows "12.50".
        holder.setText(R.id.tv_money, "" + new DecimalFormat("0.00").format(item.getFee() * 0.01));
        // Each bind replaces this listener, so a tap reports the record currently shown in the
        // row.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onClick(item);
            }
        });

    }

    /**
     * Only null and the empty string count as empty. A string of spaces is treated as present and
     * gets masked.
     */
    static boolean isEmpty(String text) {
        return text == null || text.equals("");
    }

    public interface MyOnClickListener {
        void onClick(ParkRecordBean.DataBean dataBean);
    }
}
