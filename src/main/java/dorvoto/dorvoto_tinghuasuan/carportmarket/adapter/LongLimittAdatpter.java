/*
 * Fills each time-limited parking row with the park name, the monthly price, the distance from the
 * saved position, the address, the time range and a promotion badge. A tap opens
 * LimitShipDetActivity with the park id, the current coordinates and the car-times value. That
 * happens only when a mobile number is stored; otherwise the tap opens the login screen. The
 * position comes from ShareUtil, where coordinates are stored as floats, with 0 when absent.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CarpontLimitBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.LimitShipDetActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * <p>描述：限时车位</p>
 */
public class LongLimittAdatpter extends BaseQuickAdapter<CarpontLimitBean.DataBean, BaseViewHolder> {
    public LongLimittAdatpter(int item_long_limit, @Nullable List<CarpontLimitBean.DataBean> data) {
        super(item_long_limit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CarpontLimitBean.DataBean item) {
        if (item == null) return;
        TextView oldPrise = helper.getView(R.id.old_prise);
        // setFlags replaces every other paint flag with strike-through alone on each bind.
        oldPrise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_park_name, item.getParkName())
                .setText(R.id.old_prise, "" + NumberFormat.getInstance().format(item.getPMonth()))
                .setText(R.id.tv_parking_math, "距我" + CommonUtil.getDistance(
                        ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext),
                        ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext),
                        item.getLatitude(),
                        item.getLongitude()))
                .setText(R.id.address, item.getAddress())
                .setText(R.id.tv_price, "" + NumberFormat.getInstance().format(item.getPMonth()))

        ;
        // The switch has only a default branch, so every car-times value takes this path.
        switch (item.getCarTimes()) {
            default:
                helper.setText(R.id.tv_distance, item.getStartTimes() + " - " + item.getEndTimes());
                // setGone shows the badge when isHasActive is true and hides it with GONE when it
                // is false.
                helper.setGone(R.id.limit_tv, item.isHasActive());
                // A data type of 1 labels the badge "限时秒杀"; any other value labels it "限时折扣".
                helper.setText(R.id.limit_tv, item.getDataType() == 1 ? "限时秒杀" : "限时折扣");
                break;
        }
        helper.setOnClickListener(R.id.ll_carport_long_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored MOBILE value counts as logged in. An empty or missing one
                // sends the user to login instead.
                if (!TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", mContext))) {

                    Intent intent = new Intent(mContext, LimitShipDetActivity.class);
                    intent.putExtra("id", item.getParkId());
                    // Going from float to String to Double keeps the decimal digits as printed.
                    // For example, 31.2f becomes 31.2, whereas a direct cast would give
                    // 31.200000762939453.
                    intent.putExtra("lat", Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0f, mContext))));
                    intent.putExtra("lon", Double.valueOf(String.valueOf(ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0f, mContext))));
                    // The car-times value is passed under "type" so the detail screen receives the
                    // same value that drove this row's branch.
                    intent.putExtra("type", item.getCarTimes());
                    mContext.startActivity(intent);

                } else {

                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }
}
