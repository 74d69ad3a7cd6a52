/*
 * Shows each coupon in a package as a count ending in "张", a validity sentence built from its
 * number of days, and its face value.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponDetBean;

import java.util.List;

/**
 * <p>描述：优惠券详情</p>
 */
public class CouponDetAdapter extends BaseQuickAdapter<CouponDetBean.DataBean.ListCouponBean, BaseViewHolder> {
    private Context mContext;

    public CouponDetAdapter(int layoutResId, @Nullable List<CouponDetBean.DataBean.ListCouponBean> data, Context context) {
        super(layoutResId, data);
        // The context passed in is stored but not used by convert.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDetBean.DataBean.ListCouponBean item) {

        helper.setText(R.id.tv_count, item.getAmount() + "张")
                .setText(R.id.tv_time, "购买后立即生效，有效期为" + item.getValidityDays() + "天")
                .setText(R.id.tv_money, "" + item.getValue())
        ;
    }
}
