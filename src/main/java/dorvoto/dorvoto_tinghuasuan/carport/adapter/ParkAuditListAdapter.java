/*
 * Lists parking audit records through BaseQuickAdapter, which calls convert for each row with its
 * holder and item. Each row shows the record's creation date, formatted by DateUtil from the
 * timestamp passed as a string, and the park name. The audit status then chooses a label and
 * colour for the state view.
 */
package dorvoto.dorvoto_tinghuasuan.carport.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.util.List;

public class ParkAuditListAdapter extends BaseQuickAdapter<ParkAuitBean.DataBean.RowsBean, BaseViewHolder> {
    public ParkAuditListAdapter(int layoutResId, @Nullable List<ParkAuitBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ParkAuitBean.DataBean.RowsBean rowsBean) {
        // The creation time is converted to a String before DateUtil.newStamp2Date formats it.
        holder.setText(R.id.date, DateUtil.newStamp2Date(String.valueOf(rowsBean.getCreatetime())))
                .setText(R.id.park_name, rowsBean.getParkName());
        // Status 0 shows "under review" in orange, 1 shows "approved" in teal and 2 shows "not
        // approved" in red; any other value sets neither the text nor the colour here.
        switch (rowsBean.getAuditingStatus()) {
            case 0:
                holder.setText(R.id.state, "审核中");
                holder.setTextColor(R.id.state, Color.parseColor("#f9aa1e"));
                break;
            case 1:
                holder.setText(R.id.state, "已通过");
                holder.setTextColor(R.id.state, Color.parseColor("#00bbcf"));
                break;
            case 2:
                holder.setText(R.id.state, "未通过");
                holder.setTextColor(R.id.state, Color.parseColor("#f12929"));
                break;
        }

    }
}
