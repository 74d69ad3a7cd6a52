/*
 * Binds one transaction row: the subject and pay time, then the amount with a sign and color
 * chosen by transaction type. Types 2 and 5 show "+" in the layout's original color. All other
 * types show the debit color and "-", except a zero amount, which gets a space instead of a minus.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.content.res.ColorStateList;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.user.entity.TransactionDetails;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.DecimalFormatUtils;

import java.util.List;

public class TransactionDetailsAapter extends BaseQuickAdapter<TransactionDetails.DataBean, BaseViewHolder> {
    public TransactionDetailsAapter(@LayoutRes int layoutResId, @Nullable List<TransactionDetails.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionDetails.DataBean item) {
        helper.setText(R.id.tv_transaction_name, item.getSubject())
                .setText(R.id.tv_time, DateUtil.longToDate(item.getPaytime()));
        TextView moneyView = helper.getView(R.id.tv_money);
        // On first bind the view's original text colors are stored in its own tag under the
        // tv_money id. Recycled views keep that tag, so credit rows can restore the layout color
        // after the view was painted in the debit color.
        if (moneyView.getTag(R.id.tv_money) == null) {
            moneyView.setTag(R.id.tv_money, moneyView.getTextColors());
        }
        if (item.getType() == 2 || item.getType() == 5) {
            moneyView.setTextColor((ColorStateList) moneyView.getTag(R.id.tv_money));
            helper.setText(R.id.tv_money, "+" + new DecimalFormatUtils().m2(item.getTotalFee()));
            Log.e("sss", "" + new DecimalFormatUtils().m2(item.getTotalFee()));
        } else {
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.material_text_long_car));
            if (item.getTotalFee() != 0) {
                helper.setText(R.id.tv_money, "-" + new DecimalFormatUtils().m2(item.getTotalFee()));
            } else {
                helper.setText(R.id.tv_money, " " + new DecimalFormatUtils().m2(item.getTotalFee()));
            }
        }

    }
}
