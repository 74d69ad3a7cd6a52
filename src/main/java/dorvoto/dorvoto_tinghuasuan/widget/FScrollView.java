/*
 * Makes a scroll view take a touch gesture away from its children once the finger has moved
 * vertically more than the system touch slop since the press. The press position is recorded on
 * ACTION_DOWN and compared on each ACTION_MOVE. Only vertical distance is measured, so a mostly
 * horizontal drag stays with the child.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 事件拦截
 */

public class FScrollView extends ScrollView {
    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    private int downX, downY;
    /**
     * Scaled touch slop from ViewConfiguration, read in every constructor.
     */
    private int mTouchSlop;

    public FScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance is not affected by this view's
                // own scroll offset.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                y = (int) ev.getRawY();
                int moveY = Math.abs(y - downY);// 计算滑动的距离
                if (moveY > mTouchSlop) { // 当滑动距离大于最小距离认为是滑动行为
                    // Returning true hands the rest of the gesture to this view's onTouchEvent;
                    // for example, with a slop of 24 a vertical move of 30 pixels is intercepted.
                    return true;//拦截事件
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
