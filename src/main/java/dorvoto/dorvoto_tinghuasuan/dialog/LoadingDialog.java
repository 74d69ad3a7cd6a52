/*
 * Shows and hides one shared loading dialog through static methods, with the context, dialog, text
 * view and message all in static fields shared by every instance. The one-argument constructor
 * must run first to record the context that showDialog builds from.
 */
package dorvoto.dorvoto_tinghuasuan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

public class LoadingDialog extends Dialog{

    private static Context context;

    private static LoadingDialog dialog;

    private static TextView contentTv;

    private static String contentStr;


    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Dropping the cached dialog on a context change forces the next showDialog to build a new
        // one on that context.
        if (LoadingDialog.context != context) dialog = null;
        LoadingDialog.context = context;
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        // Leaves the static state alone, so createDialog can use it without resetting the cache.
        super(context, themeResId);
    }

    public static LoadingDialog createDialog(Context context){
        // Builds a separate themed instance; the object made by the constructor is never shown
        // itself.
        dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_loadding);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        contentTv = (TextView) dialog.findViewById(R.id.tv_content);
        contentTv.setText(contentStr);
        return dialog;
    }

    //显示dialog
    public static void showDialog() {
        // Builds the dialog once per context and then reuses it.
        if (dialog == null){
            dialog = createDialog(context);
        }
        dialog.show();
    }
    //隐藏dialog
    public static void cancelDialog() {
        // Does nothing when no dialog was built or it is already hidden.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setContentStr(String contentStr) {
        LoadingDialog.contentStr = contentStr;
        // Updates a dialog already built; otherwise createDialog applies the stored text later.
        if (contentTv != null) contentTv.setText(contentStr);
    }

}
