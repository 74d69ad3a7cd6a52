/*
 * A full-screen popup that displays the pay-method layout. The constructor inflates that layout,
 * and initPopParams then installs it as the content, makes the window match its parent in width
 * and height, makes it focusable and gives it a transparent background.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import dorvoto.dorvoto_tinghuasuan.R;

public class PayMethodChooseWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private OnPayMethodChooseListener listener;

    interface OnPayMethodChooseListener{
    }

    public PayMethodChooseWindow(Context context, OnPayMethodChooseListener listener){
        super(context);
        mContext = context;

        contentView = View.inflate(context, R.layout.view_choose_pay_method, null);
        initView();
        initPopParams();
    }

    private void initView() {

    }

    private void initPopParams() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the popup take touch and key input ahead of the window beneath it.
        setFocusable(true);

        //使用 ColorDrawable 可以做到点击外部区域关闭窗口
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        setBackgroundDrawable(dw);
    }
}
