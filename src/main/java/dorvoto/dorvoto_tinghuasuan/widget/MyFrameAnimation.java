package dorvoto.dorvoto_tinghuasuan.widget;

import android.graphics.drawable.AnimationDrawable;

/**
 * Frame-by-frame AnimationDrawable (frames added with addFrame, durations in ms) that reports
 * its start and its end to a listener. The end is reported when it is stopped, or, in one-shot
 * mode, when the last frame is shown.
 */
public class MyFrameAnimation extends AnimationDrawable {

    public interface OnFrameAnimationListener {
        void onStart();

        void onEnd();
    }

    private OnFrameAnimationListener mListener;

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener) {
        this.mListener = listener;
    }

    @Override
    public void start() {
        boolean wasRunning = isRunning();
        super.start();
        if (!wasRunning && mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public void stop() {
        boolean wasRunning = isRunning();
        super.stop();
        if (wasRunning && mListener != null) {
            mListener.onEnd();
        }
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (isOneShot() && getNumberOfFrames() > 0 && index == getNumberOfFrames() - 1 && mListener != null) {
            mListener.onEnd();
        }
        return changed;
    }
}
