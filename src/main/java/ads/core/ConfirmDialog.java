package ads.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarix.learn_to_draw.R;

/**
 * A question with a message and sure/cancel style buttons (R.id.dialog_positive /
 * R.id.dialog_negative).
 */
public class ConfirmDialog extends BaseDialog {
    public int message;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setMessage(int message) {
        this.message = message;
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup content) {
        inflater.inflate(R.layout.layout_text_dialog, content, true);
        TextView text = content.findViewById(R.id.message);
        if (message != 0) text.setText(message);
    }
}
