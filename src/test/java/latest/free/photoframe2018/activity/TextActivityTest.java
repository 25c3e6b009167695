/*
 * Checks the text screen by finding its controls by type and position under the root layout, so
 * reordering the layout's children changes which control each index reaches. The first test types
 * text, moves the four bars, accepts colours and gravity from dialogs, picks two fonts, then
 * presses Done and expects a result bitmap the size of the drawing area. The second feeds
 * picked-image results to onActivityResult with request code 4: a real file Uri, then content Uris
 * served by two registered providers whose cursors lack either the path column or a row.
 */
package latest.free.photoframe2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The text screen: text, bars, colours, gravity, fonts and Done.
 */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void controlsShapePreviewAndDoneReturnsPicture() {
        TextActivity text = Screens.open(TextActivity.class, new Intent());
        ViewGroup root = text.findViewById(R.id.root_layout);
        ViewGroup area = text.findViewById(R.id.layout_view);
        // The preview is expected to be the drawing area's first child.
        TextView preview = (TextView) area.getChildAt(0);
        List<SeekBar> bars = Screens.children(root, SeekBar.class);
        List<Button> buttons = Screens.children(root, Button.class);

        // The text field sits in the root's first LinearLayout; typing must update the preview at
        // once.
        Screens.children(Screens.children(root, LinearLayout.class).get(0), EditText.class).get(0).setText("Hi there");
        assertEquals("Hi there", preview.getText().toString());
        bars.get(0).setProgress(100);
        // Size progress is taken in sp: progress 100 times the scaled density, to within 0.01 px.
        assertEquals(100 * text.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
        // The second bar sets the radius directly; progress 20 on the third bar and 5 on the
        // fourth are expected to give a dy of -10 and a dx of 5.
        bars.get(1).setProgress(7);
        bars.get(2).setProgress(20);
        bars.get(3).setProgress(5);
        assertEquals(7f, preview.getShadowRadius(), 0f);
        assertEquals(5f, preview.getShadowDx(), 0f);
        assertEquals(-10f, preview.getShadowDy(), 0f);

        // Color and Shadow open the colour dialog, whose OK takes its colour.
        buttons.get(2).performClick();
        // The colour dialog's starting colour, accepted unchanged with OK, must become the text
        // colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(0xffac3342, preview.getCurrentTextColor());
        // The first button, Shadow, takes the same starting colour for the shadow.
        buttons.get(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(0xffac3342, preview.getShadowColor());

        buttons.get(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Masking keeps only the horizontal bits, since the vertical gravity is not set by this
        // dialog.
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        buttons.get(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertEquals(Gravity.LEFT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // One .otf and one .ttf pick from the font list.
        HorizontalListView fonts = text.findViewById(R.id.listview);
        // The font list's count is fixed at 38.
        assertEquals(38, fonts.getAdapter().getCount());
        Typeface first = preview.getTypeface();
        // Each pick must change the typeface: first away from the starting face, then away from
        // the .otf face.
        fonts.performItemClick(null, 2, 0);
        Typeface otf = preview.getTypeface();
        fonts.performItemClick(null, 3, 0);
        assertNotEquals(first, otf);
        assertNotEquals(otf, preview.getTypeface());

        // The fourth button is Done; it must finish with RESULT_OK and a static resultBitmap of
        // the area's laid-out size.
        buttons.get(3).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals(area.getWidth(), TextActivity.resultBitmap.getWidth());
        assertEquals(area.getHeight(), TextActivity.resultBitmap.getHeight());
    }

    /** A provider that answers every query with the given cursor, as a picker's source does. */
    private static void provide(String authority, Cursor cursor) {
        // Binds the authority in Robolectric's resolver, so content Uris with it reach this
        // provider; query returns the same cursor for any Uri, and the other operations do
        // nothing.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return cursor; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    @Test
    public void pickedImageBecomesStickerAndUnresolvedPickIsDropped() throws Exception {
        TextActivity text = Screens.open(TextActivity.class, new Intent());
        ViewGroup area = text.findViewById(R.id.layout_view);
        int before = area.getChildCount();
        // An 80x60 JPEG as a file Uri; accepted with request code 4, it must become one new last
        // child, kept as selectedImageSticker.
        Uri photo = Uri.fromFile(Screens.photo("Pictures/sticker.jpg", 80, 60));
        text.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(before + 1, area.getChildCount());
        assertSame(text.selectedImageSticker, area.getChildAt(before));

        // A provider without the path column, and one with no row: nothing is added, the cursor
        // is closed.
        MatrixCursor noColumn = new MatrixCursor(new String[]{"_id"});
        // The row has an id but no path column to read.
        noColumn.addRow(new Object[]{1});
        MatrixCursor noRow = new MatrixCursor(new String[]{"_data"});
        provide("pics.a", noColumn);
        provide("pics.b", noRow);
        text.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics.a/1")));
        text.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics.b/1")));
        // Both content results must leave the child count unchanged, and the test expects each
        // cursor closed even though no path was found.
        assertEquals(before + 1, area.getChildCount());
        assertTrue(noColumn.isClosed() && noRow.isClosed());
    }
}
