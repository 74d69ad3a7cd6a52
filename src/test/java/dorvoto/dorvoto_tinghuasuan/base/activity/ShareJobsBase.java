package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.app.Activity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import dorvoto.dorvoto_tinghuasuan.JobTestBase;
import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.Start;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.server.State;

/** Set-up shared by the sharing job tests: own carports, earlier publishes, days. */
public abstract class ShareJobsBase extends JobTestBase {

    protected static final String MOBILE = "13900000091";
    protected static final String LOCK = "LK300000003C";

    /** A call to the stand-in as an earlier session of the app made it (set-up only). */
    protected void call(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        new OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(request).execute().close();
    }

    /** The logged-in user owning the seed's lock (LK300000003C: space A-088 at park 101). */
    protected State.Space ownSpace(String lock, String bindCode) throws Exception {
        State.User u = loggedIn(MOBILE);
        call("ths-api/myCarSpace/bind", "{\"userId\":" + u.id + ",\"lockCode\":\"" + lock + "\",\"bindCode\":\"" + bindCode + "\"}");
        return server.state().spaceByLock(lock);
    }

    protected void publish(State.Space sp, String start, String end) throws Exception {
        call("ths-miniprogram/personallyCarSpace/carSpacePublish", "{\"userId\":" + loggedIn(MOBILE).id
                + ",\"carSpaceId\":" + sp.id + ",\"shareStartDate\":\"" + start + "\",\"shareEndDate\":\"" + end + "\"}");
    }

    protected static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    protected Map<String, Object> publishOf(State.Space sp) {
        Map<String, Object> last = null;
        for (Map<String, Object> p : server.state().<List<Map<String, Object>>>ext("share.publishes", ArrayList::new)) {
            if (String.valueOf(sp.id).equals(p.get("carSpaceId"))) {
                last = p;
            }
        }
        return last;
    }

    /** The text of the snackbar shown now; waits until it has gone again. */
    protected String snackbar(Activity screen) throws Exception {
        waitFor("a snackbar", 3000, () -> screen.findViewById(R.id.snackbar_text) != null);
        String shown = ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString();
        Start.idle(3000);
        return shown;
    }
}
