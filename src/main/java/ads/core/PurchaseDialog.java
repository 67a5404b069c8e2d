/*
 * The Builder collects the header, prices and listener. show() then creates the dialog and fills
 * the header only when setHeader was called. It picks the price text, wires the purchase and close
 * buttons and the cancel listener, and shows the dialog. Buy dismisses rather than cancels, so
 * onCancel is never reported for a purchase. Close, back and outside touches all go through
 * cancel.
 */
package ads.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarix.learn_to_draw.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Offers the VIP purchase. From a locked painting the header shows its group's logo, colour and
 * name; from Home it keeps the layout's own VIP header. Buy reports onBuy, close/back/outside
 * report onCancel.
 */
public class PurchaseDialog extends Dialog {
    /**
     * The click and cancel handlers read this field when the event happens, so assigning a new
     * listener later changes who is told.
     */
    public Listener listener;

    public PurchaseDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_purchase_dialog);
    }

    public static class Builder {
        private final Context context;
        private String logo;
        private int color;
        private String name;
        private boolean hasHeader;
        private String price;
        private String defaultPrice;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** logo is the asset path of the group's PNG, color its parsed colour. */
        public Builder setHeader(String logo, int color, String name) {
            this.logo = logo;
            this.color = color;
            this.name = name;
            this.hasHeader = true;
            return this;
        }

        /**
         * price is shown when given, else defaultPrice, else no price. The three middle values
         * are not shown by this dialog.
         */
        public Builder setPrice(String price, String originalPrice, String discount, String period, String defaultPrice) {
            this.price = price;
            this.defaultPrice = defaultPrice;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseDialog show() {
            final PurchaseDialog dialog = new PurchaseDialog(context);
            dialog.listener = listener;
            if (hasHeader) {
                // color is used as an ARGB int. If setHeader was given 0, the header becomes
                // transparent.
                dialog.findViewById(R.id.head).setBackgroundColor(color);
                ImageView img = dialog.findViewById(R.id.img);
                Bitmap bitmap = null;
                if (logo != null) {
                    // The asset stream is closed by try-with-resources. A missing asset is printed
                    // and leaves bitmap null.
                    try (InputStream in = context.getAssets().open(logo)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // decodeStream gives null for data it cannot decode. In that case the layout's own
                // image stays.
                if (bitmap != null) img.setImageBitmap(bitmap);
                ((TextView) dialog.findViewById(R.id.name)).setText(name);
            }
            TextView priceText = dialog.findViewById(R.id.purchase_text);
            // An empty price falls back to defaultPrice: with "" and "$4.99" the text shows
            // "$4.99". If both are empty, the text is hidden.
            String shown = !TextUtils.isEmpty(price) ? price : defaultPrice;
            if (!TextUtils.isEmpty(shown)) {
                priceText.setText(shown);
            } else {
                priceText.setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.purchase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onBuy runs. dismiss does not fire the cancel
                    // listener, so a buy never also reports onCancel.
                    dialog.dismiss();
                    if (dialog.listener != null) dialog.listener.onBuy();
                }
            });
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel fires the OnCancelListener below, the same path that the back key and
                    // outside touches take.
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (dialog.listener != null) dialog.listener.onCancel();
                }
            });
            dialog.show();
            return dialog;
        }
    }

    public interface Listener {
        void onBuy();

        void onCancel();
    }
}
