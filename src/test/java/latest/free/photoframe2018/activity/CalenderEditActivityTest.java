/*
 * Robolectric tests that drive CalenderEditActivity through its own views, opened with the
 * CALENDER frame extra. Most tests first load a photo as a user would, by feeding the gallery pick
 * result to the editor and then pressing Done on the real crop screen and passing its result back.
 * The static frame and effect selections are set before each open so every test starts from frame
 * 0 and effect 0. Later checks cover the tools' guard when no photo is loaded, effects, flip,
 * opacity, swapping the frame, stickers, text stickers, saving behind an ad, and the exit question
 * on back.
 */
package latest.free.photoframe2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.mytouch.MultiTouchListener;
import latest.free.photoframe2018.utils.AdLoadingDialog;
import latest.free.photoframe2018.utils.AppLinks;
import latest.free.photoframe2018.utils.AppPreferences;
import latest.free.photoframe2018.utils.PrefKey;
import latest.free.photoframe2018.view.StickerBottomSheetFragment;
import latest.free.photoframe2018.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo editor, from loading a photo to saving it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalenderEditActivityTest {
    private CalenderEditActivity editor;
    private ShadowActivity shadow;
    private ImageView photo;
    private FrameLayout main;

    @Before
    public void openEditor() {
        AppLinks.selectedFrameIndex = 0;
        CalenderEditActivity.selectedEffect = 0;
        editor = Screens.open(CalenderEditActivity.class, new Intent().putExtra("FRAME", "CALENDER"));
        shadow = shadowOf(editor);
        photo = editor.findViewById(R.id.iv_GallaryPick);
        // The editor's stage: stickers are added here as new children, so child counts and order
        // show adding, deleting and raising.
        main = editor.findViewById(R.id.fl_Main);
    }

    /** Gallery, then the crop screen's Done, as a user loads a photo. */
    private void loadPhoto() throws Exception {
        // An 80x60 source picture, so the size shown after cropping can be checked.
        File source = Screens.photo("Pictures/pick.jpg", 80, 60);
        editor.findViewById(R.id.ll_Gallary).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // A successful pick with a file URI makes the editor start the crop screen next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        UCropActivity cropScreen = Screens.open(UCropActivity.class, crop.intent);
        ArrayList<View> done = new ArrayList<>();
        // The Done control is found by its text inside the crop screen's window.
        cropScreen.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // The crop screen's own result code and intent go back to the editor, as if it had
        // returned.
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    private int photoPixel() {
        // One pixel near the corner stands for the whole photo when comparing effects.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void pickedPhotoIsCroppedAndShownMovable() throws Exception {
        assertNull(photo.getDrawable());
        loadPhoto();
        // Done without changes keeps the picked picture's 80x60 size.
        assertEquals(80, photo.getDrawable().getIntrinsicWidth());
        assertEquals(60, photo.getDrawable().getIntrinsicHeight());
        assertTrue(shadowOf(photo).getOnTouchListener() instanceof MultiTouchListener);
    }

    @Test
    public void toolsAskForPhotoFirst() {
        // Seven tools; each click must show the same toast and do nothing else, which the
        // following checks confirm: one toast per click, no activity started, both panels hidden,
        // no fragment and no dialog.
        int[] tools = {R.id.ll_Effect, R.id.ll_Flip, R.id.ll_Opacity, R.id.ll_FramesSelect, R.id.ll_Stickers, R.id.ll_Text, R.id.iv_Save};
        for (int tool : tools) {
            editor.findViewById(tool).performClick();
            assertEquals("Please Select Image First.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(tools.length, ShadowToast.shownToastCount());
        assertNull(shadow.getNextStartedActivity());
        assertEquals(View.GONE, editor.findViewById(R.id.rv_effect).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.sb_Opacity).getVisibility());
        assertTrue(editor.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void effectsStartFromLoadedPhoto() throws Exception {
        loadPhoto();
        int loaded = photoPixel();
        editor.findViewById(R.id.ll_Effect).performClick();
        RecyclerView effects = editor.findViewById(R.id.rv_effect);
        assertEquals(View.VISIBLE, effects.getVisibility());

        // Effect 16 inverts the red channel; choosing it twice still gives one inversion, so each
        // effect starts from the loaded photo, not from the one shown.
        Screens.item(effects, 16).performClick();
        assertEquals(16, CalenderEditActivity.selectedEffect);
        assertEquals(255 - Color.red(loaded), Color.red(photoPixel()));
        Screens.item(effects, 16).performClick();
        assertEquals(255 - Color.red(loaded), Color.red(photoPixel()));
        // Effect 0 brings back the exact loaded pixel.
        Screens.item(effects, 0).performClick();
        assertEquals(loaded, photoPixel());

        // The Effect tool toggles its list; a second click hides it.
        editor.findViewById(R.id.ll_Effect).performClick();
        assertEquals(View.GONE, effects.getVisibility());
    }

    @Test
    public void flipMirrorsAndOpacityFades() throws Exception {
        loadPhoto();
        editor.findViewById(R.id.ll_Flip).performClick();
        // Each flip adds 180 degrees of rotation about the Y axis, so the second gives 360 rather
        // than returning to 0.
        assertEquals(180f, photo.getRotationY(), 0f);
        editor.findViewById(R.id.ll_Flip).performClick();
        assertEquals(360f, photo.getRotationY(), 0f);

        SeekBar opacity = editor.findViewById(R.id.sb_Opacity);
        editor.findViewById(R.id.ll_Opacity).performClick();
        assertEquals(View.VISIBLE, opacity.getVisibility());
        opacity.setProgress(100);
        // The seek bar's progress becomes the image alpha unchanged, so 100 gives alpha 100.
        assertEquals(100, photo.getImageAlpha());
        editor.findViewById(R.id.ll_Opacity).performClick();
        assertEquals(View.GONE, opacity.getVisibility());
    }

    @Test
    public void framesToolReplacesFrame() throws Exception {
        loadPhoto();
        ImageView frame = editor.findViewById(R.id.iv_Frames);
        editor.findViewById(R.id.ll_FramesSelect).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(1008, request.requestCode);
        SelectFrameActivity picker = Screens.open(SelectFrameActivity.class, request.intent);
        // Item 2 is the third frame; the picker finishes at once and its result code is handed
        // back with no data.
        Screens.item(picker.findViewById(R.id.rv_Calender), 2).performClick();
        assertTrue(picker.isFinishing());
        shadow.receiveResult(request.intent, shadowOf(picker).getResultCode(), null);

        Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        Bitmap third = BitmapFactory.decodeResource(editor.getResources(), R.drawable.calender_frame_3);
        // One pixel compared against the decoded third calendar frame shows the new frame is
        // shown.
        assertEquals(third.getPixel(2, 2), shown.getPixel(2, 2));
        assertFalse(AppLinks.calenderFramePicked);
    }

    @Test
    public void stickersAreAddedSelectedAndEdited() throws Exception {
        loadPhoto();
        int before = main.getChildCount();
        editor.findViewById(R.id.ll_Stickers).performClick();
        Screens.settle();
        // The Stickers tool shows a bottom sheet fragment; it is the only fragment at this point.
        StickerBottomSheetFragment sheet = (StickerBottomSheetFragment) editor.getSupportFragmentManager().getFragments().get(0);
        Dialog dialog = sheet.getDialog();
        assertEquals(5, ((TabLayout) dialog.findViewById(R.id.bottom_sheet_tabs)).getTabCount());
        ViewPager pager = dialog.findViewById(R.id.bottom_sheet_viewpager);
        // Clicking item 3 of the first page's list adds a sticker and dismisses the sheet once
        // pending transactions run.
        Screens.item(pager.getChildAt(0).findViewById(R.id.rv_stickerlist), 3).performClick();
        editor.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isShowing());

        // The new sticker is appended after the existing children and becomes the selected one.
        StickerView first = (StickerView) main.getChildAt(before);
        assertSame(first, editor.selectedSticker);
        editor.addSticker(R.drawable.h1);
        Screens.settle();
        StickerView second = (StickerView) main.getChildAt(before + 1);
        assertSame(second, editor.selectedSticker);

        // The picture sits centred, half the shorter side wide: drag the top one aside, then the
        // tapped one underneath is selected and raised.
        float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f, half = Math.min(cx, cy) / 2;
        // Moving the top sticker 3 halves to the right clears the centre, so the next tap reaches
        // the one beneath.
        Screens.drag(second, cx, cy, cx + 3 * half, cy);
        // The tap selects the first sticker and raises it, making it the last child.
        Screens.tap(main, cx, cy);
        assertSame(first, editor.selectedSticker);
        assertSame(first, main.getChildAt(main.getChildCount() - 1));

        // Duplicate (top-right handle), then delete (top-left handle) on the selected one.
        Screens.tap(main, cx + half, cy - half);
        Screens.settle();
        assertEquals(before + 3, main.getChildCount());
        assertSame(main.getChildAt(before + 2), editor.selectedSticker);
        // The top-left corner of the selected copy deletes it, bringing the count back.
        Screens.tap(main, cx - half, cy - half);
        assertEquals(before + 2, main.getChildCount());

        // A tap on the photo clears the selection: the corner is no handle any more.
        Screens.tap(main, 4, 4);
        // The same corner tap now leaves the count unchanged.
        Screens.tap(main, cx - half, cy - half);
        assertEquals(before + 2, main.getChildCount());
    }

    @Test
    public void textComesBackAsSticker() throws Exception {
        loadPhoto();
        int before = main.getChildCount();
        editor.findViewById(R.id.ll_Text).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The Text tool starts TextActivity for a result with request code 1111.
        assertEquals(1111, request.requestCode);
        TextActivity text = Screens.open(TextActivity.class, request.intent);
        ViewGroup root = text.findViewById(R.id.root_layout);
        // The first EditText in the first LinearLayout receives the text, and the fourth Button
        // under the root is clicked.
        Screens.children(Screens.children(root, LinearLayout.class).get(0), EditText.class).get(0).setText("Hello");
        Screens.children(root, Button.class).get(3).performClick();
        shadow.receiveResult(request.intent, shadowOf(text).getResultCode(), null);

        assertEquals(before + 1, main.getChildCount());
        StickerView first = (StickerView) main.getChildAt(before);
        assertSame(first, editor.selectedSticker);

        // A second text lands on the first: moved aside, a tap on the first raises it.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        Screens.settle();
        float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f;
        // Dragging the top one from the centre to the right edge leaves the first uncovered at the
        // centre.
        Screens.drag(main.getChildAt(before + 1), cx, cy, cx * 2, cy);
        Screens.tap(main, cx, cy);
        assertSame(first, editor.selectedSticker);
        // The first one is raised to the top, at index before + 1.
        assertSame(first, main.getChildAt(before + 1));
    }

    @Test
    public void saveWritesPictureAndOpensShareAfterAd() throws Exception {
        loadPhoto();
        // A file where the folder belongs makes the write fail: the editor stays and says so.
        File blocker = new File(Environment.getExternalStorageDirectory(), "PhotoFrame");
        assertTrue(blocker.createNewFile());
        // Clears the pick and crop starts so the next check sees only what the save started.
        shadow.clearNextStartedActivities();
        editor.findViewById(R.id.iv_Save).performClick();
        Screens.idle();
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(blocker.delete());

        // The ad counter starts at 1 and is 2 after saving, showing one save increments it.
        AppPreferences.putInt(PrefKey.ADS, 1);
        editor.findViewById(R.id.iv_Save).performClick();

        File saved = new File(AppLinks.imagePath);
        assertEquals("PhotoFrame", saved.getParentFile().getName());
        // Eight digits, an underscore, six digits and .jpg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // The saved picture has the stage's width.
        assertEquals(main.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());

        // After the pending work runs, the loading dialog is gone and ShareActivity is started.
        Screens.idle();
        assertFalse(loading.isShowing());
        assertEquals(ShareActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppPreferences.getInt(PrefKey.ADS));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // The negative button keeps the editor open; the positive one finishes it.
        editor.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Alert!", shadowOf(ask).getTitle());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(editor.isFinishing());
    }
}
