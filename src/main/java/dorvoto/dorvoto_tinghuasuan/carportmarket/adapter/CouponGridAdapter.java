/*
 * A classic BaseAdapter that puts each string of the list into the classname TextView of an
 * item_coupon_count row. CouponListAdapter creates one for each coupon card's grid. Inflated rows
 * are reused through a holder stored as the view's tag.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

import java.util.List;

public class CouponGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    public CouponGridAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }
    @Override
    public int getCount() {
        // mData must be non-null, since both the count and the binding read from it directly.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // holder is stored as the tag, so later reuse skips findViewById.
        if (convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_count,parent,false);

          viewHolder = new viewHolder();
            viewHolder.className = (TextView) convertView.findViewById(R.id.classname);
            //使用ViewHolder保持TextView的信息
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        viewHolder.className.setText(mData.get(position));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    class viewHolder{
        TextView className;
    }
}
