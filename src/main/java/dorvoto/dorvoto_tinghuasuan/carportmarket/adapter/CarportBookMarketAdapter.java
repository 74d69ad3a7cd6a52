/*
 * Fills each reservable park row with its address, price, name, distance and free-space count. A
 * tap on the row opens one of two screens, chosen by the park's reserve type. The activity is
 * started from the base adapter's mContext. The user's current position is read from the
 * coordinates saved in ShareUtil.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.CarportBookDetailActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookBeann;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BookCarportListActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.List;

/**
 * <p>描述：车位预定市场</p>
 */
public class CarportBookMarketAdapter extends BaseQuickAdapter<CarportBookBeann.DataBean, BaseViewHolder> {

    public CarportBookMarketAdapter(int carport_book_market, @Nullable List<CarportBookBeann.DataBean> data) {
        super(carport_book_market, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CarportBookBeann.DataBean item) {
        // A null item sets nothing, so a recycled row keeps the text it showed before.
        if (item == null) return;
        helper.setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_price, item.getPrice())
                .setText(R.id.tv_park_name, item.getName())
                .setText(R.id.tv_distance, item.getDistance() + "km")
                .setText(R.id.tv_empty, "" + item.getEmptySpace())
        ;
        helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reserveType 1 opens the bookable space list (park id as an int under "parkId")
                // and any other value opens the park detail (as a String under "ID").
                if (item.getReserveType() == 1) {
                    mContext.startActivity(new Intent(mContext, BookCarportListActivity.class)
                            .putExtra("parkId", item.getParkId())
                            .putExtra("lat", (double) ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0F, mContext))
                            .putExtra("lon", (double) ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0F, mContext)));
                } else {
                    Intent intent = new Intent(mContext, CarportBookDetailActivity.class);
                    intent.putExtra("ID", "" + item.getParkId());
                    mContext.startActivity(intent);

                }
            }
        });
    }

}
