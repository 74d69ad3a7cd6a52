// Stand-in for the app's backend server: the JSON answers in the shape the app's beans read
// (completeCode 1 = success, reasonCode, reasonMessage, data).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any object (map, list, bean) as a JSON answer with status 200. */
    public static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(o).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply notFound(String what) {
        return new Reply(404, "application/json; charset=utf-8",
                GSON.toJson(obj("completeCode", 0, "reasonCode", "404", "reasonMessage", "no such path: " + what))
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** {completeCode:1, reasonMessage:"成功", data}; data may be null (then left out). */
    public static Reply ok(Object data) {
        Map<String, Object> m = obj("completeCode", 1, "reasonMessage", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    /** {completeCode:0, reasonCode, reasonMessage}; reasonCode null is left out. */
    public static Reply fail(String reasonCode, String message) {
        return fail(reasonCode, message, null);
    }

    public static Reply fail(String reasonCode, String message, Object data) {
        Map<String, Object> m = obj("completeCode", 0);
        if (reasonCode != null) {
            m.put("reasonCode", reasonCode);
        }
        m.put("reasonMessage", message);
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    /** An ordered map from alternating keys and values; null values are left out. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put(String.valueOf(kv[i]), kv[i + 1]);
            }
        }
        return m;
    }

    public static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
