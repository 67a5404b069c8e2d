package ads.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.teldarix.learn_to_draw.R;

/**
 * Asks whether to continue a saved work or start it again. The listener gets R.id.continue_ or
 * R.id.renew as which, and dismisses the dialog itself.
 */
public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.new_or_edit_layout);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setButtons(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ChoiceDialog show() {
            final ChoiceDialog dialog = new ChoiceDialog(context);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(dialog, v.getId());
                }
            };
            dialog.findViewById(R.id.continue_).setOnClickListener(click);
            dialog.findViewById(R.id.renew).setOnClickListener(click);
            dialog.show();
            return dialog;
        }
    }
}
