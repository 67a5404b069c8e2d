/*
 * Plain View that holds an Activity given through setActivity. Its startAnimation and
 * stopAnimation methods have empty bodies in this class, so calling them draws and schedules
 * nothing.
 */
package com.teldarix.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HomeAnimatorView extends View {
    /**
     * Null until setActivity is called.
     */
    public Activity activity;
    public HomeAnimatorView(Context context) {
        this(context, null);
    }

    public HomeAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }
}
