/*
 * Shows coupons in one of two layouts, picked from each bean's itemType. Type 0 uses item_cheap
 * and type 1 uses item_cheap_invalid. Both layouts get the same remaining-count text.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CheapBean;

import java.util.List;

/**
 * <p>描述：优惠券</p>
 */
public class CheapAdapter extends BaseMultiItemQuickAdapter<CheapBean.DataBean, BaseViewHolder> {

    public CheapAdapter(List<CheapBean.DataBean> data) {
        super(data);
        // BaseMultiItemQuickAdapter chooses the layout by matching each bean's item type against
        // these registrations.
        addItemType(0, R.layout.item_cheap);
        addItemType(1, R.layout.item_cheap_invalid);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheapBean.DataBean item) {
        switch (item.itemType) {
            case 0:
                // Remaining is total minus sent. For example, 50 total and 12 sent shows "剩余38张".
                helper.setText(R.id.tv_isOpen, "剩余" + (String.valueOf(item.getTotalNumber() - item.getSendNumber())) + "张");
                break;
            case 1:
                helper.setText(R.id.tv_isOpen, "剩余" + (String.valueOf(item.getTotalNumber() - item.getSendNumber())) + "张");
                break;
        }

    }
}
