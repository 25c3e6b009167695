package latest.free.photoframe2018.view;

import android.content.Context;

/**
 * A StickerView that reports through its own listener: a touch on the picture brings it to the
 * front and focuses it, and the duplicate handle does nothing.
 */
public class ImageSticker extends StickerView {

    public interface OperationListener {
        void onDelete();

        void onFocus(ImageSticker imageSticker);

        void onMoveToTop(ImageSticker imageSticker);
    }

    public ImageSticker(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener listener) {
        setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                listener.onDelete();
            }

            @Override
            public void onSelected(StickerView sticker) {
                bringToFront();
                listener.onMoveToTop(ImageSticker.this);
                listener.onFocus(ImageSticker.this);
            }

            @Override
            public void onDuplicate(StickerView sticker) {
            }
        });
    }
}
