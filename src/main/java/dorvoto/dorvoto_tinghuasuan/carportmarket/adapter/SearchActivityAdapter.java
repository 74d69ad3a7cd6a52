/*
 * Lists map search results by title and shows the choice mark only on the row whose layout
 * position equals the chosen one. setPosition changes that choice and redraws every row.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;

import java.util.List;

public class SearchActivityAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder>{

    /**
     * Starts at 0, so the first row is marked before any choice is made.
     */
    private int mPosition = 0;
    private List<PoiItem> mData;

    public SearchActivityAdapter(int layoutResId, @Nullable List<PoiItem> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.address,item.getTitle());
        if (helper.getLayoutPosition() == mPosition){
            Log.e("什么鬼",mPosition+"点击什么");
            helper.setVisible(R.id.iv_choose,true);
        }else{
            helper.setVisible(R.id.iv_choose,false);
        }
    }

    public void setPosition(int position){
        this.mPosition = position;
        // A full refresh is used because both the previously marked row and the new one must
        // redraw.
        notifyDataSetChanged();
    }
}
