/*
 * Plain View that stores a Handler and an Activity passed through public setters and keeps them in
 * public fields for subclasses. It draws nothing and posts nothing itself.
 */
package com.teldarix.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class SplashView extends View {
    /**
     * Null until setHandler is called. Subclasses that send messages through it depend on that
     * call coming first.
     */
    public Handler handler;
    public Activity activity;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
