/*
 * Shows short toasts through one static slot: each call cancels the toast held from before and
 * stores the new one, so only the latest message stays up. The resource overload resolves the
 * string, then delegates.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused, so quick repeated messages replace each other.
 */
public class ToastUtil {

    private static Toast toast;

    public static void showShort(Context context, CharSequence message) {
        if (context == null || message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShort(Context context, int resId) {
        if (context == null) {
            return;
        }
        showShort(context, context.getString(resId));
    }
}
