/*
 * Binds long-rent park rows. Each row shows a park's name, address, distance from the stored
 * current position, free-space count and monthly price. A tap on the row opens either the login
 * screen or the membership card screen for that park. The current position is read from shared
 * preferences on every bind and every tap, so rows follow whatever location was last saved.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.LongRentBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.MemberShipCardInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.text.NumberFormat;
import java.util.List;

public class LongRentCarportAdatpter extends BaseQuickAdapter<LongRentBean.DataBean, BaseViewHolder> {
    public LongRentCarportAdatpter(int layoutResId, @Nullable List<LongRentBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LongRentBean.DataBean item) {
        if (item == null){
            return;
        }
        // The price goes through the default-locale NumberFormat, so a monthly value of 1500 shows
        // as "1,500" in a locale that groups with commas. The distance uses 0 for the latitude or
        // longitude when none has been stored.
        helper.setText(R.id.tv_park_name, item.getParkName())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_distance, CommonUtil.getDistance(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext), item.getLatitude(), item.getLongitude()))
                .setText(R.id.tv_parking_math, "剩余" + item.getEmptyNum())
                .setText(R.id.tv_price, "" + NumberFormat.getInstance().format(item.getMonth()));
        helper.setOnClickListener(R.id.ll_carport_long_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored mobile number counts as logged out, and so does the default used
                // when none is saved.
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", mContext))) {//如果没登录
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MemberShipCardInfoActivity.class);
                    intent.putExtra("id", item.getParkId());
                    // Going through the float's string form gives the double the short decimal
                    // text, so 31.2f becomes 31.2 rather than the widened 31.200000762939453.
                    intent.putExtra("lat", Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext))));
                    intent.putExtra("lon", Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext))));
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
