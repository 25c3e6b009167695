/*
 * Draws a string into a bitmap just big enough for it, black 40sp text with 8 pixels of padding on
 * every side, and passes it to StickerView as the picture; since place() runs only once, a later
 * setText keeps the current position and scale.
 */
package latest.free.photoframe2018.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * A sticker whose picture is a line of text.
 */
public class TextSticker extends StickerView {

    public TextSticker(Context context) {
        super(context);
    }

    public void setText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 8;
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so the height spans ascent to descent, and a baseline at pad minus
        // ascent puts the tallest glyph's top at pad: ascent -37 and descent 10 give height 63 and
        // baseline 45.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        setImageBitmap(bitmap);
    }
}
