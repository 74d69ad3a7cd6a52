package dorvoto.dorvoto_tinghuasuan.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * The app's view animations, loaded from res/anim.
 */
public class AnimManager {

    /**
     * Endless fade in and out of the glow behind the "drop lock" button, showing it can be pressed.
     */
    public static Animation getClickDropAlpha(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.anim_click_drop_alpha);
    }

    /**
     * Endless up-and-down movement of the lock icon while a lock is being lowered.
     */
    public static Animation getDropLockAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.anim_drop_lock);
    }
}
