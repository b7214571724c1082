/*
 * Checks that the welcome dialog appears only once and that each menu button starts its own
 * screen.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void welcomeDialogShowsOnTheFirstStartOnly() {
        Robolectric.buildActivity(MainMenu.class).setup();
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        assertEquals("Welcome to Virtual CIT!", shadowOf(welcome).getTitle().toString());

        // Both builds share the test's application state, so the second start shows no new dialog
        // and the latest dialog stays the first one.
        Robolectric.buildActivity(MainMenu.class).setup();
        assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachButtonStartsItsScreen() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // buttons and screens are parallel arrays: entry i of one must match entry i of the other.
        int[] buttons = {R.id.mapButton, R.id.studentInfoButton, R.id.timetableButton, R.id.socialFeedsButton,
                R.id.calendarButton, R.id.virtualTourButton, R.id.myCitButton, R.id.cardTopUpButton, R.id.busButton};
        Class<?>[] screens = {Location.class, StudentInfo.class, ViewTimetable.class, SocialFeeds.class,
                SocialCalendar.class, VirtualTour.class, MyCIT.class, CardTopUp.class, Bus.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own click started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
