/*
 * Builds two AlertDialog-based dialogs. The wait-loading dialog uses the view_waiting layout and
 * is returned unshown. The two-button confirm dialog uses view_now_no_or_yes and is returned
 * already showing. Only its confirm button reaches the YesOrNoDialogListener; its cancel button
 * dismisses the dialog and logs an analytics event.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;

public class DialogUtil {

    /**
     * The caller decides when to call show and dismiss on the returned dialog.
     */
    public static Dialog getShowWaitLoadingDialog(Context context) {

        Dialog mWaitDialog = new AlertDialog.Builder(context).create();
        // Only outside touches are blocked; the back key can still cancel, because cancelable
        // keeps its default.
        mWaitDialog.setCanceledOnTouchOutside(false);

        // 引入窗口配置
        View mWindow = View.inflate(context, R.layout.view_waiting, null);

        // AlertDialog installs its own layout on first show; a view given by setView is kept in it.
        ((AlertDialog) mWaitDialog).setView(mWindow);

        return mWaitDialog;
    }

    /**
     * Called only for the confirm button. The cancel button has no callback.
     */
    public interface YesOrNoDialogListener {
        void chooseEnsure();
    }

    /**
     * 拓展dialog了, 居中dialog, 文字可多行显示
     *
     * @param context
     * @param yesOrNoDialogListener
     * @param title
     * @param two_msg
     * @param msg
     * @param msg_2
     * @param text_yes
     * @param text_no
     * @return
     */
    public static Dialog showNowNoOrYesDialog(
            final Context context, final YesOrNoDialogListener yesOrNoDialogListener,
            final String title, final String two_msg, final String msg, final String msg_2,
            final String text_yes, final String text_no) {

        Dialog dialog;
        final Dialog payDialog = new AlertDialog.Builder(context).create();
        // show runs first so that AlertDialog has already installed its own layout; setContentView
        // on the window then replaces that layout with view_now_no_or_yes, and the findViewById
        // calls below reach the new views.
        payDialog.show();
        Window window = payDialog.getWindow();
        window.setContentView(R.layout.view_now_no_or_yes);

        // 确定
        TextView mTvYes = window.findViewById(R.id.tv_yes);
        TextView mTvTwoMsg = window.findViewById(R.id.tv_msg_2);
        mTvYes.setText(text_yes);
        mTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. A null listener throws NullPointerException
                // here when confirm is tapped.
                yesOrNoDialogListener.chooseEnsure();
                payDialog.dismiss();
            }
        });

        // 取消
        TextView mTvNo = window.findViewById(R.id.tv_no);
        mTvNo.setText(text_no);
        mTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                // Cancel dismisses without notifying the caller and records event_id62 through
                // MobclickAgent.
                MobclickAgent.onEvent(context, "event_id62");
            }
        });

        // tv_msg_2 receives msg_2, while tv_two_msg further down receives two_msg; the two
        // similarly named views are distinct.
        mTvTwoMsg.setText(msg_2);

        // 标题
        TextView mTvTitle = window.findViewById(R.id.tv_title);
        mTvTitle.setText(title);

        // 提示
        TextView mTvMsg = window.findViewById(R.id.tv_msg);
        mTvMsg.setText(msg);

        // 提示
        TextView mTvTwoMsgs = window.findViewById(R.id.tv_two_msg);
        mTvTwoMsgs.setText(two_msg);

        // The dialog is already showing, so the caller should not call show again.
        dialog = payDialog;
        return dialog;
    }


}
