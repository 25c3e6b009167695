/*
 * Runs as a JUnit test under Robolectric. The loop builds each activity from its intent, runs the
 * main looper's pending work so starts posted by that screen take place, then takes the next
 * started intent; when none is left, the last activity built is the one pictured. The bitmap takes
 * the decor view's size, and the PNG is written at quality 100, which PNG ignores as a lossless
 * format.
 */
package latest.free.photoframe2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): opens the manifest's launcher activity in Robolectric, follows
 * the screens it opens until one stays, prints that screen and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("latest.free.photoframe2018");
        Activity activity = null;
        while (intent != null) {
            // The class comes from the intent's component name, so each followed intent must name
            // its activity explicitly; asSubclass fails for a class that is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Returns null once the screen starts nothing further, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist; try-with-resources closes the stream even if
        // compressing fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + ", saved target/screen.png");
    }
}
