/*
 * A FrameLayout that stores one OnTextSetListener, a callback given a view and a string; each call
 * to the setter replaces the listener stored before it.
 */
package latest.free.photoframe2018.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class StickerLayout extends FrameLayout {

    public interface OnTextSetListener {
        void onTextSet(View view, String text);
    }

    private OnTextSetListener onTextSetListener;

    public StickerLayout(Context context) {
        super(context);
    }

    public void setOnTextSetListener(OnTextSetListener onTextSetListener) {
        this.onTextSetListener = onTextSetListener;
    }
}
