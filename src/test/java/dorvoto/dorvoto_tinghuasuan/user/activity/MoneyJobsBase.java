package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import standin.server.State;

/** Helpers of the wallet, deposit and invoice job tests. */
abstract class MoneyJobsBase extends JobTestBase {

    protected static final String MOBILE = "13800000021";
    protected static final String OTHER = "13800000022";
    /** Spaces of park 101 in the seed. */
    protected static final int SPACE_A = 10101;
    protected static final int SPACE_B = 10102;

    /** The start after logging in; its person tab shown. */
    protected Activity main;

    /** Launches the start, opens the person tab and the screen behind one of its rows. */
    protected Activity fromPersonTab(int rowId) throws Exception {
        main = launchTab(R.id.re_person);
        waitFor("the person tab", 5000, () -> text(main, R.id.tv_user_mobile).contains("****"));
        return reopen(rowId);
    }

    /** Taps the row of the person tab again (the screen it opens loads afresh). */
    protected Activity reopen(int rowId) throws Exception {
        click(main, rowId);
        return follow(main);
    }

    /** A parking fee of cents on the space, paid by payer (as leaving and paying leave it). */
    protected State.Order paidParking(State.User payer, int spaceId, int cents) {
        State st = server.state();
        State.Order o;
        synchronized (st) {
            State.CarRecord r = new State.CarRecord();
            r.id = st.nextId();
            r.recordcode = st.nextCode("R");
            r.userId = payer.id;
            r.parkId = 101;
            r.spaceId = spaceId;
            r.status = 2;
            r.openTime = st.now() - 3600000L;
            r.closeTime = st.now();
            st.records.put(r.id, r);
            o = st.newOrder("parking", payer, 101, r.recordcode, cents, "停车费");
            r.orderNo = o.orderNo;
        }
        server.markPaid(o.orderNo);
        return o;
    }

    /** The user's open orders of this kind at the stand-in. */
    protected List<State.Order> orders(State.User u, String kind) {
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : server.state().orders.values()) {
            if (o.userId == u.id && kind.equals(o.kind)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Texts of a view in the shown rows of the list with this id. */
    protected List<String> rows(Activity activity, int listId, int id) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        Start.idle(100);
        return rowTexts(list, id);
    }
}
