package ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;

import com.teldarix.baselibrary.BaseItemImageView;
import com.teldarix.learn_to_draw.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads pictures into image views: lesson SVGs and logos from the assets, saved works from files.
 * Requests are queued on the main thread and set when they run; a view reused for another request
 * meanwhile is left alone (the keys are kept under R.id.imageloader_uri).
 * <p>
 * mode: 0 puts the picture in the badge of a BaseItemImageView, any other value makes it the
 * view's image. color: when not 0, the colour behind the picture (for an SVG the canvas, which is
 * canvas_bg_color otherwise; for a logo the view's background).
 */
public class ImageLoader {

    /**
     * A lesson SVG: its viewBox and one path per learn step, with its line width, in viewBox
     * units.
     */
    public static class Svg {
        public final RectF viewBox;
        public final ArrayList<Path> paths = new ArrayList<>();
        public final ArrayList<Float> widths = new ArrayList<>();

        public Svg(RectF viewBox) {
            this.viewBox = viewBox;
        }

        /** Draws the first count paths fitted into w x h, centred and keeping their proportions. */
        public void draw(Canvas canvas, int w, int h, int count, Paint paint) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(viewBox, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            canvas.save();
            canvas.concat(matrix);
            for (int i = 0; i < count && i < paths.size(); i++) {
                paint.setStrokeWidth(widths.get(i));
                canvas.drawPath(paths.get(i), paint);
            }
            canvas.restore();
        }
    }

    /** The keys of the latest requests for a view's image and badge. */
    private static class Slots {
        String image, badge;
    }

    private interface Loader {
        Bitmap load() throws Exception;
    }

    private interface Opener {
        InputStream open() throws IOException;
    }

    private static ImageLoader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    /**
     * Reads an SVG from the assets: the root's viewBox and every path's d and stroke-width (a
     * hundredth of the viewBox's larger side when missing). Null if it cannot be read.
     */
    public static Svg parseSvg(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Svg svg = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("svg".equals(parser.getName())) {
                    String[] v = parser.getAttributeValue(null, "viewBox").trim().split("[\\s,]+");
                    float x = Float.parseFloat(v[0]), y = Float.parseFloat(v[1]);
                    svg = new Svg(new RectF(x, y, x + Float.parseFloat(v[2]), y + Float.parseFloat(v[3])));
                } else if ("path".equals(parser.getName()) && svg != null) {
                    String d = parser.getAttributeValue(null, "d");
                    if (d == null) continue;
                    String width = parser.getAttributeValue(null, "stroke-width");
                    svg.paths.add(PathParser.createPathFromPathData(d));
                    svg.widths.add(width != null ? Float.parseFloat(width)
                            : Math.max(svg.viewBox.width(), svg.viewBox.height()) / 100f);
                }
            }
            return svg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The paint of the lesson lines; Svg.draw sets its width. */
    public static Paint newLinePaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(context.getColor(com.teldarix.learn_to_draw.res.R.color.svg_line_color));
        return paint;
    }

    /** Renders the lesson SVG at the asset path, all lines, as a w x h picture. */
    public void loadSvg(final String res, ImageView view, final int w, final int h, int mode, int color) {
        final Context context = view.getContext();
        final int background = color != 0 ? color
                : context.getColor(com.teldarix.learn_to_draw.res.R.color.canvas_bg_color);
        // An SVG shown as the image replaces the badge (the caller clears it), so a badge still
        // queued for this view is dropped.
        if (mode != 0) slots(view).badge = null;
        request(view, mode == 0, "svg:" + res + ":" + w + "x" + h, () -> {
            Svg svg = parseSvg(context, res);
            if (svg == null) return null;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(background);
            svg.draw(canvas, w, h, svg.paths.size(), newLinePaint(context));
            return bitmap;
        });
    }

    /** Shows a PNG from the assets (a group logo), decoded at about w x h. */
    public void load(final String url, ImageView view, final int w, final int h, int mode, int color) {
        final Context context = view.getContext();
        if (color != 0) view.setBackgroundColor(color);
        request(view, mode == 0, "asset:" + url, () -> decode(() -> context.getAssets().open(url), w, h));
    }

    /** Shows a saved PNG file, decoded at about w x h; 0, 0 keeps its own size. */
    public void loadImage(final String path, ImageView view, final int w, final int h) {
        request(view, false, "file:" + path, () -> decode(() -> new FileInputStream(path), w, h));
    }

    /** Tells the media scanner about a new file. */
    public void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static Slots slots(ImageView view) {
        Slots slots = (Slots) view.getTag(R.id.imageloader_uri);
        if (slots == null) {
            slots = new Slots();
            view.setTag(R.id.imageloader_uri, slots);
        }
        return slots;
    }

    private void request(final ImageView view, final boolean badge, final String key, final Loader loader) {
        final Slots slots = slots(view);
        if (badge) slots.badge = key;
        else slots.image = key;
        handler.post(() -> {
            // A later request for the same slot of this view wins.
            if (!key.equals(badge ? slots.badge : slots.image)) return;
            Bitmap bitmap;
            try {
                bitmap = loader.load();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (bitmap == null) return;
            if (badge) ((BaseItemImageView) view).setSvgImageBitmap(bitmap);
            else view.setImageBitmap(bitmap);
        });
    }

    /** Decodes with the largest power-of-two shrink that keeps at least w x h. */
    private static Bitmap decode(Opener opener, int w, int h) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (w > 0 && h > 0) {
            options.inJustDecodeBounds = true;
            try (InputStream in = opener.open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) sample *= 2;
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        try (InputStream in = opener.open()) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
