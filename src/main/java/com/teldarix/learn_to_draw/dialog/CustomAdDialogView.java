/*
 * Full-screen overlay base for dialogs: it fills its parent with a near-opaque black backdrop
 * (alpha 0xEE) and takes the custom_ad_dialog_view id during construction. Callers set contentView
 * and container from outside. A touch-down outside contentView's dialog_inside child fades the
 * overlay out and then removes it from container. The remaining setters only store values in the
 * public fields.
 */
package com.teldarix.learn_to_draw.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldarix.learn_to_draw.R;

import ads.core.ScreenUtils;

public abstract class CustomAdDialogView extends FrameLayout {

    public Activity activity;
    public View contentView;
    public int positiveText;
    public int negativeText;
    public boolean hasAD;
    public FrameLayout container;

    public CustomAdDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAdDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Final because it runs from the constructor, before subclass fields are initialised, so
     * subclasses cannot replace it.
     */
    public final void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xEE000000);
        setId(R.id.custom_ad_dialog_view);
    }

    public void setPositiveText(int positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(int negativeText) {
        this.negativeText = negativeText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every down event is consumed, inside or outside, so views beneath the overlay never
        // receive it; contentView must be set before the first touch because its dialog_inside
        // child is looked up here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击对话框外部时关闭
            if (!ScreenUtils.isTouchInside(contentView.findViewById(R.id.dialog_inside), event)) {
                dismiss();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }


    public void dismiss() {
        // Fades from opaque to transparent through the alpha property, which the animator drives
        // by calling setAlpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Removal waits until the fade ends; an exception here, such as from an unset
                    // container, is printed and not rethrown.
                    container.removeView(CustomAdDialogView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
    }

    public void setOnDismissListener(DismissListener listener) {
    }

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    public interface DismissListener {
    }
}
