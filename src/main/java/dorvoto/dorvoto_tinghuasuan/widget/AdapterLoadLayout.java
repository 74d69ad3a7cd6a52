package dorvoto.dorvoto_tinghuasuan.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Load-more footer of the app's lists: "loading", "load failed" and "no more data" rows.
 */
public class AdapterLoadLayout extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_adapter_load_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.fl_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.fl_load_end;
    }
}
