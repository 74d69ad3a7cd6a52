/*
 * Binds coupon records to list rows. In selection mode it also shows a check mark per row and
 * forwards row taps to a listener. setData switches selection mode on and supplies the checked
 * couponId and a fallback park name. Without setData, mAction stays null and rows show the coupon
 * only. convert formats each row's validity, park scope and value according to the coupon type.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.CardVoucherBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.WaitPayDetBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CouponAdapter extends BaseQuickAdapter<CardVoucherBean.DataBean, BaseViewHolder> {

    /**
     * Id of the coupon shown as checked; it is 0 until setData sets it.
     */
    private int couponId;
    private String parkName;
    /**
     * A non-null action turns on selection mode for every row bound after setData.
     */
    private String mAction;
    private MyOnClickListener myOnClickListener;
    private WaitPayDetBean.DataBean mWaitBean;

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public CouponAdapter(@LayoutRes int layoutResId, @Nullable ArrayList <CardVoucherBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CardVoucherBean.DataBean item) {
        // setGone with false hides the check area in display-only mode. In selection mode only the
        // row whose couponId equals the stored id gets the filled icon.
        if (mAction == null) {
            helper.setGone(R.id.ll_check, false);
        } else {
            helper.setGone(R.id.ll_check, true);
            if (item.getCouponId() == couponId) {
                helper.setImageResource(R.id.iv_check, R.drawable.ic_checked);
            } else {
                helper.setImageResource(R.id.iv_check, R.drawable.ic_check);
            }
        }
        // dateType 0 shows the permanent-validity text. Other values show the start and end times
        // formatted by DateUtil and joined with a dash.
        if (item.getDateType() == 0) {
            helper.setText(R.id.tv_time, "永久有效");
        } else {
            helper.setText(R.id.tv_time, DateUtil.longToDateTime(item.getStartTime()) + "-" + DateUtil.longToDateTime(item.getEndTime()));
        }
        // A null park list falls back to the park name from setData, which is null if setData was
        // never called. An empty list shows the all-parks text; otherwise only the first park name
        // is shown.
        if (item.getParkNames() == null) {
            helper.setText(R.id.tv_name, parkName);
        } else if (item.getParkNames().size() == 0) {
            helper.setText(R.id.tv_name, "全部车场");
        } else {
            helper.setText(R.id.tv_name, item.getParkNames().get(0));
        }
        helper.setText(R.id.tv_issue, "满" + item.getLimitValue() + "元使用");

        switch (item.getType()) {
            case 0:
                double couponV = item.getValue();
                //先转成int类型在跟原数对比
                int j = (int) couponV;
                // The cast truncates toward zero, so equality holds only for whole values within
                // int range. For example, 5.0 prints "5", while 5.5 goes to the one-decimal format
                // and prints "5.5".
                if (j == couponV) {
                    helper.setText(R.id.tv_money, j + "");
                    System.out.println("是整数");
                } else {
                    helper.setText(R.id.tv_money, new DecimalFormat("0.0").format(item.getValue()));
                    System.out.println("不是整数");
                }
                // Type 0 shows the spending threshold and the money unit marker, and hides the
                // discount marker.
                helper.setGone(R.id.tv_issue, true);
                helper.setGone(R.id.tv_money_dot, true);
                helper.setGone(R.id.tv_coupon_dot, false);
                break;
            // Type 1 shows fixed free-parking text and hides the threshold and both unit markers.
            case 1:
                helper.setText(R.id.tv_money, "免停券");
                helper.setGone(R.id.tv_issue, false);
                helper.setGone(R.id.tv_money_dot, false);
                helper.setGone(R.id.tv_coupon_dot, false);
                break;
            case 2:
                // The value is multiplied by 10 and shown with one decimal, so 0.8 displays as
                // "8.0" next to the discount marker.
                helper.setText(R.id.tv_money, new DecimalFormat("0.0").format(item.getValue() * 10));
                helper.setGone(R.id.tv_issue, true);
                helper.setGone(R.id.tv_coupon_dot, true);
                helper.setGone(R.id.tv_money_dot, false);
                break;

        }

        // The tap handler is attached only in selection mode. It calls the listener first, then
        // marks this row checked; other rows change only when they are rebound.
        if (mAction != null) {
            helper.setOnClickListener(R.id.ll_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnClickListener.onClick(item);
                    helper.setGone(R.id.ll_check, true);
                    helper.setImageResource(R.id.iv_check, R.drawable.ic_checked);

                }
            });
        }

    }

    /**
     * Reads the park name from waitBean right away, so waitBean and its park must be non-null. id
     * is unboxed into an int, so passing a null Integer throws NullPointerException.
     */
    public void setData(WaitPayDetBean.DataBean waitBean, Integer id, String action) {
        mWaitBean = waitBean;
        couponId = id;
        parkName = mWaitBean.getPark().getName();
        mAction = action;
    }

    /**
     * Receives the tapped coupon in selection mode.
     */
    public interface MyOnClickListener {
        void onClick(CardVoucherBean.DataBean item);
    }

}
