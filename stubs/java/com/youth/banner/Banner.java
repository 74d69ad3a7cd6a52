/*
 * Stand-in for the Banner 1.x view. The app only declares a field of this type and calls
 * nothing on it, so this is a plain FrameLayout that a layout can hold.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
