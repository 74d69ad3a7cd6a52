/*
 * Shows a two-button confirmation in a DialogFragment whose content view is the given layout. Only
 * the layout id goes into the fragment arguments. Titles, texts, colours and the listener live in
 * plain fields, so when the system re-creates the fragment those fields start null again, and the
 * layout's own texts and colours show with no listener. onCreateView applies whichever fields are
 * set, and onStart clears the window background.
 */
package dorvoto.dorvoto_tinghuasuan.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Confirmation dialog (title, content, sure and cancel buttons) built from the layout given to
 * newInstance. Texts, colours and the listener are set before show(); either button reports to
 * the listener and closes the dialog.
 */
public class MakeSureDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_LAYOUT = "layout";

    public interface onDialogClickListener {
        void onSureClick();

        void onCancelClick();
    }

    private String mTitle;
    private String mContent;
    private String mSureStr;
    private String mCancelStr;
    /**
     * Boxed, so null means not set and the layout's colour is kept; any int a setter passed,
     * including 0, is then applied.
     */
    private Integer mSureTextColor;
    private Integer mCancelTextColor;
    private onDialogClickListener mListener;

    /**
     * The layout needs TextViews with ids tv_dialog_title, tv_dialog_content, tv_dialog_sure and
     * tv_dialog_cancel. A missing sure or cancel view makes onCreateView throw, and a missing
     * title or content view throws once its text is set.
     */
    public static MakeSureDialog newInstance(int layoutId) {
        MakeSureDialog dialog = new MakeSureDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setSureStr(String sureStr) {
        mSureStr = sureStr;
    }

    public void setCancelStr(String cancelStr) {
        mCancelStr = cancelStr;
    }

    public void setSureTextColor(int color) {
        mSureTextColor = color;
    }

    public void setCancelTextColor(int color) {
        mCancelTextColor = color;
    }

    public void setDialogClickListener(onDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title so only the inflated layout shows. This must happen before the
        // content is set, which DialogFragment does after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to dialog_make_sure_bind_car when the fragment was built without newInstance
        // and so has no arguments.
        int layoutId = getArguments() != null ? getArguments().getInt(KEY_LAYOUT, R.layout.dialog_make_sure_bind_car)
                : R.layout.dialog_make_sure_bind_car;
        View view = inflater.inflate(layoutId, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_dialog_sure);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        if (mTitle != null) {
            tvTitle.setText(mTitle);
        }
        if (mContent != null) {
            tvContent.setText(mContent);
        }
        if (mSureStr != null) {
            tvSure.setText(mSureStr);
        }
        if (mCancelStr != null) {
            tvCancel.setText(mCancelStr);
        }
        if (mSureTextColor != null) {
            tvSure.setTextColor(mSureTextColor);
        }
        if (mCancelTextColor != null) {
            tvCancel.setTextColor(mCancelTextColor);
        }
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is only reachable once the dialog is set up; clearing its background lets the
        // layout's own drawing show instead of the default dialog frame.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_sure) {
            if (mListener != null) {
                mListener.onSureClick();
            }
        } else if (v.getId() == R.id.tv_dialog_cancel) {
            if (mListener != null) {
                mListener.onCancelClick();
            }
        }
        // Runs after either branch, so the dialog closes even with no listener; the listener sees
        // the click before the dismissal.
        dismiss();
    }
}
