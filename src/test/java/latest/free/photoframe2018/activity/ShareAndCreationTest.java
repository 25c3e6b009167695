/*
 * Drives the share screen and the My Creation list under Robolectric, checking each outgoing
 * intent instead of launching other apps. The share test sets the saved path and bitmap as static
 * fields before opening the screen, then reads each started intent from the shadow's queue, so
 * every click must be followed by its read before the next click. The creation test writes files
 * into external storage's PhotoFrame folder and expects only the real JPEG to be listed. Before
 * each test, FileProvider's cached roots are emptied so content Uris resolve against that test's
 * own storage.
 */
package latest.free.photoframe2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.AppLinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share screen and My Creation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationTest {

    /** FileProvider keeps its roots across tests, and each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field, reached by reflection; left in place, a root cached
        // in an earlier test could point at that test's storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The picture that the chooser's intent hands on, read back through its content Uri. */
    private static int sharedWidth(View screen, Intent chooser, String action) throws Exception {
        // Unwraps the chooser: checks the outer action, takes the wrapped intent, checks its
        // action, then opens its stream Uri through the ContentResolver and decodes it, so the
        // returned width proves the file itself was served.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        Uri uri = inner.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://latest.free.photoframe2018/", uri.toString().substring(0, 37));
        try (InputStream in = screen.getContext().getContentResolver().openInputStream(uri)) {
            // Data that does not decode gives null here, and the test ends with an exception
            // rather than a failed assertion.
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    @Test
    public void shareScreenSharesSavedPictureAndGoesHome() throws Exception {
        // A width of 50 belongs to this file only, so the shared width later identifies it.
        File saved = Screens.photo("PhotoFrame/20261216_101010.jpg", 50, 40);
        // The screen is expected to show these two values, so both are set before it is built.
        AppLinks.imagePath = saved.getPath();
        CalenderEditActivity.savedBitmap = BitmapFactory.decodeFile(saved.getPath());
        ShareActivity share = Screens.open(ShareActivity.class, new Intent());
        assertEquals(saved.getPath(), ((TextView) share.findViewById(R.id.iv_Path)).getText().toString());
        assertSame(CalenderEditActivity.savedBitmap,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_Share)).getDrawable()).getBitmap());

        share.findViewById(R.id.share).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, which is why each
        // click is read right after it.
        assertEquals(50, sharedWidth(share.getWindow().getDecorView(), shadowOf(share).getNextStartedActivity(), Intent.ACTION_SEND));
        share.findViewById(R.id.wallpaper).performClick();
        // The wallpaper button also goes through a chooser; only its inner ATTACH_DATA intent is
        // checked, and its data must come from the app's own authority.
        Intent setAs = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("latest.free.photoframe2018", setAs.getData().getAuthority());
        share.findViewById(R.id.more).performClick();
        assertEquals(AppLinks.moreLink, shadowOf(share).getNextStartedActivity().getDataString());

        share.findViewById(R.id.iv_Home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task flag is tested as one bit, so other flags set alongside it do not matter.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void myCreationListsPicturesAndSharesPreviewsDeletes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "PhotoFrame");
        // Opened before any file exists in PhotoFrame, so the list is empty.
        MyCreationActivity empty = Screens.open(MyCreationActivity.class, new Intent());
        // Runs posted main-looper work, such as the ad view's failed load, before visibilities are
        // read.
        Screens.idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_Empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.adView).getVisibility());

        // Beside this 300x300 JPEG go a 100-byte tiny.jpg of zeros and a 4000-byte notes.txt; a
        // count of one shows that neither is listed.
        File picture = Screens.photo("PhotoFrame/20261216_101010.jpg", 300, 300);
        try (FileOutputStream tiny = new FileOutputStream(new File(dir, "tiny.jpg"));
             FileOutputStream text = new FileOutputStream(new File(dir, "notes.txt"))) {
            tiny.write(new byte[100]);
            text.write(new byte[4000]);
        }
        // A second screen is opened after the files exist, and the static creationPaths must hold
        // only the picture.
        MyCreationActivity creation = Screens.open(MyCreationActivity.class, new Intent());
        assertEquals(1, MyCreationActivity.creationPaths.size());
        assertEquals(View.GONE, creation.findViewById(R.id.tv_Empty).getVisibility());

        // Screens.item lays the list out so a view holder exists for position 0.
        View item = Screens.item(creation.findViewById(R.id.rv_mycreation), 0);
        item.findViewById(R.id.btn_CreationShare).performClick();
        assertEquals(300, sharedWidth(item, shadowOf(creation).getNextStartedActivity(), Intent.ACTION_SEND));
        item.findViewById(R.id.iv_CreationImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        item.findViewById(R.id.btn_CreationDelete).performClick();
        // Confirming the delete dialog removes the file; idle lets posted updates run before the
        // item count and the toast are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(picture.exists());
        assertEquals(0, ((RecyclerView) creation.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
