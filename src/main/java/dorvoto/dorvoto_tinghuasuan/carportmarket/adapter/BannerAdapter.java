/*
 * Binds each BannerBean to a row of the layout passed to the constructor, showing the bean's image
 * in the ImageView with id banner.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.BannerBean;

import java.util.List;

/**
 * <p>描述：轮播图</p>
 */
public class BannerAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public BannerAdapter(int BannerRv_item, @Nullable List<BannerBean> data) {
        super(BannerRv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {
        ImageView imageView = helper.getView(R.id.banner);
        // getSrc must be a drawable resource id, because setImageResource takes a resource id and
        // not a URL.
        imageView.setImageResource(item.getSrc());
    }
}
