/*
 * Binds parking rows with address, price text, name, distance and free-space count, all taken as
 * sent on the item. The navigation icon starts BasicNaviActivity with the park's latitude and
 * longitude as "lat" and "lon".
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;

import java.util.List;

public class ParkInTimeAapter extends BaseQuickAdapter<ParkIntimeBean.DataBean, BaseViewHolder> {
    public ParkInTimeAapter(@LayoutRes int layoutResId, @Nullable List<ParkIntimeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ParkIntimeBean.DataBean item) {
        if (item == null){
            return;
        }
        helper.setText(R.id.tv_address, item.getParkAddress())
                .setText(R.id.tv_price,item.getPriceDesc())
                .setText(R.id.tv_park_name,item.getParkName())
                .setText(R.id.tv_distance, item.getDistance()+"km")
                .setText(R.id.tv_empty, ""+item.getEmptySpace());
        // Only the navigation icon is clickable; the rest of the row has no handler here.
        helper.setOnClickListener(R.id.iv_navigation, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BasicNaviActivity.class);
                intent.putExtra("lat", item.getLatitude());
                intent.putExtra("lon", item.getLongitude());
                mContext.startActivity(intent);
            }
        });

    }
}
