/*
 * Keeps one bitmap and one Matrix that maps it into the view, and drawing, handle hit tests, the
 * on-picture test and the gestures all read that same matrix, so a drag or turn moves both the
 * picture and where its handles are hit. place() sets the first position once the view has both a
 * bitmap and a size, whichever arrives last. Touches run as a small state machine: ACTION_DOWN
 * picks NONE, DRAG or TURN, each ACTION_MOVE applies the change since the previous event, and
 * ACTION_UP or ACTION_CANCEL returns to NONE.
 */
package latest.free.photoframe2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that covers its whole parent and draws its bitmap through a Matrix. In edit mode it
 * draws a border and three handles on the picture's corners: delete (top-left), duplicate
 * (top-right) and scale/turn (bottom-right). Touches outside the picture and the handles are not
 * consumed, so the views beneath get them.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelected(StickerView sticker);

        void onDuplicate(StickerView sticker);
    }

    /**
     * Gesture states for mode: NONE between gestures, DRAG moves the picture, TURN scales and
     * rotates it from the bottom-right handle.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle circle radius, 12 density-independent pixels turned into pixels; at density 2 it is
     * 24 px, which also sets the border width and the touch area.
     */
    private final float radius;
    private Bitmap bitmap;
    /**
     * Set by the first successful place() so later size changes or new bitmaps do not undo the
     * user's moves and turns.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Position of the previous handled event, updated after every event this view accepts, so each
     * ACTION_MOVE measures its change from the last point.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Centres the picture once, sized to half the shorter side of the view. */
    private void place() {
        // A width of 0 means the view is not laid out yet; onSizeChanged calls place() again once
        // it is.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 400x200 bitmap give 540 / 400 = 1.35, so the picture
        // becomes 540x270 and is moved by (270, 825) to sit centred.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The picture's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        // mapPoints overwrites the array in place; the corner order matters, as onDraw and
        // handleAt use indices 0 to 2 for the three handles.
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 6);
        for (int i = 0; i < 8; i += 2) {
            // The modulo wraps the last corner back to the first, so the four lines close the
            // outline.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        String[] symbols = {"\u00d7", "+", "\u21bb"};
        paint.setTextSize(radius * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Only the first three corners get a handle; the bottom-left one stays bare.
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == 0 ? Color.RED : Color.DKGRAY);
            canvas.drawCircle(p[i * 2], p[i * 2 + 1], radius, paint);
            paint.setColor(Color.WHITE);
            // Moving the baseline down by half the radius roughly centres the glyph in its circle.
            canvas.drawText(symbols[i], p[i * 2], p[i * 2 + 1] + radius / 2, paint);
        }
    }

    /** Index of the handle (0 delete, 1 duplicate, 2 turn) at x, y, or -1. */
    private int handleAt(float x, float y) {
        float[] p = corners();
        for (int i = 0; i < 3; i++) {
            // The touch area is 1.5 times the drawn radius; handles are tried in order 0, 1, 2 and
            // the first match wins where small pictures make them overlap.
            if (Math.hypot(x - p[i * 2], y - p[i * 2 + 1]) <= radius * 1.5f) {
                return i;
            }
        }
        return -1;
    }

    private boolean onPicture(float x, float y) {
        // Mapping the touch back into bitmap coordinates keeps the test exact after turning, where
        // the picture's bounds in view space are no longer an upright rectangle.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap every touch is refused, so the views underneath receive it.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles only exist while in edit mode; otherwise the touch goes straight to the
                // on-picture test.
                int handle = inEdit ? handleAt(x, y) : -1;
                if (handle == 0) {
                    operationListener.onDelete();
                } else if (handle == 1) {
                    operationListener.onDuplicate(this);
                } else if (handle == 2) {
                    mode = TURN;
                } else if (onPicture(x, y)) {
                    mode = DRAG;
                    // Only a sticker not already in edit reports selection, so touching the
                    // selected one just drags it.
                    if (!inEdit) {
                        operationListener.onSelected(this);
                    }
                } else {
                    // Refusing ACTION_DOWN means the rest of this gesture is not sent here,
                    // letting the views beneath handle it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Scale and turn about the picture's centre so the corner follows the finger.
                    float[] p = corners();
                    // Midpoint of the top-left and bottom-right corners, the picture's centre
                    // after any turn.
                    float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
                    // Ratio of the finger's distances from the centre: moving from 100 px to 150
                    // px away gives 1.5.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // Angle swept around the centre in radians, turned into degrees for
                    // postRotate.
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Set on ACTION_DOWN too, so the first ACTION_MOVE measures from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
