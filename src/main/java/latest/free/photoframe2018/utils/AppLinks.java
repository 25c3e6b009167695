package latest.free.photoframe2018.utils;

import latest.free.photoframe2018.R;

/**
 * Links, share texts, and the state the screens hand on to each other: the chosen frame and the
 * path of the picture saved last.
 */
public class AppLinks {
    public static String shareTextPrefix = "Made with my photo frame app. ";
    public static String shareTextSuffix = "Get it from the app store.";
    public static String moreLink = "market://search?q=photo%20frame";

    public static String imagePath;

    public static int selectedFrameIndex = 0;
    /**
     * True when the frame was picked from the calendar list, false for the new-year list.
     */
    public static boolean calenderFramePicked = false;

    public static int[] calenderFrames = {R.drawable.calender_frame_1, R.drawable.calender_frame_2, R.drawable.calender_frame_3};
    public static int[] yearFrames = {R.drawable.year_frame_1, R.drawable.year_frame_2, R.drawable.year_frame_3};
}
