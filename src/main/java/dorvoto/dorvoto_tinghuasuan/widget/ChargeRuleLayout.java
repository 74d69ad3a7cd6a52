/*
 * Fills a horizontal row with one inflated price-and-title cell per charge-rule entry, taking
 * entries from any of three bean shapes. Each setValues overload first gives every cell an equal
 * share of the screen width. It then scans all entries for a value longer than nine characters,
 * and if it finds one it shrinks both texts in every cell to one dimension so the row stays
 * uniform. None of the overloads removes existing children, so a second call appends a second set
 * of cells after the first.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingOrderNewBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ScanParkBean;

import java.util.List;

public class ChargeRuleLayout extends LinearLayout {

    /**
     * Context from the constructor, kept for inflating cells, reading dimension resources and
     * fetching the window service.
     */
    private Context context;

    public ChargeRuleLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChargeRuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the cells from a booking-detail list, which must be non-empty because the screen
     * width is divided by its size. Example: on a display 1080 pixels wide with three entries,
     * each cell is 1080 / 3 - 20 = 340 pixels wide, plus a 4-pixel margin on each side.
     */
    public void setValues(List<CarportBookDetailBean.DataBean.ListBean> list) {

        int width = getWindowManager() / list.size() - 20;
        // Decided over the whole list before any cell is built, so one long value shrinks the text
        // in every cell and not only in its own.
        boolean hasLongText = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValue().length() > 9) {
                hasLongText = true;
            }
        }

        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(context, R.layout.widget_charge_rule_view, null);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPrice.setText(list.get(i).getValue());
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setText(list.get(i).getTitie());
            // The price and the title both get the smaller size. The dimension is read as a pixel
            // offset and applied in pixel units, so it is not scaled a second time.
            if (hasLongText) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_card_money));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_card_money));
            }
            // Fixed width from the share computed above, and wrap-content height; the margins of 4
            // are raw pixels, not dp.
            LayoutParams layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 4, 4, 4);
            view.setLayoutParams(layoutParams);
            addView(view);
        }
    }

    /**
     * Same layout as the list overload, reading entries from the scan result's data list. The
     * bean, its data and the list must be non-null, and the list must be non-empty.
     */
    public void setValues(ScanParkBean beans) {

        int width = getWindowManager() / beans.getData().getList().size() - 20;
        boolean hasLongText = false;
        for (int i = 0; i < beans.getData().getList().size(); i++) {
            if (beans.getData().getList().get(i).getValue().length() > 9) {
                hasLongText = true;
            }
        }

        for (int i = 0; i < beans.getData().getList().size(); i++) {
            View view = View.inflate(context, R.layout.widget_charge_rule_view, null);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPrice.setText(beans.getData().getList().get(i).getValue());
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setText(beans.getData().getList().get(i).getTitie());
            if (hasLongText) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_card_money));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_card_money));
            }
            LayoutParams layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 4, 4, 4);
            view.setLayoutParams(layoutParams);
            addView(view);
        }
    }

    /**
     * Same layout again, reading entries from the order's price list instead of a list field.
     */
    public void setValues(ParkingOrderNewBean beans) {

        int width = getWindowManager() / beans.getData().getPriceList().size() - 20;
        boolean hasLongText = false;
        for (int i = 0; i < beans.getData().getPriceList().size(); i++) {
            if (beans.getData().getPriceList().get(i).getValue().length() > 9) {
                hasLongText = true;
            }
        }

        for (int i = 0; i < beans.getData().getPriceList().size(); i++) {
            View view = View.inflate(context, R.layout.widget_charge_rule_view, null);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPrice.setText(beans.getData().getPriceList().get(i).getValue());
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setText(beans.getData().getPriceList().get(i).getTitie());
            if (hasLongText) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_card_money));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_card_money));
            }
            LayoutParams layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 4, 4, 4);
            view.setLayoutParams(layoutParams);
            addView(view);
        }
    }

    /**
     * Returns the width in pixels of the default display from the window service, not a
     * WindowManager; every setValues overload divides this value by its entry count.
     */
    private int getWindowManager() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width;
    }

}
