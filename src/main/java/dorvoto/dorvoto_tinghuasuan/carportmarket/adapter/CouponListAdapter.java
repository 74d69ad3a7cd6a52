/*
 * Binds each coupon card. The card shows a struck-through original price, a nested grid of count
 * strings and a colour scheme picked from the remark field. Money fields are divided by 100 before
 * display. Validity and purchase limit each show an unlimited text when their value is 0.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponListBean;

import java.text.NumberFormat;
import java.util.List;

/**
 * <p>描述：优惠券信息</p>
 */
public class CouponListAdapter extends BaseQuickAdapter<CouponListBean.DataBean, BaseViewHolder> {
    private Context mContext;

    public CouponListAdapter(int item_couple_office, @Nullable List<CouponListBean.DataBean> data, Context context) {
        super(item_couple_office, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListBean.DataBean item) {
        if (item == null) return;
        TextView now_prise = helper.getView(R.id.now_prise);
        // setFlags replaces all paint flags with strike-through alone. It runs on every bind, so a
        // recycled view always ends up with the same flags.
        now_prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        RelativeLayout layout = helper.getView(R.id.part);
        TextView see_detail = helper.getView(R.id.tv_back);
        GridView gridView = helper.getView(R.id.gridview);

        List<String> list = item.getListCount();

        // A new grid adapter is built on every bind from this coupon's count list.
        gridView.setAdapter(new CouponGridAdapter(mContext, list));
        int currentbackgroudColor = 0;
        int currentbutton = 0;
        // The remark is parsed as an int: 1 is red, 2 orange, 3 purple, 4 green. Any other value
        // leaves both ids at 0, and setBackgroundResource(0) clears the backgrounds.
        switch (Integer.parseInt(item.getRemark())) {
          case 1:
                currentbackgroudColor = R.drawable.background_coupon_red;
                currentbutton = R.drawable.background_coupon_splike_red;
                break;
            case 2:
                currentbackgroudColor = R.drawable.background_coupon_orange;
                currentbutton = R.drawable.background_coupon_splike_orange;
                break;
            case 3:
                currentbackgroudColor = R.drawable.background_coupon_purple;
                currentbutton = R.drawable.background_coupon_splike_purple;
                break;
            case 4:

                currentbackgroudColor = R.drawable.background_coupon_green;
                currentbutton = R.drawable.background_coupon_splike_green;
                break;
        }

        layout.setBackgroundResource(currentbackgroudColor);
        see_detail.setBackgroundResource(currentbutton);
        Log.e("价格", "现价  " + item.getSpikeMoney());
        Log.e("价格", "现价  " + item.getSpikeMoney() / 100.00);
        // Amounts are divided by 100.00 and formatted with the default-locale NumberFormat. For
        // example, a spike money of 1990 shows "19.9", and a value of 3000 shows "原价30".
        helper.setText(R.id.tittle, item.getName())
                .setText(R.id.old_prise, "" + NumberFormat.getInstance().format(item.getSpikeMoney() / 100.00))
                .setText(R.id.now_prise, "原价" + NumberFormat.getInstance().format(item.getValue() / 100.00))
                .setText(R.id.vaild, item.getValidityDays() == 0 ? "永久有效" : "有限期:  " + item.getValidityDays() + "天")
                .setText(R.id.limit, item.getPermissions() == 0 ? "不限购" : "限购: " + item.getPermissions() + "张")

        ;
    }
}
