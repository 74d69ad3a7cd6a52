package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Vertical LinearLayoutManager for lists whose content is replaced while a layout is pending:
 * the "Inconsistency detected" IndexOutOfBoundsException of RecyclerView is logged, not thrown.
 */
public class MyContentLinearLayoutManager extends LinearLayoutManager {

    public MyContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyContentLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
