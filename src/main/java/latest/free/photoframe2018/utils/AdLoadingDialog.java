/*
 * Builds its content in code: a TextView with the message, padded on all sides, with the title
 * feature dropped before setContentView.
 */
package latest.free.photoframe2018.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog without title that shows one message, while an interstitial ad loads.
 */
public class AdLoadingDialog extends Dialog {

    public AdLoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        // 24 dp in pixels: at density 2.0 this is 48, and the cast truncates.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }
}
