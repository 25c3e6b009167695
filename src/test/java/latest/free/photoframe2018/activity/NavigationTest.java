/*
 * Robolectric tests of the screens around the editor: the launcher Splash, the home screen
 * SplashActivity, the frame picker SelectFrameActivity and ExitActivity. Each test builds its
 * activity directly, clicks its views, then reads started intents, result codes and finishing
 * state from the shadow. The static flag CalenderEditActivity.frameSelectStarted decides whether a
 * picked frame opens the editor or answers the screen that started the picker, so tests set it
 * before opening or clicking.
 */
package latest.free.photoframe2018.activity;

import static latest.free.photoframe2018.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.AppLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Launch, home, frame picker and exit screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launcherOpensHomeWhenNoAdLoads() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Once the pending work has run, the splash has started the home screen exactly once and
        // finished.
        idle();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeOpensPickerAndMyCreationAndClosesAfterExit() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Set to true first so the check after the click shows that Start clears it.
        CalenderEditActivity.frameSelectStarted = true;
        home.findViewById(R.id.btn_Start).performClick();
        assertFalse(CalenderEditActivity.frameSelectStarted);
        assertEquals(SelectFrameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_MyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        // Back on home starts ExitActivity for a result: RESULT_CANCELED keeps home open and
        // RESULT_OK finishes it.
        ShadowActivity.IntentForResult exit = shadow.getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        shadow.receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        shadow.receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickerTabsSwitchListsAndFramesOpenEditor() {
        CalenderEditActivity.frameSelectStarted = false;
        SelectFrameActivity picker = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        RecyclerView calender = picker.findViewById(R.id.rv_Calender);
        RecyclerView newYear = picker.findViewById(R.id.rv_NewYear);
        TextView newYearTab = picker.findViewById(R.id.tv_NewYear);
        // The calendar list shows first and the New Year list is hidden.
        assertEquals(View.VISIBLE, calender.getVisibility());
        assertEquals(View.GONE, newYear.getVisibility());

        newYearTab.performClick();
        assertEquals(View.GONE, calender.getVisibility());
        assertEquals(View.VISIBLE, newYear.getVisibility());
        // The chosen tab's text turns white.
        assertEquals(picker.getResources().getColor(R.color.white), newYearTab.getCurrentTextColor());

        // Item 2 of the New Year list stores index 2, clears calenderFramePicked and opens the
        // editor with FRAME set to YEAR.
        Screens.item(newYear, 2).performClick();
        assertEquals(2, AppLinks.selectedFrameIndex);
        assertFalse(AppLinks.calenderFramePicked);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CalenderEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("YEAR", editor.getStringExtra("FRAME"));

        picker.findViewById(R.id.tv_Calender).performClick();
        // Item 1 of the calendar list sets calenderFramePicked and sends FRAME CALENDER, and the
        // picker stays open.
        Screens.item(calender, 1).performClick();
        assertTrue(AppLinks.calenderFramePicked);
        assertEquals("CALENDER", shadowOf(picker).getNextStartedActivity().getStringExtra("FRAME"));
        assertFalse(picker.isFinishing());

        // Opened by the editor's Frames tool: the pick answers it instead.
        CalenderEditActivity.frameSelectStarted = true;
        // With the flag set, the pick starts nothing, sets RESULT_OK and finishes the picker.
        Screens.item(calender, 0).performClick();
        assertEquals(0, AppLinks.selectedFrameIndex);
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void exitIgnoresBackAndAnswersOkAfterPulse() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The heart image is animating as soon as the screen opens.
        assertTrue(exit.findViewById(R.id.iv_Heart).getAnimation() != null);
        // Back is ignored, so the screen can only close itself.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // Moving the clock 1500 ms on makes the screen finish with RESULT_OK, so its close is
        // scheduled within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }
}
