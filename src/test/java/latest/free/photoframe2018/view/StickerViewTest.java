/*
 * Drives a StickerView holding a 100x100 bitmap in a 400x400 layout with raw touch events. The
 * test records each listener callback as a word, in order, so every assertion checks the whole
 * sequence so far. Cases cover touches outside and on the picture, the corner handles in edit
 * mode, and a drag followed by a corner scale.
 */
package latest.free.photoframe2018.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture is drawn at 100..300; handles on its corners: delete, duplicate, turn. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest implements StickerView.OperationListener {
    private final StringBuilder calls = new StringBuilder();
    private final StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());

    {
        sticker.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        sticker.layout(0, 0, 400, 400);
        sticker.setOperationListener(this);
    }

    public void onDelete() {
        calls.append("delete ");
    }

    public void onSelected(StickerView s) {
        calls.append("selected ");
    }

    public void onDuplicate(StickerView s) {
        calls.append("duplicate ");
    }

    /**
     * Returns whether the view took the down event, then every call recorded so far.
     */
    private String down(float x, float y) {
        boolean taken = touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return taken + " " + calls;
    }

    private boolean touch(int action, float x, float y) {
        return sticker.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchOutsideIsPassedOnAndOnPictureSelects() {
        // A point away from the picture is not taken and calls nothing.
        assertEquals("false ", down(20, 20));
        assertEquals("true selected ", down(200, 200));
    }

    @Test
    public void handlesInEditMode() {
        sticker.setInEdit(true);
        // In edit mode the top-left corner deletes, the top-right duplicates, and the centre is
        // taken without adding a call.
        assertEquals("true delete ", down(100, 100));
        assertEquals("true delete duplicate ", down(300, 100));
        assertEquals("true delete duplicate ", down(200, 200));
    }

    @Test
    public void dragMovesAndCornerScales() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Dragging by 50,50 moves the picture to 150..350, so 120,120 is off it; "selected" comes
        // from the drag's down.
        touch(MotionEvent.ACTION_MOVE, 250, 250);
        assertEquals("false selected ", down(120, 120));
        sticker.setInEdit(true);
        touch(MotionEvent.ACTION_DOWN, 350, 350);
        // Pulling the new bottom-right corner out to 450,450 scales the picture until it covers
        // 110,110 again.
        touch(MotionEvent.ACTION_MOVE, 450, 450);
        assertEquals("true selected ", down(110, 110));
    }
}
