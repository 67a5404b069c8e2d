/*
 * Image view that loads its picture from an encrypted raw resource named by the decryptSrc XML
 * attribute, decrypting it with DecryptUtils while the view is being constructed. The bitmap is
 * decoded at a power-of-two subsample and then rescaled, so its final size follows the screen's
 * size relative to a 1080x1920 reference.
 */
package com.teldarix.baselibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import ads.core.DecryptUtils;

import java.io.IOException;
import java.io.InputStream;

public class DecryptImageView extends ImageView {
    public DecryptImageView(Context context) {
        this(context, null);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDecryptedImage(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    /**
     * Runs from the three-argument constructor. Without decryptSrc, the view keeps whatever the
     * standard ImageView attributes set. If the stream cannot be read, the view is left without
     * the decrypted image.
     */
    public final void loadDecryptedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecryptImageView, defStyleAttr, 0);
        int resourceId = -1;
        if (typedArray != null) {
            int count = typedArray.getIndexCount();
            // Scans only the attributes actually present in the XML and stops at decryptSrc. The
            // recycle call returns the TypedArray to its pool and must come after its last use.
            for (int i = 0; i < count; i++) {
                if (typedArray.getIndex(i) == R.styleable.DecryptImageView_decryptSrc) {
                    resourceId = typedArray.getResourceId(typedArray.getIndex(i), 0);
                    break;
                }
            }
            typedArray.recycle();
        }
        if (resourceId != -1) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Scale is the smaller of the height ratio to 1920 and the width ratio to 1080. For
            // example, a 540x960 screen gives 0.5.
            float scale = Math.min(displayMetrics.heightPixels / 1920f, displayMetrics.widthPixels / 1080f);
            int sampleSize = (int) (1 / scale);
            int power = 0;
            // Rounds 1/scale down to a power of two for inSampleSize. At 540x960, 1/0.5 = 2, which
            // halves once to give power 1 and a sample of 2. Screens at or above the reference
            // give 0 or 1, so the sample is 1.
            while (sampleSize > 1) {
                sampleSize = sampleSize / 2;
                power++;
            }
            sampleSize = (int) Math.pow(2, power);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            InputStream inputStream = null;
            try {
                inputStream = getResources().openRawResource(resourceId);
                byte[] image = DecryptUtils.decrypt(inputStream);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length,
                        options);
                // Undoes the subsample and applies the scale. At 540x960, a 1000-pixel-wide image
                // decodes to 500 pixels and is multiplied by 2 * 0.5, ending at 500.
                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * sampleSize * scale), (int) (bitmap.getHeight() * sampleSize * scale), false);
                setImageBitmap(bitmap1);
            } catch (IOException e) {

            } finally {
                // Closes the stream whether decoding succeeded or not; an error while closing is
                // ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

}
