/*
 * Binds OtherOrderBean records to list rows. Each row shows a title derived from recentType, the
 * update date and the received amount. A tap on a row is forwarded to the listener given to
 * setMyOnClickListener.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.OtherOrderBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingOtherOrderAdapter extends BaseQuickAdapter<OtherOrderBean.DataBean, BaseViewHolder> {

    private MyOnClickListener myOnClickListener;

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public ParkingOtherOrderAdapter(@LayoutRes int layoutResId, @Nullable List <OtherOrderBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OtherOrderBean.DataBean item) {

        // recentType 0 to 3 map to month, quarter, half-year and year card titles. Any other value
        // shows the two-lot monthly card title when type is 1, and otherwise the record's
        // activeName.
        String title = "";
        switch (item.getRecentType()) {
            case 0:
                title = "月卡";
                break;
            case 1:
                title = "季卡";
                break;
            case 2:
                title = "半年卡";
                break;
            case 3:
                title = "年卡";
                break;
            default:
                if (item.getType() == 1) {
                    title = "双车场月卡";
                } else {
                    title = item.getActiveName();
                }
                break;
        }

        helper.setText(R.id.tv_plate_no, title);
        helper.setText(R.id.tv_address, DateUtil.longToDate(item.getUpdatetime()));
        DecimalFormat df = new DecimalFormat("0.00");
        // receiveAmount is scaled by 0.01 and formatted to two decimals with half-even rounding,
        // so 1250 displays as "12.50".
        helper.setText(R.id.tv_money, df.format(item.getReceiveAmount() * 0.01) + "");
        // The listener field is read when the row is tapped, so setMyOnClickListener must be
        // called before any tap. A new handler object is created on each bind.
        helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myOnClickListener.onClick(item);

            }
        });

    }

    /**
     * Returns true only for null or the empty string; whitespace-only text counts as non-empty.
     */
    static boolean isEmpty(String str) {
        if (str == null || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the tapped order record.
     */
    public interface MyOnClickListener {
        void onClick(OtherOrderBean.DataBean item);
    }

}
