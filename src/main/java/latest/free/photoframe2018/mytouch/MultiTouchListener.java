package latest.free.photoframe2018.mytouch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the photo with one finger, scales and turns it with two, and passes a tap on to its parent.
 * rotationY (the mirror) is left alone.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private int activeId;
    private float downX, downY, lastX, lastY;
    private float lastSpan = -1, lastAngle;
    private boolean tap;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Work in the parent's coordinates, which stay still while the view moves under the finger.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeId = e.getPointerId(0);
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                tap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                lastSpan = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger takes over the move, and a new pair restarts the pinch.
                int i = e.getActionIndex() == 0 ? 1 : 0;
                activeId = e.getPointerId(i);
                lastX = e.getX(i);
                lastY = e.getY(i);
                lastSpan = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    float dx = e.getX(1) - e.getX(0), dy = e.getY(1) - e.getY(0);
                    float span = (float) Math.hypot(dx, dy);
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                    if (lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                        // The turn is applied inside the mirror, so a mirrored view turns the other way.
                        float mirror = Math.cos(Math.toRadians(view.getRotationY())) < 0 ? -1 : 1;
                        view.setRotation(view.getRotation() + mirror * (angle - lastAngle));
                    }
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    int index = e.findPointerIndex(activeId);
                    float x = e.getX(index), y = e.getY(index);
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        tap = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    ((View) view.getParent()).performClick();
                }
                break;
        }
        e.recycle();
        return true;
    }
}
