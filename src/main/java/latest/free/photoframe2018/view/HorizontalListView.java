package latest.free.photoframe2018.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The sideways font list. Gallery already is an AdapterView that scrolls its items sideways and
 * reports a tapped item to its OnItemClickListener, so this only adds the inflation constructor.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
