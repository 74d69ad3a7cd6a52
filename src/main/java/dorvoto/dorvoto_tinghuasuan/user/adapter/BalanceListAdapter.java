/*
 * Binds deposit transaction records to list rows. Each row shows a payment or refund label, the
 * creation date, a signed amount and a colored status text. convert picks every label from
 * orderType, and for refunds also from orderStatus.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.DeposiListBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.util.List;

public class BalanceListAdapter extends BaseQuickAdapter<DeposiListBean.DataBean, BaseViewHolder> {
    public BalanceListAdapter(int layoutResId, @Nullable List <DeposiListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeposiListBean.DataBean item) {
        // These defaults remain when a refund has an orderStatus outside 0 to 2. The status text
        // stays empty and the color stays 0, which is fully transparent in ARGB.
        String status = "";
        int num = 0;
        helper.setText(R.id.money_type, item.getOrderType() == 0 ? "押金支付" : "押金退款").setText(R.id.date, DateUtil.longToDate(item.getCreatetime()));
        // orderType 0 is shown as an incoming payment with a "+" prefix and grey status. Any other
        // value is shown as a refund with a "-" prefix; in both cases the amount text comes from
        // String.valueOf with the yuan suffix appended.
        if (item.getOrderType() == 0) {
            helper.setText(R.id.money_num, "+" + String.valueOf(item.getRechargeAmount()) + "元");
            status = "支付成功";
            num = Color.parseColor("#cccccc");
        } else {
            helper.setText(R.id.money_num, "-" + String.valueOf(item.getRechargeAmount()) + "元");
            // Refund status 0 shows in progress in teal, 1 shows succeeded in grey, and 2 shows
            // failed in red.
            switch (item.getOrderStatus()) {
                case 0:
                    status = "退款中";
                    num = Color.parseColor("#00bbcf");
                    break;
                case 1:
                    status = "退款成功";
                    num = Color.parseColor("#cccccc");
                    break;
                case 2:
                    status = "退款失败";
                    num = Color.parseColor("#ee1414");
                    break;
            }
        }
        helper.setText(R.id.status, status);
        helper.setTextColor(R.id.status, num);
    }
}
