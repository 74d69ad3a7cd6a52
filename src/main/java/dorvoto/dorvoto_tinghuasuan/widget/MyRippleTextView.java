/*
 * Text view that, on Android 5.0 and above, sets the widget_ripple_search_text_view drawable as
 * its background in each of its three constructors. On older versions it keeps whatever background
 * its style or attributes give. The drawable is set after the super constructor has applied XML
 * attributes, so on those versions it replaces any background set there.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;

public class MyRippleTextView extends TextView {

    public MyRippleTextView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setBackground(getResources().getDrawable(R.drawable.widget_ripple_search_text_view));
    }

    public MyRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setBackground(getResources().getDrawable(R.drawable.widget_ripple_search_text_view));
    }

    public MyRippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setBackground(getResources().getDrawable(R.drawable.widget_ripple_search_text_view));
    }
}
