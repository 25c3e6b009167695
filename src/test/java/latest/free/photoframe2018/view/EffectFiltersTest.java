/*
 * Checks the static image effects by loading a one-row bitmap of chosen ARGB pixels into an
 * ImageView, running an effect on the view, and reading back the row of the BitmapDrawable it then
 * shows. Each single-pixel case fixes one effect's output colour for one input. Further cases test
 * speckles and colour-depth levels by counting distinct pixels, and expect effects to start from
 * the loaded photo instead of stacking, applyNone to restore it, and a newly set bitmap to become
 * the base.
 */
package latest.free.photoframe2018.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectFiltersTest {
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    private static int grey(int v) {
        // Multiplying by 0x010101 copies v into the red, green and blue bytes: 128 gives
        // 0xff808080.
        return 0xff000000 | v * 0x010101;
    }

    private int[] shown() {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] p = new int[b.getWidth()];
        // Only the first row is read, which is all that run creates.
        b.getPixels(p, 0, p.length, 0, 0, p.length, 1);
        return p;
    }

    private int[] run(Consumer<ImageView> filter, int... photo) {
        // One row, as wide as the pixel count.
        view.setImageBitmap(Bitmap.createBitmap(photo, photo.length, 1, Bitmap.Config.ARGB_8888));
        filter.accept(view);
        return shown();
    }

    private void check(Consumer<ImageView> filter, int in, int out) {
        assertEquals(out, run(filter, in)[0]);
    }

    @Test
    public void filtersAndKernelsChangeColoursAsNamed() {
        int c = 0xffc86432, g = grey(128), h = grey(100);
        check(EffectFilters::applyHueFilter1, 0xffff0000, 0xff55e800);
        check(EffectFilters::applySaturationFilter2, 0xff966464, 0xffb95555);
        check(EffectFilters::applyShadingFilter, 0xff000000, 0xff143c78);
        check(EffectFilters::applyContrast1, 0xff64a080, 0xff56b080);
        check(EffectFilters::applySepiaToningEffect1, g, 0xff948a80);
        check(EffectFilters::applySepiaToningEffect2, g, 0xffa89480);
        check(EffectFilters::applySepiaToningEffect3, g, 0xffbc9e80);
        check(EffectFilters::applySepiaToningEffect4, g, 0xffd0a880);
        check(EffectFilters::applyColorFilter5, h, 0xff3c648c);
        check(EffectFilters::applyGama2, g, grey(173));
        check(EffectFilters::applyGrey, c, grey(124));
        check(EffectFilters::applyInvert, c, 0xff379bcd);
        check(EffectFilters::applyEffect1, c, 0xff3264c8);
        check(EffectFilters::applyEffect2, c, 0xff376432);
        check(EffectFilters::applyEffect3, h, 0xff826e46);
        check(EffectFilters::applyEmboss, h, g);
        check(EffectFilters::applyEngrave, h, grey(95));
        // Mean removal needs neighbours, so a three-pixel row: 120 between two 100s becomes 240,
        // and the edges 40.
        assertArrayEquals(new int[]{grey(40), grey(240), grey(40)}, run(EffectFilters::applyMeanRemoval, h, grey(120), h));
    }

    private static int[] distinct(int[] p) {
        // Sorting as signed ints puts opaque black, a negative number, before white, -1.
        return Arrays.stream(p).distinct().sorted().toArray();
    }

    @Test
    public void specklesAndColourDepths() {
        int[] white = new int[400], black = new int[400], ramp = new int[256];
        Arrays.fill(white, -1);
        Arrays.fill(black, 0xff000000);
        Arrays.setAll(ramp, EffectFiltersTest::grey);
        // On 400 white pixels flea must add black specks, and on black snow must add white, with
        // no other colours.
        assertArrayEquals(new int[]{0xff000000, -1}, distinct(run(EffectFilters::applyFlea, white)));
        assertArrayEquals(new int[]{0xff000000, -1}, distinct(run(EffectFilters::applySnow, black)));
        // A ramp of all 256 greys must fall to four levels under the first depth and two under the
        // third.
        assertEquals(4, distinct(run(EffectFilters::applyColorDepth1, ramp)).length);
        assertEquals(2, distinct(run(EffectFilters::applyColorDepth3, ramp)).length);
    }

    @Test
    public void effectsStartFromTheLoadedPhoto() {
        int[] photo = {0x80ffffff, 0xff102030};
        run(EffectFilters::applyInvert, photo);
        // A second invert must still give one inversion: 0x80ffffff becomes 0x80000000 and
        // 0xff102030 becomes 0xffefdfcf, alpha kept.
        EffectFilters.applyInvert(view);
        assertArrayEquals(new int[]{0x80000000, 0xffefdfcf}, shown());
        EffectFilters.applyNone(view);
        assertArrayEquals(photo, shown());
        // A photo set after an effect is the new base.
        assertArrayEquals(new int[]{-1}, run(EffectFilters::applyInvert, 0xff000000));
    }
}
