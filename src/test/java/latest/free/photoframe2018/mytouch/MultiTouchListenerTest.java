/*
 * Feeds synthetic touch events straight to a MultiTouchListener on a 400x400 ImageView inside a
 * FrameLayout, and counts clicks on the parent through this test's own onClick. One test expects a
 * near-still tap to click the parent once and a one-finger drag to translate the photo without a
 * click. The other builds two-pointer events to pinch and turn a mirrored photo, then maps a
 * touched point through the view's matrix.
 */
package latest.free.photoframe2018.mytouch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest implements View.OnClickListener {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final ImageView photo = new ImageView(parent.getContext());
    private final MultiTouchListener listener = new MultiTouchListener();
    private int clicks;

    {
        parent.addView(photo);
        // Laying out gives the view a size, so its centre, 200,200, is the pivot for the matrix
        // checks.
        photo.layout(0, 0, 400, 400);
        parent.setOnClickListener(this);
    }

    public void onClick(View v) {
        clicks++;
    }

    private void touch(int action, float x, float y) {
        listener.onTouch(photo, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void tapClicksParentAndOneFingerMovesWithoutClick() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Ending one pixel from the down point still counts as a tap.
        touch(MotionEvent.ACTION_UP, 11, 10);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 30,20 is expected to become the translation, and no second click.
        touch(MotionEvent.ACTION_MOVE, 40, 30);
        touch(MotionEvent.ACTION_UP, 40, 30);
        assertEquals("30.0 20.0 1", photo.getTranslationX() + " " + photo.getTranslationY() + " " + clicks);
    }

    private static MotionEvent two(int action, float... xy) {
        // xy holds x0, y0, x1, y1; pointer ids are 0 and 1.
        PointerProperties[] pp = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] pc = {new PointerCoords(), new PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchOnMirroredPhotoKeepsThePictureUnderTheFingers() {
        // Mirrored: screen x is 400 - x. Fingers spread 2x and turn 90 degrees about the centre.
        photo.setRotationY(180);
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        // The pointer index 1 in the index bits marks the second finger going down.
        listener.onTouch(photo, two(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 300, 200, 100, 200));
        listener.onTouch(photo, two(MotionEvent.ACTION_MOVE, 300, 200, 100, 200));
        // From 300,200 and 100,200 (200 apart, level) to 200,0 and 200,400 (400 apart, upright):
        // scale 2 and a quarter turn about 200,200.
        listener.onTouch(photo, two(MotionEvent.ACTION_MOVE, 200, 0, 200, 400));
        float[] p = {300, 200};
        // The first finger's starting point must map under its new position, 200,0, with the
        // mirror still at 180.
        photo.getMatrix().mapPoints(p);
        assertEquals("200 0 180", Math.round(p[0]) + " " + Math.round(p[1]) + " " + (int) photo.getRotationY());
    }
}
