package latest.free.photoframe2018.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Random;
import java.util.WeakHashMap;
import java.util.function.IntUnaryOperator;

/**
 * Photo effects. Each one starts from the photo as it was loaded, not from the last effect: the
 * loaded photo is kept per ImageView with the Drawable last set here, and any other drawable found
 * in the view is a newly loaded photo that becomes the new base.
 */
public class EffectFilters {

    private interface PixelOp {
        int apply(int r, int g, int b);
    }

    private static final WeakHashMap<ImageView, Object[]> bases = new WeakHashMap<>();

    private static Bitmap base(ImageView view) {
        Drawable d = view.getDrawable();
        Object[] state = bases.get(view);
        if (state == null || state[1] != d) {
            Bitmap b;
            if (d instanceof BitmapDrawable) {
                b = ((BitmapDrawable) d).getBitmap();
            } else {
                b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                d.draw(new Canvas(b));
            }
            state = new Object[]{b, d};
            bases.put(view, state);
        }
        return (Bitmap) state[0];
    }

    private static void show(ImageView view, Bitmap b, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        bases.put(view, new Object[]{b, view.getDrawable()});
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** The one per-pixel loop: op gets r, g, b and returns 0xRRGGBB; alpha is kept. */
    private static void map(ImageView view, PixelOp op) {
        Bitmap b = base(view);
        int[] p = pixels(b);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = (c & 0xff000000) | (op.apply(c >> 16 & 255, c >> 8 & 255, c & 255) & 0xffffff);
        }
        show(view, b, Bitmap.createBitmap(p, b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888));
    }

    private static int rgb(float r, float g, float b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    /** A 3x4 colour matrix: each row gives r, g, b from r, g, b and an offset. */
    private static void matrix(ImageView view, final float[] m) {
        map(view, (r, g, b) -> rgb(m[0] * r + m[1] * g + m[2] * b + m[3],
                m[4] * r + m[5] * g + m[6] * b + m[7], m[8] * r + m[9] * g + m[10] * b + m[11]));
    }

    /** Saturation s (0 is grey, 1 unchanged), then offsets added to r, g, b. */
    private static float[] saturation(float s, float dr, float dg, float db) {
        float[] m = new float[12], lum = {0.299f, 0.587f, 0.114f}, add = {dr, dg, db};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i * 4 + j] = (1 - s) * lum[j] + (i == j ? s : 0);
            }
            m[i * 4 + 3] = add[i];
        }
        return m;
    }

    /** The same curve on each channel. */
    private static void curve(ImageView view, IntUnaryOperator f) {
        final int[] t = new int[256];
        for (int i = 0; i < 256; i++) {
            t[i] = clamp(f.applyAsInt(i));
        }
        map(view, (r, g, b) -> t[r] << 16 | t[g] << 8 | t[b]);
    }

    private static void speckle(ImageView view, final int colour) {
        final Random random = new Random();
        map(view, (r, g, b) -> random.nextInt(20) == 0 ? colour : r << 16 | g << 8 | b);
    }

    /** The one 3x3 kernel routine; edges repeat the border pixels. */
    private static void convolve(ImageView view, int[] k, int offset) {
        Bitmap bm = base(view);
        int w = bm.getWidth(), h = bm.getHeight();
        int[] p = pixels(bm), out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = {offset, offset, offset};
                for (int i = 0; i < 9; i++) {
                    int c = p[Math.min(h - 1, Math.max(0, y + i / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + i % 3 - 1))];
                    for (int ch = 0; ch < 3; ch++) {
                        sum[ch] += k[i] * (c >> (16 - 8 * ch) & 255);
                    }
                }
                out[y * w + x] = (p[y * w + x] & 0xff000000) | rgb(sum[0], sum[1], sum[2]);
            }
        }
        show(view, bm, Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888));
    }

    public static void applyNone(ImageView view) {
        Bitmap b = base(view);
        show(view, b, b);
    }

    public static void applyFlea(ImageView view) {
        speckle(view, 0x000000);
    }

    public static void applySnow(ImageView view) {
        speckle(view, 0xffffff);
    }

    /** Turns the colours 90 degrees about the grey axis. */
    public static void applyHueFilter1(ImageView view) {
        float a = 1 / 3f, u = a - (float) Math.sqrt(1 / 3.0), v = a + (float) Math.sqrt(1 / 3.0);
        matrix(view, new float[]{a, u, v, 0, v, a, u, 0, u, v, a, 0});
    }

    public static void applySaturationFilter2(ImageView view) {
        matrix(view, saturation(2, 0, 0, 0));
    }

    /** Mixes the photo half and half with a blue shade. */
    public static void applyShadingFilter(ImageView view) {
        matrix(view, new float[]{.5f, 0, 0, 20, 0, .5f, 0, 60, 0, 0, .5f, 120});
    }

    public static void applyContrast1(ImageView view) {
        curve(view, x -> (int) ((x - 128) * 1.5f + 128));
    }

    public static void applySepiaToningEffect1(ImageView view) {
        matrix(view, saturation(0, 20, 10, 0));
    }

    public static void applySepiaToningEffect2(ImageView view) {
        matrix(view, saturation(0, 40, 20, 0));
    }

    public static void applySepiaToningEffect3(ImageView view) {
        matrix(view, saturation(0, 60, 30, 0));
    }

    public static void applySepiaToningEffect4(ImageView view) {
        matrix(view, saturation(0, 80, 40, 0));
    }

    /** Four levels per channel. */
    public static void applyColorDepth1(ImageView view) {
        curve(view, x -> x / 64 * 85);
    }

    /** Two levels per channel. */
    public static void applyColorDepth3(ImageView view) {
        curve(view, x -> x / 128 * 255);
    }

    public static void applyColorFilter5(ImageView view) {
        matrix(view, new float[]{.6f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.4f, 0});
    }

    public static void applyGama2(ImageView view) {
        curve(view, x -> (int) (255 * Math.pow(x / 255.0, 1 / 1.8)));
    }

    public static void applyGrey(ImageView view) {
        matrix(view, saturation(0, 0, 0, 0));
    }

    public static void applyInvert(ImageView view) {
        curve(view, x -> 255 - x);
    }

    public static void applyEmboss(ImageView view) {
        convolve(view, new int[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 128);
    }

    public static void applyEngrave(ImageView view) {
        convolve(view, new int[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 95);
    }

    /** Sharpens: each pixel minus the mean of its neighbours. */
    public static void applyMeanRemoval(ImageView view) {
        convolve(view, new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 0);
    }

    /** Swaps red and blue. */
    public static void applyEffect1(ImageView view) {
        matrix(view, new float[]{0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0});
    }

    /** Solarise: channels above the middle are inverted. */
    public static void applyEffect2(ImageView view) {
        curve(view, x -> x < 128 ? x : 255 - x);
    }

    /** Warm tone: more red, less blue. */
    public static void applyEffect3(ImageView view) {
        matrix(view, saturation(1, 30, 10, -30));
    }
}
