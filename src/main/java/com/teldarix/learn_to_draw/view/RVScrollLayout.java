/*
 * Gives a single RecyclerView child an elastic overscroll. When the list is already at its top and
 * the finger moves down, or at its bottom and moves up, this layout takes the gesture and scrolls
 * itself by a damped amount. On release or cancel a Scroller brings the scroll back to 0, and
 * computeScroll applies it frame by frame. setListener and ScrollListener hold nothing.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import ads.core.ScrollUtils;

public class RVScrollLayout extends LinearLayout {

    public String tag = "RVScrollLayout";

    public View child;
    public RecyclerView recyclerView;

    public float downX, downY; //按下事件的坐标
    public int lastTouchY;
    public int savedScrollY;

    public Scroller scroller;

    public RVScrollLayout(Context context) {
        this(context, null);
    }

    public RVScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RVScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.scroller = new Scroller(context);
    }

    public void setListener(ScrollListener listener) {
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // With no children, child and recyclerView stay null and no move is intercepted.
        if (getChildCount() > 1) {
            throw new RuntimeException(RVScrollLayout.class.getSimpleName() + "只能有一个子控件");
        } else {

            child = getChildAt(0);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if ((child instanceof RecyclerView)) {

                    // Steals the gesture only when the finger pushes past an edge the list cannot
                    // scroll beyond: down at the top or up at the bottom.
                    if ((y - lastTouchY) > 0 && ScrollUtils.isAtTop(recyclerView)) {
                        return true;
                    } else if ((y - lastTouchY) < 0 && ScrollUtils.isAtBottom(recyclerView)) {
                        return true;
                    }
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                // Measured from the down position, not the last move, and damped to 40%: a finger
                // 100 px above its down point scrolls 40 px.
                scrollTo(0, (int) ((lastTouchY - y) * .4));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                boolean nearest = Math.abs(downX - event.getX()) < 10f && Math.abs(downY - event.getY()) < 10f;
                if (nearest) {
                }
                downX = 0;
                downY = 0;
                savedScrollY = getScrollY();
                // Springs from the current scroll back to 0 over 1000 ms.
                scroller.startScroll(0, savedScrollY, 0, -savedScrollY, 1000);
                break;
        }

        postInvalidate();
        return true;
    }

    public interface ScrollListener {

    }
}
