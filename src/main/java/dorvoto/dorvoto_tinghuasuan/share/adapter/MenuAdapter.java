/*
 * Adapter for the parking lot name menu that builds each row from item_menu_list and shows the
 * item's lot name.
 */
package dorvoto.dorvoto_tinghuasuan.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.share.enity.CarportNameBean;
import dorvoto.dorvoto_tinghuasuan.util.BaseCommonAdapter;
import dorvoto.dorvoto_tinghuasuan.util.ViewHolder;

import java.util.List;

/**
 * Title:MenuAdapter
 * Description: 车场名称菜单的适配器
 */

public class MenuAdapter extends BaseCommonAdapter<CarportNameBean.DataBean> {
    public MenuAdapter(Context context, List<CarportNameBean.DataBean> items) {
        super(context, items);
    }

    @Override
    protected View viewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_menu_list, position);
        viewHolder.setText(R.id.tv_name, mDatas.get(position).getParkName());
        return viewHolder.getConvertView();
    }
}
