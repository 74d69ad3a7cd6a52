/*
 * Puts a transparent EditText with no cursor under a horizontal row of seven equal-width cells
 * inside a FrameLayout. The EditText is the only real input: its filters uppercase the text and
 * cap it at seven characters. After each change a watcher copies character i into cell i, blanks
 * the rest, then notifies the listener. The row is added last, so it lies on top and gets the
 * taps, and its click handler passes focus to the EditText and asks for the soft keyboard.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Row of boxes that each show one typed character, for the 7-character plate number. The text is
 * typed into an EditText that lies under the boxes; the listener gets every change, and
 * onInputFinish once all boxes are filled.
 */
public class GridPasswordView extends FrameLayout {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * This one value sets both the number of cells and the input's length cap, so the text can
     * never have more characters than there are cells.
     */
    private static final int PASSWORD_LENGTH = 7;

    private EditText mInputView;
    private TextView[] mCells;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mInputView = new EditText(context);
        mInputView.setId(R.id.gpv_input);
        mInputView.setBackgroundColor(Color.TRANSPARENT);
        mInputView.setTextColor(Color.TRANSPARENT);
        mInputView.setCursorVisible(false);
        mInputView.setSingleLine(true);
        // AllCaps runs first, so the length filter sees the uppercased text. Pasted text longer
        // than seven characters is cut to its first seven.
        mInputView.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mCells = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cell.setTextColor(getResources().getColor(R.color.widgets_text_dark));
            cell.setBackgroundResource(R.drawable.bg_grid_password_cell);
            // A width of 0 with weight 1 splits the row evenly, so each cell takes a seventh of
            // it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            row.addView(cell, lp);
            mCells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Taps on the boxes go to the hidden input and open the keyboard.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Every cell is rewritten on each change, so deleting a character clears its
                    // cell. For example, "AB1" fills cells 0 to 2 and blanks cells 3 to 6.
                    mCells[i].setText(i < psw.length() ? String.valueOf(psw.charAt(i)) : "");
                }
                // onTextChanged fires on every edit, deletions included. onInputFinish fires each
                // time the text reaches seven characters, so deleting and retyping the last one
                // reports it again. Without a listener the cells still update.
                if (mListener != null) {
                    mListener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        mListener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    /**
     * Only edits made after this call are reported, and a null listener stops the callbacks.
     */
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.mListener = listener;
    }
}
