package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.Start;
import standin.server.State;

/** Helpers of the coupon and member-card job tests. */
abstract class CardJobsBase extends JobTestBase {

    /** The home screen after logging in; its location fix is stored for the screens that read it. */
    protected Activity home(String mobile) throws Exception {
        loggedIn(mobile);
        Activity main = Start.launch();
        Start.idle(500);
        return main;
    }

    /** Shown rows of the list, in order. */
    protected List<View> rows(Activity activity, int listId) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        Start.idle(100);
        // Lays the list out tall enough for every row (the test window draws no frames).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getAdapter().getItemViewType(list.getChildAdapterPosition(row)) < 0x100) {
                rows.add(row);
            }
        }
        return rows;
    }

    protected String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected void waitForToast(String text) throws Exception {
        waitFor("toast " + text, 10000, () -> text.equals(toast()));
    }

    /** Waits for the stand-in's latest order of the kind ("couponActive", "memberActive", "memberCard"). */
    protected State.Order order(String kind) throws Exception {
        State.Order[] found = new State.Order[1];
        waitFor(kind + " order", 5000, () -> {
            for (State.Order o : server.state().orders.values()) {
                if (kind.equals(o.kind)) {
                    found[0] = o;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
