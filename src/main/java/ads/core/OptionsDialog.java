/*
 * Builder.show creates the dialog, attaches one click handler to the four rows and shows it. That
 * handler passes the dialog and the clicked view's id to the DialogInterface listener. Nothing in
 * this class dismisses the dialog on a click.
 */
package ads.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.teldarix.learn_to_draw.R;

/**
 * Home's settings dialog: policy, terms, feedback and ad card. The listener gets the item's id
 * (R.id.policy, terms, feedback, adcard) as which, and dismisses the dialog itself.
 */
public class OptionsDialog extends Dialog {

    public OptionsDialog(Context context) {
        super(context, R.style.Dialog);
        // A touch outside cancels the dialog without calling the item listener.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_setting);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public OptionsDialog show() {
            final OptionsDialog dialog = new OptionsDialog(context);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks on the rows do nothing.
                    if (listener != null) listener.onClick(dialog, v.getId());
                }
            };
            int[] ids = {R.id.policy, R.id.terms, R.id.feedback, R.id.adcard};
            for (int id : ids) {
                // The ids must exist in dialog_setting. The constructor sets that content first,
                // so findViewById can find them here.
                dialog.findViewById(id).setOnClickListener(click);
            }
            dialog.show();
            return dialog;
        }
    }
}
