/*
 * Draws a keyboard, then repaints the keys whose first code is 73 or 79 with a gray drawable and
 * their label. After the normal draw, each such key gets the gray background 24 pixels below its
 * own bounds, in the key's current drawable state. Its label is then centered over that background
 * with a fixed 46-pixel dark paint.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import dorvoto.dorvoto_tinghuasuan.R;

import java.util.List;

public class CustomKeyboardView extends KeyboardView {
    private Paint mtextPaint;
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Centered alignment lets drawText take the key's horizontal middle as its x coordinate.
        mtextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mtextPaint.setTextAlign(Paint.Align.CENTER);
        mtextPaint.setTextSize(46.0f);
        mtextPaint.setColor(Color.parseColor("#212121"));
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A keyboard must already be set on this view, because its keys are read on every draw.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.codes[0] == 73 || key.codes[0] == 79) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.key_gray);
                // Copying the key's drawable state makes the gray background show pressed or
                // normal just as the key does.
                drawable.setState(key.getCurrentDrawableState());
                drawable.setBounds(key.x, key.y + 24, key.x + key.width, key.y + key.height + 24);
                drawable.draw(canvas);
                if (key.label != null) {
                    Paint.FontMetrics fontMetrics = mtextPaint.getFontMetrics();

                    // Computes the text baseline: the key top plus (height + 40) / 2 gives a
                    // middle, then half the font height minus its bottom moves from that middle to
                    // the baseline. Example: key.y 100 and height 80 give 100 + 60 = 160 before
                    // the font terms, using integer division.
                    Float y = Float.valueOf(key.y + (key.height + 40) / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                    canvas.drawText(key.label.toString(), key.x + key.width / 2, y, mtextPaint);
                }
            }
        }

    }
}
