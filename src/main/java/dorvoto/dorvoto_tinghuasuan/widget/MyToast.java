/*
 * Builds a toast centred on the screen, whose content is inflated from the app's layout with the
 * given text. It returns the toast without showing it, so the caller calls show().
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Toast with the app's own rounded dark layout, shown in the middle of the screen.
 */
public class MyToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The application context keeps the toast from holding the caller's activity.
        Toast toast = new Toast(context.getApplicationContext());
        // With a null root, the layout's own root layout params are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.view_my_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
