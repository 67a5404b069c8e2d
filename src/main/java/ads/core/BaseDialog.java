package ads.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarix.learn_to_draw.R;

/**
 * The app's dialog frame (layout_dialog): an optional title, the subclass's content and one or
 * two buttons. Texts are set before show(); the views are built when the dialog is first shown.
 * A button press dismisses the dialog and reports the button's id.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    public int titleText;
    public int positiveText;
    public int negativeText;
    public OnDialogClickListener listener;

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
    }

    public void setTitleText(int titleText) {
        this.titleText = titleText;
    }

    public void setPositiveText(int positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(int negativeText) {
        this.negativeText = negativeText;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        TextView title = findViewById(R.id.title);
        if (titleText != 0) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        onCreateContent(inflater, (ViewGroup) findViewById(R.id.content));

        // Two buttons when a negative text is set, one when only the positive is, none otherwise.
        ViewGroup buttons = findViewById(R.id.buttons);
        if (negativeText != 0) {
            inflater.inflate(R.layout.dialog_button_2, buttons, true);
            TextView negative = buttons.findViewById(R.id.dialog_negative);
            negative.setText(negativeText);
            negative.setOnClickListener(this);
        } else if (positiveText != 0) {
            inflater.inflate(R.layout.dialog_button_1, buttons, true);
        } else {
            buttons.setVisibility(View.GONE);
            return;
        }
        TextView positive = buttons.findViewById(R.id.dialog_positive);
        if (positiveText != 0) {
            positive.setText(positiveText);
            positive.setOnClickListener(this);
        } else {
            positive.setVisibility(View.GONE);
        }
    }

    /** Fills the content area of layout_dialog. */
    protected abstract void onCreateContent(LayoutInflater inflater, ViewGroup content);

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onDialogClick(v.getId());
        }
    }

    public interface OnDialogClickListener {
        void onDialogClick(int id);
    }
}
