package latest.free.photoframe2018.utils;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps the frame lists so one frame comes to rest in the middle.
 */
public class RecyclerHelper extends LinearSnapHelper {
}
