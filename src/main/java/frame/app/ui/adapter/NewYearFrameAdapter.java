package frame.app.ui.adapter;

import android.content.Context;

import latest.free.photoframe2018.utils.AppLinks;

/**
 * The new-year frames of the picker: CalenderFrameAdapter's list over AppLinks.yearFrames.
 */
public class NewYearFrameAdapter extends CalenderFrameAdapter {

    public NewYearFrameAdapter(Context context) {
        super(context, AppLinks.yearFrames, false);
    }
}
