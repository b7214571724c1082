/*
 * Drives SocialCalendar against the PHP server. It covers adding and removing a favourite club,
 * and the calendar colours and date toasts that follow. It also checks how the stored clubs hold
 * up when the server answers with an error page or no longer lists a club. Local state is read
 * through DBHelper and the Caldroid fragment's background map.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Spinner;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.sun.net.httpserver.HttpServer;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialCalendarTest {

    @Before
    public void setUp() throws Exception {
        Helpers.setUp();
    }

    private static CaldroidFragment calendar(SocialCalendar screen) {
        return (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1);
    }

    private static Integer colour(SocialCalendar screen, String date) throws Exception {
        // The date becomes Caldroid's DateTime so it can key the background map; null means the
        // day has no background set.
        DateTime day = CalendarHelper.convertDateToDateTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        Drawable background = calendar(screen).getBackgroundForDateTimeMap().get(day);
        return background == null ? null : ((ColorDrawable) background).getColor();
    }

    private static String toastOfDate(SocialCalendar screen, String date) throws Exception {
        // Calls the screen's listener directly, as a tap on that day would, with no cell view.
        calendar(screen).getCaldroidListener().onSelectDate(new SimpleDateFormat("yyyy-MM-dd").parse(date), null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void add(SocialCalendar screen, String club) {
        Helpers.select(screen, R.id.clubs_spinner, club);
        screen.findViewById(R.id.add_btn).performClick();
        // Adding starts tasks, so they run before the test looks at the result.
        Helpers.finishTasks();
    }

    @Test
    public void addedClubsEventsAreMarkedToldAndDroppedWhenRemoved() throws Exception {
        SocialCalendar screen = Helpers.open(SocialCalendar.class, null);
        assertEquals(Arrays.asList("Chess Club", "Drama Society", "Hiking Club"),
                Helpers.items((Spinner) screen.findViewById(R.id.clubs_spinner)));
        assertEquals(Collections.singletonList("No clubs stored in favorites"),
                Helpers.items((Spinner) screen.findViewById(R.id.my_clubs_spinner)));
        // The remove button stays hidden while only the placeholder fills the favourites spinner.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.remove_btn).getVisibility());

        add(screen, "Chess Club");
        assertEquals(Collections.singletonList("Chess Club"), Helpers.items((Spinner) screen.findViewById(R.id.my_clubs_spinner)));
        assertEquals(Arrays.asList("Drama Society", "Hiking Club"), Helpers.items((Spinner) screen.findViewById(R.id.clubs_spinner)));
        // Both of this club's events are stored locally once it is added.
        assertEquals(2, new DBHelper(screen).getEvents().size());
        // listed after a later date, the earlier event is marked too
        int red = screen.getResources().getColor(R.color.cit_red);
        assertEquals((Integer) red, colour(screen, "2040-05-20"));
        assertEquals((Integer) red, colour(screen, "2040-03-13"));
        String told = toastOfDate(screen, "2040-03-13");
        // The toast joins the club name, the start and end times, the venue and the description of
        // that day's event.
        assertTrue(told, told.contains("Club: Chess Club") && told.contains("Time: 18:30 - 21:00")
                && told.contains("Venue: B180") && told.contains("Beginners night"));

        Helpers.select(screen, R.id.my_clubs_spinner, "Chess Club");
        screen.findViewById(R.id.remove_btn).performClick();
        // Removing deletes the club's events at once, with no task to wait for, and resets its
        // marked days to Caldroid's white.
        assertTrue(new DBHelper(screen).getEvents().isEmpty());
        assertEquals((Integer) screen.getResources().getColor(R.color.caldroid_white), colour(screen, "2040-03-13"));
        assertTrue(Helpers.items((Spinner) screen.findViewById(R.id.clubs_spinner)).contains("Chess Club"));
    }

    @Test
    public void pastEventsAndEmptyDatesAreNeitherMarkedNorTold() throws Exception {
        SocialCalendar screen = Helpers.open(SocialCalendar.class, null);
        add(screen, "Hiking Club");

        // A future event is marked red, while a past one gets no background.
        assertEquals((Integer) screen.getResources().getColor(R.color.cit_red), colour(screen, "2040-07-04"));
        assertEquals(null, colour(screen, "2015-05-01"));
        String noEvents = screen.getString(R.string.noEventsOnThisDate);
        // The toast starts with the day as two-digit day, short month and year, even when the day
        // has nothing on.
        assertEquals("01 May 2015\n" + noEvents, toastOfDate(screen, "2015-05-01"));
        assertEquals("01 Jan 2040\n" + noEvents, toastOfDate(screen, "2040-01-01"));
    }

    @Test
    public void errorPageInsteadOfTheClubListKeepsTheStoredClubs() throws Exception {
        // The favourite is stored while the server still works, so there is something to keep.
        add(Helpers.open(SocialCalendar.class, null), "Chess Club");
        // From here on, every request gets a 500 error page instead of the club list.
        HttpServer broken = Helpers.answerErrorPage();
        try {
            SocialCalendar screen = Helpers.open(SocialCalendar.class, null);
            assertEquals(Collections.singletonList("Chess Club"), Helpers.items((Spinner) screen.findViewById(R.id.my_clubs_spinner)));
            assertEquals(Arrays.asList("Drama Society", "Hiking Club"), Helpers.items((Spinner) screen.findViewById(R.id.clubs_spinner)));
            assertEquals(screen.getString(R.string.NetworkError), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping the error server frees the port, so the next setUp starts PHP again.
            broken.stop(0);
        }
    }

    @Test
    public void clubDeletedOnTheServerLeavesTheLocalList() {
        SocialCalendar first = Helpers.open(SocialCalendar.class, null);
        // Club 9 goes straight into the local database; the server's list lacks it.
        new DBHelper(first).addClub(new Club(9, "Old Club", 0));

        SocialCalendar screen = Helpers.open(SocialCalendar.class, null);
        // Reopening follows the server's list, dropping the club from both the spinner and the
        // database.
        assertFalse(Helpers.items((Spinner) screen.findViewById(R.id.clubs_spinner)).contains("Old Club"));
        assertEquals(null, new DBHelper(screen).getClub(9));
    }
}
