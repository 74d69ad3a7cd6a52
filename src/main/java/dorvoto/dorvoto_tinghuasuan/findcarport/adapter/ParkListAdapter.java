/*
 * Binds nearby-park rows through BaseQuickAdapter, which calls convert once per row to fill a
 * recycled holder. convert writes the park's texts, shows or hides three badge views from the
 * row's flags, and registers rl_nav so its taps reach the adapter's child-click listener.
 * getDistance formats the distance in metres for display.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.FindNearlyParkListBean;

import java.util.ArrayList;

public class ParkListAdapter extends BaseQuickAdapter<FindNearlyParkListBean.DataBean, BaseViewHolder> {

    public ParkListAdapter(int layoutResId, @Nullable ArrayList<FindNearlyParkListBean.DataBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FindNearlyParkListBean.DataBean item) {
        // Lots with bookSupport 1 show their empty spaces under the label "空位"; all others show
        // the total space count under "车位".
        helper.setText(R.id.tv_park_name,item.getName())
                .setText(R.id.address,item.getAddress())
                .setText(R.id.tv_usable_carport,item.getBookSupport()== 1 ? String.valueOf(item.getEmptySpace()):String.valueOf(item.getSpaceNum()))
                .setText(R.id.tv_price,item.getPrice())
                .setText(R.id.tv_distance,getDistance(item.getDistance()))
                .setText(R.id.empty_tv,item.getBookSupport()== 1 ? "空位":"车位");
        TextView price = (TextView) helper.getView(R.id.price);
        TextView distance = (TextView) helper.getView(R.id.distance);
        TextView ele = (TextView) helper.getView(R.id.ele);
        // Each badge is set in both branches because holders are recycled and would otherwise keep
        // the previous row's visibility.
        if (item.getIsMostCheap() == 1) {
            price.setVisibility(View.VISIBLE);
        }else {
            price.setVisibility(View.GONE);
        }
        if (item.getIsMostClose() == 1) {
            distance.setVisibility(View.VISIBLE);
        }else {
            distance.setVisibility(View.GONE);
        }
        if (item.getPayWay() == 1) {
            ele.setVisibility(View.VISIBLE);
        }else {
            ele.setVisibility(View.GONE);
        }
        // Taps on rl_nav go to the listener set on the adapter for child clicks, not to the row
        // click listener.
        helper.addOnClickListener(R.id.rl_nav);
    }

    /**
     * Under 1000 it prints whole metres (850 gives "850m"). Otherwise it rounds to the nearest 100
     * m and shows km with one decimal: 1234 gives round(12.34) = 12, so "1.2km", and 1950 gives
     * 20, so "2.0km".
     */
    private String getDistance( int distance) {//计算距离
        String distanceDesc = "m";
        double dis = (double) distance;
        if ( distance<1000) {

            distanceDesc=String.valueOf(distance)+"m";
        }else {
            dis = (Math.round(dis/100))/10d;
            distanceDesc = String.valueOf(dis)+"km";
        }

        return distanceDesc;
    }
}
