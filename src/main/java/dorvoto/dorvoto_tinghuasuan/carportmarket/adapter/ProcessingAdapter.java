/*
 * Binds in-progress parking orders, showing name, address, parking time and the current fee, with
 * the order-number field chosen by order type.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;

import java.util.List;

public class ProcessingAdapter extends BaseQuickAdapter<OrderingBean.DataBean, BaseViewHolder> {
    public ProcessingAdapter(int layoutResId, @Nullable List<OrderingBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderingBean.DataBean item) {
        helper.setText(R.id.park_name, item.getParkName()).
                setText(R.id.park_address, item.getParkAddress())
                .setText(R.id.park_time,item.getParkingTime())
                .setText(R.id.park_price,"当前费用: ¥"+String.valueOf(item.getParkPrice()));
        // Order types 1 and 3 show the title there; every other type shows the first-page text.
        if (item.getOrderType() == 1 || item.getOrderType() == 3){
            helper.setText(R.id.park_num,item.getTitle());
        }else {
                helper.setText(R.id.park_num,item.getFirstPageShow());
            }

    }
}
