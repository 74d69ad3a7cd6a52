/*
 * Binds park list entries to rows through BaseQuickAdapter, which inflates the layout given to the
 * constructor for each row and calls convert with that row's holder and item. convert sets the
 * name, the distance with a "km" suffix, the address, the free space count as text and the price
 * on their view ids in one chained call.
 */
package dorvoto.dorvoto_tinghuasuan.carport.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;

import java.util.List;

public class NewParkListAdapter extends BaseQuickAdapter<ParkListBean.DataBean, BaseViewHolder> {


    public NewParkListAdapter(@LayoutRes int layoutResId, @Nullable List<ParkListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ParkListBean.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_park_name, dataBean.getName())
                .setText(R.id.tv_distance, dataBean.getDistance() + "km")
                .setText(R.id.tv_address, dataBean.getAddress())
                .setText(R.id.tv_empty, dataBean.getEmptySpace()+"")
                .setText(R.id.tv_price,dataBean.getPrice());
    }
}
