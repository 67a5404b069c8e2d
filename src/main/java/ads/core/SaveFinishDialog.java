/*
 * BaseDialog whose content is the share layout. onCreateContent wires the five share buttons to
 * the dialog itself as their click listener, and the constructor only sets the title.
 */
package ads.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teldarix.learn_to_draw.R;

/**
 * Shown after a save and from My works' share: the share buttons (R.id.facebook, twi, ins,
 * google, more) and, when their texts are set, new work (positive) and my works (negative). Every
 * press goes to the same OnDialogClickListener with the button's id.
 */
public class SaveFinishDialog extends BaseDialog {

    public SaveFinishDialog(Context context) {
        super(context);
        setTitleText(R.string.share);
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup content) {
        inflater.inflate(R.layout.layout_share, content, true);
        int[] ids = {R.id.facebook, R.id.twi, R.id.ins, R.id.google, R.id.more};
        for (int id : ids) {
            // All five ids must exist in layout_share, since each findViewById result is used
            // without a check.
            content.findViewById(id).setOnClickListener(this);
        }
    }
}
