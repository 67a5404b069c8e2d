/*
 * Lets one finger draw on painting_view and two fingers pinch-zoom and pan it, clamped to a scale
 * of 1 to 6. After the down, every event is handled here. One-finger events are mapped into the
 * painting view's unscaled coordinates by convertEvent and fed straight to its onTouchEvent.
 * pendingTouch tracks an open stroke. A second finger closes that stroke with a synthetic UP, then
 * scaling captures the start state for the pinch.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teldarix.learn_to_draw.R;

import ads.core.ScreenUtils;

public class ScaleChildFrameLayout extends FrameLayout {

    /**
     * May find nothing this early, so onTouchEvent looks it up again whenever it is null.
     */
    public PaintingView paintingView = findViewById(R.id.painting_view); //需要被缩放的画板
    public double startSpan;
    public float startScale; //开始缩放时paintView的缩放比例
    public float pivotX, pivotY; //缩放中心(paintingView坐标系)
    public float focusX, focusY; //双指触摸缩放的中心
    public float startTranslationX, startTranslationY; //paintingView开始平移的偏移
    public float touchOffsetX, touchOffsetY; //触摸坐标转换到画板坐标系时使用的偏移

    public boolean scaling = false;
    public boolean pendingTouch = false;
    public boolean disabled = false;

    public ScaleChildFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleChildFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleChildFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void disable() {
        disabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (disabled) {
            //disabled状态下拦截所有事件,交给自身onTouchEvent消费
            return true;
        }

        // A down reaches children first; every later event is intercepted, so children lose the
        // gesture after its down.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                return false;

            default:
                return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (disabled) {
            return true;
        }
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                if (paintingView == null) {
                    paintingView = findViewById(R.id.painting_view);
                }

                // Only a down inside painting view's bounds is forwarded. pendingTouch marks a
                // forwarded stroke that is still open.
                if (ScreenUtils.isTouchInside(paintingView, event)) {

                    pendingTouch = true;

                    // Maps this layout's coordinates onto the view's unscaled ones, scaled about
                    // its centre. Y also divides by scaleX, which always equals scaleY here
                    // because both are set together. Worked out before the down is converted.
                    touchOffsetX = paintingView.getWidth() / 2f - (paintingView.getLeft() + paintingView.getTranslationX() + paintingView.getWidth() / 2f) / paintingView.getScaleX();
                    touchOffsetY = paintingView.getHeight() / 2f - (paintingView.getTop() + paintingView.getTranslationY() + paintingView.getHeight() / 2f) / paintingView.getScaleX();

                    paintingView.onTouchEvent(convertEvent(event, false));
                }
                return true;

            case MotionEvent.ACTION_MOVE:

                // A second finger first ends any open stroke with a synthetic UP.
                if (event.getPointerCount() > 1) {

                    if (pendingTouch) {
                        paintingView.onTouchEvent(convertEvent(event, true));
                        pendingTouch = false;
                    }

                    float spanX = event.getX(0) - event.getX(1);
                    float spanY = event.getY(0) - event.getY(1);

                    if (paintingView == null) {
                        paintingView = findViewById(R.id.painting_view);
                    }

                    // The first two-finger move only records the start state. That is scale,
                    // finger span and focus, plus the pivot as the focus's distance from the
                    // view's visual centre in unscaled units.
                    if (!scaling) {
                        startScale = paintingView.getScaleX();

                        startSpan = Math.sqrt(spanX * spanX + spanY * spanY);
                        focusX = (event.getX(0) + event.getX(1)) / 2f;
                        focusY = (event.getY(0) + event.getY(1)) / 2f;
                        pivotX = (focusX - (paintingView.getTranslationX() + paintingView.getWidth() / 2f + paintingView.getLeft())) / startScale;
                        pivotY = (focusY - (paintingView.getTranslationY() + paintingView.getHeight() / 2f + paintingView.getTop())) / startScale;
                        startTranslationX = paintingView.getTranslationX();
                        startTranslationY = paintingView.getTranslationY();
                        scaling = true;
                        return true;
                    } else {

                        double currentSpan = Math.sqrt(spanX * spanX + spanY * spanY);

                        // Scale follows the span ratio: start 1.5 with span 200 shrinking to 100
                        // gives 0.75, clamped to 1. Hitting a limit clears scaling, so the next
                        // move captures fresh start values.
                        float scale = (float) (currentSpan / startSpan) * startScale;

                        if (scale < 1) {
                            scaling = false;
                            scale = 1;
                        } else if (scale > 6f) {
                            scaling = false;
                            scale = 6f;
                        }

                        paintingView.setScaleX(scale);
                        paintingView.setScaleY(scale);
                        // Keeps the pinched point under the fingers and adds any focus movement as
                        // a pan. E.g. start scale 1, pivotX 100, new scale 2, fingers still: the
                        // translation drops by 100, so the point pushed to 200 right of centre
                        // lands back at 100.
                        paintingView.setTranslationX((event.getX(0) + event.getX(1)) / 2 - focusX + startTranslationX + pivotX * (startScale - scale));
                        paintingView.setTranslationY((event.getY(0) + event.getY(1)) / 2 - focusY + startTranslationY + pivotY * (startScale - scale));
                        return true;
                    }
                } else {
                    if (pendingTouch) {
                        paintingView.onTouchEvent(convertEvent(event, false));
                    }
                }
                break;

            // Lifting any finger closes the stroke and ends scaling.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (pendingTouch) {
                    paintingView.onTouchEvent(convertEvent(event, true));
                }

                pendingTouch = false;
                scaling = false;
                break;
        }

        return false;
    }

    /**
     * Builds a new single-pointer event from the first pointer only. E.g. width 400, left 0, no
     * translation, scale 2: touchOffsetX is 100, so x 200 maps to 200 and x 0 maps to 100.
     */
    public final MotionEvent convertEvent(MotionEvent sourceEvent, boolean isUp) {

        long downTime = sourceEvent.getDownTime();
        long eventTime = sourceEvent.getEventTime();
        int action = isUp ? MotionEvent.ACTION_UP : sourceEvent.getAction();
        float x = sourceEvent.getX() / paintingView.getScaleX() + touchOffsetX;
        float y = sourceEvent.getY() / paintingView.getScaleY() + touchOffsetY;
        int metaState = sourceEvent.getMetaState();

        return MotionEvent.obtain(downTime, eventTime, action, x, y, metaState);
    }
}
