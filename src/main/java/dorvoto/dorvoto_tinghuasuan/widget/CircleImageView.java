/*
 * Replaces the normal image drawing with a circle painted by a bitmap shader. onDraw takes a
 * bitmap from the current drawable, fits the largest circle into the padded content area, and
 * scales the bitmap to cover that circle's square, centred on it. Drawables that are not bitmaps
 * are drawn into a new bitmap on every draw.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws its image center-cropped into a circle (the user's head portrait).
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so scaleType and the image matrix have no effect, and
        // nothing is drawn when there is no drawable.
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null) {
            return;
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that takes up the whole width or height leaves no room, so nothing is drawn.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // Center-crop the bitmap onto the square that holds the circle.
        float size = radius * 2f;
        // The larger ratio makes the shorter side fill the square. For a 100x50 bitmap and a 60 px
        // circle, scale = max(0.6, 1.2) = 1.2, which gives 120x60, and the circle cuts off the
        // overflow.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        // These offsets put the centre of the scaled bitmap on the circle's centre, in view
        // coordinates that include the padding.
        float dx = cx - bitmap.getWidth() * scale / 2f;
        float dy = cy - bitmap.getHeight() * scale / 2f;
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
    }

    /** Returns the drawable's bitmap, drawing non-bitmap drawables into a new one. */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no intrinsic size, and a flat colour looks the same at 2x2, so that
        // size is enough.
        int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        // Other drawables without an intrinsic size use the view's size, at least 1 px, so
        // createBitmap never gets a zero dimension.
        if (width <= 0 || height <= 0) {
            width = Math.max(getWidth(), 1);
            height = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
