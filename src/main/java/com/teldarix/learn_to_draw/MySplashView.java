/*
 * Splash view that, once given its Activity, fades a view from that activity's layout in and out
 * and then signals the stored Handler. setHandler must be called before the 3-second animation
 * ends, because the end callback sends message 0 through the handler field.
 */
package com.teldarix.learn_to_draw;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.teldarix.baselibrary.SplashView;

public class MySplashView extends SplashView {
    public MySplashView(Context context) {
        this(context, null);
    }

    public MySplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Seven alpha keyframes (0, 1, 1, 0, 1, 1, 0) spread evenly over 3000 ms give six 500 ms
        // steps, forming two fade-in, hold, fade-out pulses.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(activity.findViewById(com.teldarix.learn_to_draw.res.R.id.start_anim), "alpha", 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f);
        objectAnimator.setDuration(3000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sends what = 0 to the handler from setHandler. Android also calls onAnimationEnd
                // after a cancel, so a cancelled animation sends it too.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
    }
}
