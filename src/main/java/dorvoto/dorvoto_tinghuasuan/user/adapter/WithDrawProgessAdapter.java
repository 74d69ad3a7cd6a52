/*
 * Binds withdrawal records into rows through BaseQuickAdapter. convert turns the numeric status
 * into a label and text colour, then fills money, record code, formatted creation time, account,
 * name and the message text in one chained call on the holder.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.WithDrawProgessBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.util.List;

public class WithDrawProgessAdapter extends BaseQuickAdapter<WithDrawProgessBean.DataBean ,BaseViewHolder> {
    public WithDrawProgessAdapter(int layoutResId, @Nullable List<WithDrawProgessBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawProgessBean.DataBean item) {
        // Status codes other than 0, 1 and 2 keep the empty label and colour 0, which is fully
        // transparent, so the status cell shows nothing.
        String status = "";
        int color = 0;
        switch (item.getStatus()){
            case 0:
                status = "审核中";
                color = Color.parseColor("#36D5DD");
                break;
            case 1:
                status = "已提现";
                color = Color.parseColor("#989898");
                break;
            case 2:
                status = "已拒绝";
                color = Color.parseColor("#E64340");
                break;
        }
        helper.setTextColor(R.id.status , color);
        helper.setText(R.id.status , status)
        .setText(R.id.money , item.getMoney())
        .setText(R.id.number ,item.getRecordCode())
        .setText(R.id.time , DateUtil.longToDate(item.getCreateTime()))
        .setText(R.id.name , item.getAccount())
        .setText(R.id.nack ,item.getName() )
        .setText(R.id.msg , item.getContext());
    }
}
