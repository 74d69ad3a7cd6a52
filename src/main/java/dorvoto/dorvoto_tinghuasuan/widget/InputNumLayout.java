/*
 * Shows a row of fixed-size boxes, one per allowed character, over an EditText that actually
 * receives the input. The EditText is limited to inputSize characters. After every text change its
 * text is copied into the boxes one character each, marking filled boxes selected and empty ones
 * not. Clicking the layout asks the input method to show the soft keyboard for the EditText. The
 * number of boxes and the length limit are set once in initView during construction, so
 * setInputSize afterwards adds no boxes and leaves the limit unchanged.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;

import java.util.ArrayList;

public class InputNumLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ArrayList<TextView> textViewArrayList;
    private EditText etInput;
    /**
     * Defaults to 1; the two-argument constructor reads it from attribute index 0 before initView
     * runs.
     */
    private int inputSize = 1;

    public InputNumLayout(Context context) {
        super(context);
        this.context = context;
        textViewArrayList = new ArrayList<>();
        initView();
    }

    public InputNumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputNumLayout);
        inputSize = typedArray.getInteger(0, 1);
        typedArray.recycle();
        textViewArrayList = new ArrayList<>();
        Log.i("jam", inputSize + "inputSize");
        initView();
    }

    public void setInputSize(int inputSize) {
        this.inputSize = inputSize;
    }

    private void initView() {
        etInput = new EditText(context);
        // Limiting the EditText to inputSize characters keeps its text no longer than the box list
        // walked in afterTextChanged.
        InputFilter lengthFilter = new InputFilter.LengthFilter(inputSize);
        etInput.setFilters(new InputFilter[]{lengthFilter});
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etInput.setPadding(4, 4, 4, 4);
        etInput.setLayoutParams(layoutParams);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("jam", s + "<<s+++count>>>" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with inputSize 4 and text "12": boxes 0 and 1 show "1" and "2" and are
                // selected, while boxes 2 and 3 are cleared and unselected.
                String string = etInput.getText().toString();
                int length = string.length();
                for (int i = 0; i < inputSize; i++) {
                    if (i < length) {
                        String substring = string.substring(i, i + 1);
                        textViewArrayList.get(i).setText(substring);
                        textViewArrayList.get(i).setSelected(true);
                    } else {
                        textViewArrayList.get(i).setText("");
                        textViewArrayList.get(i).setSelected(false);

                    }
                }

            }
        });
        // The EditText is added first and the box row second, so the row is drawn over it; both
        // sit at the top-left with wrap-content size.
        addView(etInput);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(layoutParams1);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background_white));
        addView(linearLayout);

        for (int i = 0; i < inputSize; i++) {
            TextView textView = new TextView(context);
            // Each box is 30 by 50 dp, converted to pixels with CommonUtil.dip2px.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 30), CommonUtil.dip2px(context, 50));
            textView.setLayoutParams(layoutParams2);
            textView.setBackground(context.getResources().getDrawable(R.drawable.selector_input_widget));
            textViewArrayList.add(textView);
            linearLayout.addView(textView);
        }

        // The listener is on the whole layout, so a tap anywhere over the boxes reaches onClick.
        setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 request a plain show; focus is not moved to the EditText here.
        imm.showSoftInput(etInput, 0);
    }

    /**
     * Puts the character at each index into the matching box; value must have at least inputSize
     * characters. Unlike typing, it changes neither the EditText text nor the boxes' selected
     * state.
     */
    public void setValue(String value) {
        for (int i = 0; i < inputSize; i++) {
            textViewArrayList.get(i).setText(String.valueOf(value.charAt(i)));
        }
    }
}
