/*
 * Lists used parks with their name, distance, address and temporary parking price, each with a
 * checkbox bound to the bean's check flag. The navigation icon is registered as a child-click
 * target. Unlike a plain bind, every check change redraws all rows.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.ActiveDetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：单独使用</p>
 */
public class CheapUseAdapter extends BaseQuickAdapter<ActiveDetBean.DataBean.UsedParksBean, BaseViewHolder> {
    private String mType;
    private List<ActiveDetBean.DataBean.UsedParksBean> mData;
    private List<ActiveDetBean.DataBean.UsedParksBean> mClickData = new ArrayList<>();
    private int parkId;

    public CheapUseAdapter(int layoutResId, @Nullable final List<ActiveDetBean.DataBean.UsedParksBean> data, String type) {
        super(layoutResId, data);
        this.mData = data;
        this.mType = type;

    }


    @Override
    protected void convert(BaseViewHolder helper, final ActiveDetBean.DataBean.UsedParksBean item) {
        Log.e("距离啊", item.getLine() + "     xx");
        String distance2 = "";

        // getLine is in metres. Values under 1000 show as metres, and values from 1000 up are
        // divided by 1000 and shown as km. For example, 999 shows "999 m".
        if (item.getLine() < 1000) {
            distance2 = String.valueOf(item.getLine()) + " m";
        } else {
            distance2 = String.valueOf(item.getLine() / 1000) + " km";
        }
        helper.setText(R.id.tv_park_name, item.getParkName())
                .setText(R.id.state_tv, distance2)
                .setText(R.id.tv_distance, item.getAddress())
                .setText(R.id.tv_price, "临停价 " + item.getCharge())
        ;

        CheckBox checkBox = helper.getView(R.id.checkbox);
        // The previous row's listener is removed before the stored state is restored, so
        // setChecked on a recycled view cannot write into another row's bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isCheck());
        helper.addOnClickListener(R.id.iv_nav);
        Log.e("点击了么", "变化了mType" + mType);
        Log.e("点击了么", "变化了mClickData" + mClickData.size());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("点击了么", "变化了" + isChecked);
                item.setCheck(isChecked);
                // A full refresh makes every visible row re-read its bean. The rebind does not
                // re-enter this callback, because convert removes the listener before calling
                // setChecked.
                notifyDataSetChanged();

            }
        });

    }
}
