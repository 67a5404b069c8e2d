/*
 * Runs a step-by-step drawing tutorial and a coloring screen around one PaintingView, with
 * separate pen toolbars for each mode held in a ViewSwitcher. Pens call onPenRequested and the
 * color selector calls onColorChanged, and both push the brush and color into the painting view.
 * The painting view calls back through PaintingListener methods to show or hide the step, skip and
 * color buttons and to reset undo state. A save runs on a worker thread that writes the image
 * files and the shared svg map, then posts a message to uiHandler. On the UI thread that message
 * dismisses the progress dialog and either shows the save dialog or leaves the screen. The fields
 * resumeTime and pausedDuration measure foreground time for the rate-dialog check, and ads and
 * analytics events are logged on create, resume and exit.
 */
package com.teldarix.learn_to_draw.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.brush.Eraser;
import com.teldarix.learn_to_draw.view.ColorSelectorView;
import com.teldarix.learn_to_draw.view.PaintingView;
import com.teldarix.learn_to_draw.view.PenView;
import com.teldarix.learn_to_draw.view.ScaleChildFrameLayout;
import com.teldarix.learn_to_draw.widget.PenEnum;
import com.ixtafen.sdkx.AdType;
import com.umeng.analytics.MobclickAgent;

import ads.core.AdManager;
import ads.core.AppConfig;
import ads.core.Analytics;
import ads.core.BannerAdHelper;
import ads.core.BaseDialog;
import ads.core.BitmapFileUtils;
import ads.core.ConfirmDialog;
import ads.core.DateUtils;
import ads.core.ImageLoader;
import ads.core.PrefsUtils;
import ads.core.SaveFinishDialog;
import ads.core.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PaintingActivity extends BaseActivity implements PenView.PenRequestListener,
        PaintingView.PaintingListener, ColorSelectorView.OnColorChangeListener, View.OnClickListener {

    /**
     * Milliseconds between auto-advance bounces of the next-step button, and the delay before the
     * first bounce after onCreate.
     */
    public static final int DELAY_BUTTON = 1000;
    /**
     * Posted by enterColorMode so that startColoring runs on a later loop pass, after the pen
     * toolbar has been switched.
     */
    private static final int MSG_ENTER_COLOR_MODE = 0x03;
    private static final int MSG_SAVE_DRAWING = 0x04;
    private static final int MSG_FINISH_SAVE = 0x06;
    private static final int MSG_AUTO_NEXT_STEP = 0x05;
    private static final int MSG_FORCE_BACK = 0x07;
    /**
     * Read from the "colorMode" intent extra, which defaults to true; when true the screen opens
     * straight in coloring and skips the tutorial intro.
     */
    public boolean colorMode;
    /**
     * Tutorial resource id from the intent; when null there are no tutorial steps and the
     * next-step button stays hidden.
     */
    public String resId;
    public String resName;
    /**
     * Base file name of the saved work, null until the first save; once set, later saves reuse it
     * and overwrite the same files.
     */
    public String painting;
    /**
     * Set after a save dialog or a forced back, so onBackPressed exits without asking again;
     * onUndoStateReset clears it.
     */
    public boolean isActionLocked = false;
    /**
     * True until the first tap on the next-step button; while it is true, back exits without a
     * save prompt. onCreate clears it at once in color mode.
     */
    public boolean isIntroPhase = true;
    public boolean isColoringMode = false;
    /**
     * Set by finish(); both click listeners return early once it is set, so taps during the exit
     * animation do nothing.
     */
    public boolean isFinishing = false;
    public boolean isSaveInProgress = false;
    public int pos;
    /**
     * Created in saveDrawing; the handler's save messages dismiss it, so they may only arrive
     * after saveDrawing has run.
     */
    public ProgressDialog savingDialog;
    /**
     * Shared by every ad log in this screen and cleared before each use, so keys from an earlier
     * event are not carried over.
     */
    public HashMap eventParams = new HashMap();
    public PaintingView paintingView;
    public ColorSelectorView colorSelector;
    public PenView currentPen;
    /**
     * Holds the PenViews of both toolbars, so a color change or a collapse reaches every pen
     * whichever toolbar is showing.
     */
    public Set pens;
    /**
     * onResume stamps resumeTime and onPause adds the elapsed span to pausedDuration, so now minus
     * resumeTime plus pausedDuration is the foreground time since the last reset. Example: resumed
     * at 0 s, paused at 100 s, resumed at 200 s, checked at 250 s gives 50 + 100 = 150 s.
     */
    public long resumeTime = 0;
    public long pausedDuration = 0;
    /**
     * Created by the no-argument Handler constructor while the activity is built, so it is bound
     * to the UI thread's looper. Messages posted by the save worker thread therefore run on the UI
     * thread.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_SAVE:
                    savingDialog.dismiss();
                    finish();
                    break;
                case MSG_SAVE_DRAWING:
                    savingDialog.dismiss();
                    showSaveDialog();
                    // Locks back so that, once the work is saved, leaving the screen does not
                    // prompt to save again.
                    isActionLocked = true;
                    break;
                case MSG_AUTO_NEXT_STEP:
                    bounceNextStep();
                    break;
                case MSG_FORCE_BACK:
                    // The lock is set before onBackPressed so that the call takes the direct-exit
                    // branch instead of showing the confirm dialog again.
                    isActionLocked = true;
                    savingDialog.dismiss();
                    onBackPressed();
                    break;
                case MSG_ENTER_COLOR_MODE:
                    paintingView.startColoring();
                    break;
            }
        }
    };
    /**
     * Gate for the bounce loop; cleared when the user taps a step or go-coloring button, or when
     * the morph animation ends.
     */
    public boolean isAutoAdvance = true;
    /**
     * Counts bounces of the next-step button. Starting at -100000 means the intro loop never
     * reaches 3, so it runs until a tap. showColorButton sets it to 0, and three bounces later it
     * reaches 3 and the button morphs. back_to_draw sets it to 1000 so that showColorButton takes
     * its icon branch.
     */
    public int stepIndex = -100000;

    /**
     * Greys out undo and redo because their history belongs to the mode being left, hides the
     * to-color icon while coloring, and swaps the toolbar. Coloring itself starts from a posted
     * message, after the toolbar switch has run. When called with false the painting view is left
     * as it is, and the caller resets it.
     */
    public void enterColorMode(boolean coloring) {
        ((ImageView) findViewById(R.id.undo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_undo_disable);
        ((ImageView) findViewById(R.id.redo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_redo_disable);
        isColoringMode = coloring;
        findViewById(R.id.tocolor).setVisibility(isColoringMode ? View.INVISIBLE : View.VISIBLE);
        switchPenTools(isColoringMode);
        if (coloring) uiHandler.sendEmptyMessage(MSG_ENTER_COLOR_MODE);
    }

    /**
     * Morphs the next-step button into the to-color icon. It first grows to 1.2x in 100 ms, then
     * over 200 ms it slides onto the icon's center, shrinks to the icon's size and fades to half
     * alpha. Afterwards it hides the button and shows the icon through showColorButton.
     */
    public final void animateNextButtonToColor() {
        if (isColoringMode) return;

        final View tocolorView = findViewById(R.id.tocolor);
        final View nextStepView = findViewById(R.id.nextstep);

        final AnimatorSet as = new AnimatorSet();
        ValueAnimator anim1 = ValueAnimator.ofFloat(1f, 1.2f);
        anim1.setDuration(100);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                nextStepView.setScaleX(v);
                nextStepView.setScaleY(v);
            }
        });
        // Distance between the two view centers in their layout coordinates, computed with integer
        // halving. Example: to-color at left 600 with width 80 has center 640, next-step at left
        // 300 with width 200 has center 400, so offsetX is 240.
        final float offsetX = tocolorView.getLeft() + tocolorView.getWidth()/2 - nextStepView.getLeft() - nextStepView.getWidth()/2;
        final float offsetY = tocolorView.getTop() + tocolorView.getHeight()/2 - nextStepView.getTop() - nextStepView.getHeight()/2;
        // Amount taken off 1.2 so that at v = 1 the scale equals the width ratio. Example: 1.2 -
        // 80/200 = 0.8, so the final scale is 0.4, which is 80/200.
        final float scaleX = 1.2f - tocolorView.getWidth() / (float) nextStepView.getWidth();
        final float scaleY = 1.2f - tocolorView.getHeight() / (float) nextStepView.getHeight();

        ValueAnimator anim2 = ValueAnimator.ofFloat(0f, 1f);
        anim2.setDuration(200);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                nextStepView.setTranslationX(offsetX * v);
                nextStepView.setTranslationY(offsetY * v);
                nextStepView.setScaleX(1.2f - scaleX * v);
                nextStepView.setScaleY(1.2f - scaleY * v);
                nextStepView.setAlpha(1f - v * .5f);
            }
        });

        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAutoAdvance = false;
                nextStepView.setVisibility(View.GONE);
                // If the user entered coloring while the animation ran, the icon stays hidden
                // instead of reappearing.
                if (isColoringMode) {
                    findViewById(R.id.tocolor).setVisibility(View.INVISIBLE);
                } else {
                    // stepIndex is 3 here, so showColorButton takes its branch that shows the
                    // to-color icon.
                    showColorButton();
                }
            }
        });
        // Runs the grow phase and then the slide phase, one after the other.
        as.play(anim1).before(anim2);
        as.start();
    }

    /**
     * Every child of pen_linear is cast to PenView, so that layout may contain only pens. The set
     * removes duplicates if the two draw pens are also among those children. This activity becomes
     * each pen's request listener, and the toolbar gets its slide animations.
     */
    public final void initPens() {
        pens = new HashSet();
        LinearLayout penLinear = findViewById(R.id.pen_linear);
        for (int i = 0; i < penLinear.getChildCount(); i++) {
            View child = penLinear.getChildAt(i);
            pens.add((PenView) child);
        }
        pens.add((PenView) findViewById(R.id.draw_pen_1));
        pens.add((PenView) findViewById(R.id.draw_pen_2));
        for (Object pen : pens) {
            ((PenView) pen).setRequestListener(this);
        }
        ViewSwitcher penSwitcher = findViewById(R.id.tools);
        penSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.toolbar_in));
        penSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.toolbar_out));
    }


    /**
     * One bounce of the next-step button lasting 1000 ms; the repeated keyframe 0 holds the button
     * still before it rises 40 px, dips 10 px below rest and settles. When it ends, the next
     * bounce is scheduled DELAY_BUTTON later while isAutoAdvance stays true.
     */
    public final void bounceNextStep() {
        if (!isAutoAdvance) return;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.nextstep), "translationY", 0, 0, -40, 10, 0);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The next bounce is scheduled before the count is checked, so when the count
                // reaches 3 that message is removed and the morph runs instead.
                uiHandler.sendEmptyMessageDelayed(MSG_AUTO_NEXT_STEP, DELAY_BUTTON);
                stepIndex++;
                if (stepIndex == 3) {
                    uiHandler.removeMessages(MSG_AUTO_NEXT_STEP);
                    animateNextButtonToColor();
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Points currentPen and colorSelector at the first pen and the selector of the target toolbar,
     * moves the ViewSwitcher to that toolbar, and copies the pen's brush and color into the
     * painting view.
     */
    public final void switchPenTools(final boolean color) {
        ViewSwitcher penSwitcher = findViewById(R.id.tools);
        currentPen = findViewById(color ? R.id.color_pen_1 : R.id.draw_pen_1);
        colorSelector = findViewById(color ? R.id.color_selector : R.id.color_selector_draw);
        colorSelector.setOnColorChangeListener(this);
        if (color) {
            penSwitcher.showNext();
            paintingView.setBrushName(currentPen.getPenName());
        } else {
            paintingView.setBrushName(currentPen.getPenName());
            penSwitcher.showPrevious();
        }
        // Turns off any fill-bucket mode left over from the other toolbar.
        paintingView.setBucketMode(false);
        paintingView.setColor(currentPen.getColor());
        // One second later, after the toolbar animation, the chosen pen's own click handling runs
        // with null as the view, so its code must not use that argument.
        penSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPen.onClick(null);
            }
        }, 1000);

    }

    /**
     * Does the file work on a new thread and reports back through uiHandler. isBack chooses
     * between leaving the screen and showing the save dialog.
     */
    public void saveWork(final boolean isBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new work is named by the current time in milliseconds; a work saved before
                // keeps its name, so its files are overwritten.
                String fileName = System.currentTimeMillis() + "";
                if (painting != null) {
                    fileName = painting;
                }
                File dir = new File(getFilesDir(), "images");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File save = new File(dir, fileName + ".png");
                // The PNG is built from the painting view for the current mode and stored in
                // images/ under the app's files directory.
                BitmapFileUtils.save(paintingView.buildSaveBitmap(isColoringMode), save);

                // The shared map from MainActivity maps a resource name to saved PNG paths, newest
                // first. A new work is prepended under resName, and the list is created if it is
                // absent.
                HashMap<String, ArrayList<String>> svgMap = MainActivity.getSvgMap();
                if (svgMap != null) {
                    if (painting == null) {
                        ArrayList<String> paths = svgMap.get(resName);
                        if (paths == null) {
                            paths = new ArrayList<>();
                            svgMap.put(resName, paths);
                        }
                        paths.add(0, save.getAbsolutePath());
                    } else {
                        // For a re-saved work, its path is moved to the front of every list that
                        // contains it. The break ends only the inner loop, so every key's list is
                        // scanned.
                        String targetFile = save.getAbsolutePath();
                        Set<String> fileNames = svgMap.keySet();
                        for (String fn : fileNames) {
                            ArrayList<String> paths = svgMap.get(fn);
                            for (int i = 0; i < paths.size(); i++) {
                                if (targetFile.equals(paths.get(i))) {
                                    paths.add(0, paths.remove(i));
                                    break;
                                }
                            }
                        }
                    }
                    File mapFile = new File(getFilesDir(), "svg_map");
                    if (!mapFile.exists()) {
                        try {
                            mapFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The whole map is written to svg_map after each change; createNewFile
                    // failures are only printed.
                    BitmapFileUtils.saveMap(svgMap, mapFile.getAbsolutePath());
                }

                // Each work also gets a directory named after it, holding the raw "track" and
                // "color" bitmaps. In coloring mode the color bitmap goes to "color" and the track
                // bitmap to "track"; in drawing mode the two are swapped.
                File parent = new File(getFilesDir(), fileName);
                parent.mkdir();
                File track = new File(parent, "track");
                File color = new File(parent, "color");
                BitmapFileUtils.save(paintingView.getColorBitmap(), isColoringMode ? color : track);
                // In drawing mode with no track bitmap, a blank ARGB_8888 bitmap with the color
                // bitmap's size is written to "color" in its place.
                if (!isColoringMode && paintingView.getTrackBitmap() == null) {
                    BitmapFileUtils.save(Bitmap.createBitmap(paintingView.getColorBitmap().getWidth(),
                            paintingView.getColorBitmap().getHeight(), Bitmap.Config.ARGB_8888),
                            isColoringMode ? track : color);
                } else {
                    BitmapFileUtils.save(paintingView.getTrackBitmap(), isColoringMode ? track : color);
                }

                ImageLoader.getInstance().scanFile(PaintingActivity.this, save.getAbsolutePath());

                // Set on the worker thread before the message is posted, so the save dialog's
                // share branch can rebuild images/<painting>.png.
                painting = fileName;
                uiHandler.sendEmptyMessage(isBack ? MSG_FORCE_BACK : MSG_SAVE_DRAWING);
            }
        }).start();
    }

    /**
     * Does nothing for no-ad or pro users. Otherwise it shows an interstitial when one is ready,
     * then logs the call and tracks an event named by a string resource.
     */
    public final void maybeShowInterstitialAd(boolean adOnly) {
        if (AppConfig.noAd || AppConfig.proUser) return;
        // An interstitial is considered only if more than 60 s have passed since the last one and
        // the last one showed today. The ad_call event is logged whether or not an ad is ready.
        if (System.currentTimeMillis() - AppConfig.lastInterstitialTime > 60 * 1000L
                && DateUtils.isSameDay(AppConfig.lastInterstitialTime, System.currentTimeMillis())) {
            eventParams.clear();
            AdType type = AdType.INTERSTITIAL;
            if (AdManager.INSTANCE.hasAd(type)) {
                AdManager.INSTANCE.showAd(type, null);
                eventParams.put("flags", "has_ad");
            } else {
                eventParams.put("flags", "no_ad");
            }
            eventParams.put("ad_type", "interstitial");
            eventParams.put("ad_id", "插屏");
            Analytics.logEvent("ad_call", eventParams);
            Adjust.trackEvent(new AdjustEvent(getString(com.teldarix.learn_to_draw.res.R.string.adjust_interstitial)));
        }
    }

    /**
     * Shown after a save. Positive opens the painting list with the same mode and position, and
     * negative opens the works screen. Either one clears the stack above that screen and finishes
     * this one. Any other button shares images/<painting>.png and leaves this screen open.
     */
    public final void showSaveDialog() {
        SaveFinishDialog finishDialog = new SaveFinishDialog(PaintingActivity.this);
        finishDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int id) {
                Intent intent = new Intent();

                if (id == R.id.dialog_positive) {
                    MobclickAgent.onEvent(PaintingActivity.this, "save_new_work");

                    intent.setClass(PaintingActivity.this, PaintingListActivity.class);
                    intent.putExtra("colorMode", colorMode);
                    intent.putExtra("pos", pos);
                } else if (id == R.id.dialog_negative) {
                    MobclickAgent.onEvent(PaintingActivity.this, "save_my_work");
                    intent.setClass(PaintingActivity.this, WorksActivity.class);
                    intent.putExtra(WorksActivity.EXTRA_SKIP_UP_VERSION_LIMIT, true);
                } else {
                    // Any other button shares the saved image
                    if (!TextUtils.isEmpty(painting)) {
                        File dir = new File(getFilesDir(), "images");
                        if (dir.exists()) {
                            ShareUtils.shareImage(id, PaintingActivity.this, dir.getAbsolutePath() + File.separator + painting + ".png");
                        }
                    }
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startPage(intent, true);
                finish();
            }
        });
        finishDialog.setPositiveText(R.string.new_work);
        finishDialog.setNegativeText(R.string.my_work_Lower);
        // The dialog arrives through a message after a background save, so the activity may
        // already be destroyed and showing it would fail.
        if (!isDestroyed()) finishDialog.show();
    }

    /**
     * Must run on the UI thread, and the progress dialog has to exist before saveWork starts
     * because the handler dismisses it. The save count is raised and stored before checkRateDialog
     * reads it.
     */
    public void saveDrawing(boolean isBack) {
        savingDialog = new ProgressDialog(PaintingActivity.this);
        savingDialog.setMessage(getResources().getString(R.string.saving));
        savingDialog.setCanceledOnTouchOutside(false);
        savingDialog.show();
        PrefsUtils.putInt(this, "saveCount", ++AppConfig.saveCount);

        checkRateDialog();

        saveWork(isBack);

    }


    // Decides from play time, save count and rate state whether the rate dialog should be shown.
    public final void checkRateDialog() {
        // After the first prompt, the gap between totalTime and recordedTime is tested from the
        // largest threshold down, so only one tier is considered. Each tier sets rateStage to a
        // fixed value from 2 to 7 only if rateStage is below it, so each tier can fire once. Tiers
        // 2, 3 and 5 need rateState == 0; tiers 4, 6 and 7 accept 0 to 3; all need more than 10
        // saves. Example: recordedTime 100 and totalTime 140 give a gap of 40, which lands in the
        // over-30 tier.
        if (AppConfig.rateStage >= 1) {
            if (AppConfig.totalTime > AppConfig.recordedTime + 60) {
                if (AppConfig.rateStage < 7) {
                    if (AppConfig.saveCount > 10 && (AppConfig.rateState == 0 || (AppConfig.rateState > 0 && AppConfig.rateState <= 3))) {
                        AppConfig.showRateDialog = true;
                        AppConfig.rateStage = 7;
                        PrefsUtils.putInt(this, "ShowRateDialogCount", 7);
                    }
                }
            } else if (AppConfig.totalTime > AppConfig.recordedTime + 30) {
                if (AppConfig.rateStage < 6 && AppConfig.saveCount > 10 && (AppConfig.rateState == 0 || (AppConfig.rateState > 0 && AppConfig.rateState <= 3))) {
                    AppConfig.showRateDialog = true;
                    AppConfig.rateStage = 6;
                    PrefsUtils.putInt(this, "ShowRateDialogCount", 6);
                }
            } else if (AppConfig.totalTime > AppConfig.recordedTime + 14) {
                if (AppConfig.rateStage < 5 && (AppConfig.rateState == 0) && AppConfig.saveCount > 10) {
                    AppConfig.showRateDialog = true;
                    AppConfig.rateStage = 5;
                    PrefsUtils.putInt(this, "ShowRateDialogCount", 5);
                }
            } else if (AppConfig.totalTime > AppConfig.recordedTime + 7) {
                if (AppConfig.rateStage < 4) {
                    if (AppConfig.saveCount > 10 && (AppConfig.rateState == 0 || (AppConfig.rateState > 0 && AppConfig.rateState <= 3))) {
                        AppConfig.showRateDialog = true;
                        AppConfig.rateStage = 4;
                        PrefsUtils.putInt(this, "ShowRateDialogCount", 4);
                    }
                }
            } else if (AppConfig.totalTime > AppConfig.recordedTime + 3) {
                if (AppConfig.rateStage < 3 && AppConfig.rateState == 0 && AppConfig.saveCount > 10) {
                    AppConfig.showRateDialog = true;
                    AppConfig.rateStage = 3;
                    PrefsUtils.putInt(this, "ShowRateDialogCount", 3);
                }
            } else if (AppConfig.totalTime > AppConfig.recordedTime + 2) {
                if (AppConfig.rateStage < 2 && AppConfig.rateState == 0 && AppConfig.saveCount > 10) {
                    AppConfig.showRateDialog = true;
                    AppConfig.rateStage = 2;
                    PrefsUtils.putInt(this, "ShowRateDialogCount", 2);
                }
            }

        } else {
            // Foreground seconds since the last reset plus the seconds already stored. Example:
            // 150 s this session and 100 s stored give 250 s, which meets the 240 s minimum, so
            // with 3 saves rateStage goes from 0 to 1.
            int totalSeconds = (int) ((System.currentTimeMillis() - resumeTime + pausedDuration) / 1000 + AppConfig.recordedTime);
            // The first rate prompt needs at least 3 saves and 4 minutes of use. Otherwise the
            // running total is stored so it carries over to later checks, and this session's
            // time counts again from now.
            if (AppConfig.saveCount >= 3 && totalSeconds >= 4*60) {
                AppConfig.showRateDialog = true;
                AppConfig.rateStage++;
                PrefsUtils.putInt(this, "ShowRateDialogCount", AppConfig.rateStage);
                // After the first prompt, the baseline for the later tiers becomes the current
                // totalTime.
                AppConfig.recordedTime = AppConfig.totalTime;
                PrefsUtils.putInt(this, "allTime", AppConfig.recordedTime);
            } else {
                AppConfig.recordedTime = totalSeconds;
                PrefsUtils.putInt(this, "allTime", totalSeconds);
                resumeTime = System.currentTimeMillis();
                pausedDuration = 0;
            }
        }
    }



    /**
     * Every pen in both toolbars takes the new color, so switching pens or toolbars keeps the
     * chosen color.
     */
    @Override
    public void onColorChanged(int color) {
        for (Object pen : pens) {
            ((PenView) pen).setColor(color);
        }
        paintingView.setColor(color);
    }

    /**
     * The eraser turns on eraser mode and the Eraser brush. The bucket only turns on fill mode and
     * keeps the brush. Any other pen sets its brush by class name and turns fill mode off. Every
     * pen is then collapsed, the requested one becomes current and is expanded, and except for the
     * eraser its color is copied to the view and the selector. It always returns false.
     */
    @Override
    public boolean onPenRequested(PenEnum pen, PenView view) {
        boolean isEraser = false;
        if (pen == PenEnum.Eraser) {
            isEraser = true;
            paintingView.setEraserMode(true);
            paintingView.setBrushName(Eraser.class.getName());
        } else if (pen == PenEnum.Bucket) {
            paintingView.setBucketMode(true);
        } else {
            paintingView.setBrushName(pen.getClsName());
            paintingView.setBucketMode(false);
        }
        // Collapse every pen before the requested one is expanded
        for (Object object : pens) {
            ((PenView) object).collapse();
        }
        currentPen = view;
        if (!isEraser) {
            paintingView.setColor(view.getColor());
            colorSelector.setColor(currentPen.getColor());
        }
        currentPen.expand();
        return false;
    }

    @Override
    public void showColorButton() {
        // The first time, with a tutorial loaded, the next-step button is reused as a go-coloring
        // button that calls this.onClick. Its bounce loop restarts from 0, so after three bounces
        // it morphs into the to-color icon. In any other case the icon is shown directly.
        if (stepIndex < 0 && resId != null) {
            TextView nextstep = findViewById(R.id.nextstep);
            findViewById(R.id.skip_to_end).setVisibility(View.INVISIBLE);
            nextstep.setText(R.string.go_coloring);
            nextstep.setBackgroundResource(R.drawable.btn_gocoloring_selector);
            nextstep.setOnClickListener(this);
            nextstep.setVisibility(View.VISIBLE);
            isAutoAdvance = true;
            stepIndex = 0;
            bounceNextStep();
        } else {
            ImageView tocolor = findViewById(R.id.tocolor);
            tocolor.setVisibility(View.VISIBLE);
            tocolor.setOnClickListener(this);
        }
    }

    @Override
    public void finish() {
        // The flag is set after super.finish. paintingView's parent is cast to
        // ScaleChildFrameLayout, so paintingView must already be assigned when finish is called,
        // as in onCreate's early exit.
        super.finish();
        isFinishing = true;
        ((ScaleChildFrameLayout) paintingView.getParent()).disable();
    }

    @Override
    public void hideSkipButton() {
        findViewById(R.id.skip_to_end).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNextStepButton() {
        findViewById(R.id.nextstep).setVisibility(View.VISIBLE);
    }

    @Override
    public void onUndoStateReset() {
        // Re-enables undo and camera, disables redo, and unlocks the save prompt on back.
        isActionLocked = false;
        ((ImageView) findViewById(R.id.undo)).setImageResource(R.drawable.ic_undo_selector);
        ((ImageView) findViewById(R.id.redo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_redo_disable);
        ((ImageView) findViewById(R.id.camera)).setImageResource(R.drawable.ic_camera_selector);
        ((ImageView) findViewById(R.id.camera)).setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Exits directly when locked, during the intro, or with no changes, and offers an
        // interstitial after finishing. Otherwise it asks first: "save" runs a save that ends in
        // MSG_FORCE_BACK, which calls back in here with the lock set. Closing the dialog any other
        // way leaves the screen open.
        if (isActionLocked || isIntroPhase || !paintingView.modified) {
            setResult(RESULT_OK);
            finish();
            maybeShowInterstitialAd(true);
            return;
        }
        ConfirmDialog saveDialog = new ConfirmDialog(this);
        saveDialog.setTitleText(R.string.save);
        saveDialog.setMessage(R.string.is_save_draw);
        saveDialog.setPositiveText(R.string.save);
        saveDialog.setNegativeText(R.string.not_save);
        saveDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int id) {
                if (id == R.id.dialog_positive) {

                    saveDrawing(true);
                } else if (id == R.id.dialog_negative) {
                    MobclickAgent.onEvent(PaintingActivity.this, "exit_without_save");
                    finish();
                    maybeShowInterstitialAd(true);
                }
            }
        });
        saveDialog.show();
    }

    /**
     * Shared by the to-color icon and the go-coloring button. Both listeners are removed so that
     * repeated taps cannot enter coloring twice.
     */
    @Override
    public void onClick(View v) {
        if (isFinishing) return;
        isAutoAdvance = false;
        enterColorMode(true);
        MobclickAgent.onEvent(this, "to_color");
        findViewById(R.id.tocolor).setOnClickListener(null);
        findViewById(R.id.nextstep).setOnClickListener(null);
        findViewById(R.id.nextstep).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {

                if (isFinishing) return;
                String umengEvent = null;
                int id = v.getId();
                if (id == R.id.undo) {
                    // The return code chooses the button states: 1 and 2 grey out undo and camera
                    // and mark the work unmodified, 2 also enables redo, and 3 only enables redo.
                    switch (paintingView.undo()) {
                        case 1:
                            ((ImageView) findViewById(R.id.undo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_undo_disable);
                            ((ImageView) findViewById(R.id.camera)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_camera_disable);
                            ((ImageView) findViewById(R.id.camera)).setEnabled(false);
                            // Marking the work unmodified lets back exit without a save prompt.
                            paintingView.modified = false;
                            break;
                        case 2:
                            ((ImageView) findViewById(R.id.undo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_undo_disable);
                            ((ImageView) findViewById(R.id.redo)).setImageResource(R.drawable.ic_redo_selector);
                            ((ImageView) findViewById(R.id.camera)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_camera_disable);
                            ((ImageView) findViewById(R.id.camera)).setEnabled(false);
                            paintingView.modified = false;
                            break;
                        case 3:
                            ((ImageView) findViewById(R.id.redo)).setImageResource(R.drawable.ic_redo_selector);
                            break;
                    }
                    umengEvent = "undo";
                } else if (id == R.id.nextstep) {
                    // The first tap leaves the intro, relabels the button and stops the bounce
                    // loop. Each tap hides the button until the painting view shows it again
                    // through showNextStepButton.
                    if (isIntroPhase) {
                        isIntroPhase = false;
                        TextView next = ((TextView) findViewById(R.id.nextstep));
                        next.setText(R.string.next_step);
                        next.setBackgroundResource(R.drawable.btn_nextstep_selector);
                        umengEvent = "start_draw";
                        isAutoAdvance = false;
                    } else {
                        umengEvent = "next_step";
                    }
                    findViewById(R.id.skip_to_end).setVisibility(View.VISIBLE);
                    v.setVisibility(View.INVISIBLE);
                    paintingView.nextStep();
                } else if (id == R.id.skip_to_end) {
                    findViewById(R.id.skip_to_end).setVisibility(View.INVISIBLE);
                    findViewById(R.id.nextstep).setVisibility(View.INVISIBLE);
                    paintingView.skipToEnd();
                } else if (id == R.id.redo) {
                    // 1 greys out redo; 2 enables undo and camera and greys out redo; 3 enables
                    // undo and camera.
                    switch (paintingView.redo()) {
                        case 1:
                            ((ImageView) findViewById(R.id.redo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_redo_disable);
                            break;
                        case 2:
                            ((ImageView) findViewById(R.id.undo)).setImageResource(R.drawable.ic_undo_selector);
                            ((ImageView) findViewById(R.id.redo)).setImageResource(com.teldarix.learn_to_draw.res.R.drawable.ic_redo_disable);
                            ((ImageView) findViewById(R.id.camera)).setImageResource(R.drawable.ic_camera_selector);
                            ((ImageView) findViewById(R.id.camera)).setEnabled(true);
                            break;
                        case 3:
                            ((ImageView) findViewById(R.id.undo)).setImageResource(R.drawable.ic_undo_selector);
                            ((ImageView) findViewById(R.id.camera)).setImageResource(R.drawable.ic_camera_selector);
                            ((ImageView) findViewById(R.id.camera)).setEnabled(true);
                            break;
                    }
                    umengEvent = "redo";
                } else if (id == R.id.camera) {
                    // Saves without leaving; afterwards the save dialog appears and back no longer
                    // prompts.
                    saveDrawing(false);
                    umengEvent = "camera";
                } else if (id == R.id.back_to_draw) {
                    if (isColoringMode) {
                        // Setting 1000 makes showColorButton show the to-color icon rather than
                        // the go-coloring button. The view is reset after the toolbar has switched
                        // back to drawing.
                        stepIndex = 1000;
                        enterColorMode(false);
                        paintingView.reset();
                        showColorButton();
                        umengEvent = "back_to_draw";
                    } else {
                        onBackPressed();
                        umengEvent = "back_to_list";
                    }
                }
                if (umengEvent != null) {
                    MobclickAgent.onEvent(PaintingActivity.this, umengEvent);
                }
            }
        };
        findViewById(R.id.undo).setOnClickListener(listener);
        findViewById(R.id.redo).setOnClickListener(listener);
        findViewById(R.id.camera).setOnClickListener(listener);
        // The camera stays disabled until the painting view reports something to undo through
        // onUndoStateReset.
        findViewById(R.id.camera).setEnabled(false);
        findViewById(R.id.nextstep).setOnClickListener(listener);
        findViewById(R.id.skip_to_end).setOnClickListener(listener);
        findViewById(R.id.back_to_draw).setOnClickListener(listener);
        paintingView = findViewById(R.id.painting_view);
        // Missing extras give position 0, color mode on, and null resId, resName and painting.
        pos = getIntent().getIntExtra("pos", 0);
        colorMode = getIntent().getBooleanExtra("colorMode", true);
        resId = getIntent().getStringExtra("resId");
        resName = getIntent().getStringExtra("resName");
        painting = getIntent().getStringExtra("painting");
        initPens();
        if (colorMode) {
            isIntroPhase = false;
            // Color mode needs a tutorial resource or a saved painting; with neither, the screen
            // finishes before any other setup. A saved painting is loaded by name only when there
            // is no resId.
            if (resId != null || painting != null) {
                if (resId == null) paintingView.setPainting(painting);
                findViewById(R.id.nextstep).setVisibility(View.GONE);
            } else {
                finish();
                return;
            }
        }
        switchPenTools(colorMode);
        paintingView.setColorMode(colorMode);
        paintingView.setSvgResId(resId);
        paintingView.setPaintingListener(this);
        if (colorMode) {
            enterColorMode(true);
        }
        if (resId == null) {
            findViewById(R.id.nextstep).setVisibility(View.GONE);
        } else {
            // Starts the intro bounce loop; with stepIndex far below zero it repeats until the
            // user taps.
            uiHandler.sendEmptyMessageDelayed(MSG_AUTO_NEXT_STEP, DELAY_BUTTON);
        }
        maybeShowInterstitialAd(false);

        // The banner slot is made visible and sized to the helper's height unless ads are off.
        adBanner = BannerAdHelper.create(this, (ViewGroup) findViewById(R.id.root));
        if (!AppConfig.noAd) {
            View view = findViewById(R.id.banner1);
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = BannerAdHelper.sizer.getHeight(this);
            view.setLayoutParams(params);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the painting view free its resources when the activity is destroyed.
        paintingView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds this foreground span to the total that checkRateDialog reads.
        pausedDuration += System.currentTimeMillis() - resumeTime;
    }

    /**
     * A recreated instance is not resumed. The flag is set, any MainActivity is finished, the
     * splash screen is started and this screen closes.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppConfig.restoreToSplash = true;
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        Intent intent = new Intent(this, SplashActivity.class);
        startPage(intent, true);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new foreground span for the rate timing.
        resumeTime = System.currentTimeMillis();

        if (!AppConfig.noAd) {
            eventParams.clear();
            AdType type = AdType.BANNER;
            if (AdManager.INSTANCE.hasAd(type)) {
                eventParams.put("flags", "has_ad");
            } else {
                eventParams.put("flags", "no_ad");
            }
            // The banner is requested whether or not one is ready; the flags only record which
            // case it was.
            AdManager.INSTANCE.showAd(type, null);
            eventParams.put("ad_type", "banner");
            eventParams.put("ad_id", "横幅");
            Analytics.logEvent("ad_call", eventParams);
        }
    }
}
