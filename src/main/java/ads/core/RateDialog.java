/*
 * Star-rating dialog built on BaseDialog. The constructor fixes the title and the positive button
 * and hooks up the click listener, onCreateContent adds a centred RatingBar, and Builder carries
 * the starting stars and the cancel settings into a new dialog. The chosen rating leaves the
 * dialog only through OnRateListener when the positive button is pressed.
 */
package ads.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.teldarix.learn_to_draw.R;

/**
 * Asks the user to rate the app with stars (evaluate_app). Sure reports the chosen star count to
 * the OnRateListener.
 */
public class RateDialog extends BaseDialog {
    /**
     * Number of stars the bar shows, and so the highest rating it can report.
     */
    public static final int MAX_STARS = 5;
    public int starCount;
    public RatingBar ratingBar;
    public OnRateListener rateListener;

    public RateDialog(Activity activity) {
        super(activity);
        setTitleText(R.string.evaluate_app);
        setPositiveText(R.string.sure);
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(int id) {
                // Only the positive button reports, and only once a listener is set; other ids and
                // a missing listener do nothing.
                if (id == R.id.dialog_positive && rateListener != null) {
                    // The step size is 1, so the float rating is always whole and the cast loses
                    // nothing: 4 stars give 4.0f, then 4, and no star gives 0.
                    rateListener.onRate((int) ratingBar.getRating());
                }
            }
        });
    }

    public RateDialog setOnRateListener(OnRateListener listener) {
        this.rateListener = listener;
        return this;
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup content) {
        ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(MAX_STARS);
        ratingBar.setStepSize(1f);
        // starCount is read here, when the bar is built, so changing the field afterwards does not
        // move the bar.
        ratingBar.setRating(starCount);
        content.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static class Builder {
        private int starCount;
        private boolean cancelable = true;

        /** Stars selected when the dialog opens. */
        public Builder setStarCount(int starCount) {
            this.starCount = starCount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** canceledOnTouchOutside: whether a touch outside the dialog closes it. */
        public RateDialog create(Activity activity, boolean canceledOnTouchOutside) {
            RateDialog dialog = new RateDialog(activity);
            dialog.starCount = starCount;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }

    public interface OnRateListener {
        void onRate(int stars);
    }
}
