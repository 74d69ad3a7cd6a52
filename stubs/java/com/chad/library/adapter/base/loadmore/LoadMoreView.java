/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x load-more footer: a subclass names its
 * layout and the ids of its loading, failed and end views; the adapter shows the one that fits
 * the load-more state.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the child view of the given status in the inflated footer, hides the others. */
    public final void showStatus(View footer, int status) {
        show(footer, getLoadingViewId(), status == STATUS_DEFAULT || status == STATUS_LOADING);
        show(footer, getLoadFailViewId(), status == STATUS_FAIL);
        show(footer, getLoadEndViewId(), status == STATUS_END);
    }

    private static void show(View footer, int id, boolean visible) {
        View view = id == 0 ? null : footer.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
