/*
 * Robolectric tests of the timetable screen. Picking a department fills the classgroup spinner,
 * and picking a classgroup fills the grid of day and hour cells. One test checks that the choice
 * is restored when the screen is opened again. Another builds a version-1 database by hand and
 * checks that it still works after the screen opens it. The other two check the weekend columns
 * and that tapping a slot starts Location with the slot's room. Each test starts after
 * Helpers.setUp.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewTimetableTest {
    // The semester that the app asks for today
    private final String semester = new Date().getMonth() > 7 ? "1" : "2";

    @Before
    public void setUp() throws Exception {
        Helpers.setUp();
    }

    /**
     * Reads the shown text of one grid cell or title; the id must belong to a TextView, or the
     * cast throws ClassCastException.
     */
    private static String text(ViewTimetable screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenClassgroupsTimetableShowsAndStaysStored() {
        // Nothing is chosen yet, so opening the screen raises an alert; the test reads the most
        // recent dialog and compares its message with the timetableNotSelestedOrNoConnection
        // string.
        ViewTimetable screen = Helpers.open(ViewTimetable.class, null);
        assertEquals(screen.getString(R.string.timetableNotSelestedOrNoConnection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Helpers.select(screen, R.id.departmentSpinner, "Computing");
        // The classgroup spinner lists the "Classgroup" prompt first and then the department's
        // groups in a fixed order; assertEquals on the list fails if the order changes.
        assertEquals(Arrays.asList("Classgroup", "CO.SD3-A", "CO.NS2-B"),
                Helpers.items((Spinner) screen.findViewById(R.id.classgroupSpinner)));
        Helpers.select(screen, R.id.classgroupSpinner, "CO.SD3-A");

        // Runs the same checks on the live screen and on a second screen opened with no selection,
        // so the second pass passes only if the chosen classgroup was stored and restored.
        for (ViewTimetable shown : Arrays.asList(screen, Helpers.open(ViewTimetable.class, null))) {
            assertEquals("CO.SD3-A", text(shown, R.id.titleTimetable));
            // Expected cell text is module, space, semester, newline, room. getMonth counts from
            // zero, so September to December (8 to 11) give "1" and January to August give "2";
            // October is 9 > 7, giving "Software Dev 1\nE10".
            assertEquals("Software Dev " + semester + "\nE10", text(shown, R.id.tMon9));
            assertEquals("Databases " + semester + "\nF20", text(shown, R.id.tWed11));
            // A free slot holds an empty string, not a placeholder.
            assertEquals("", text(shown, R.id.tTue9));
            // no weekend or evening classes
            assertEquals(View.GONE, shown.findViewById(R.id.textSat).getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.tSun12).getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.row18).getVisibility());
        }
    }

    @Test
    public void databaseOfTheFirstVersionIsUpgraded() {
        // Writes a version-1 database under the name the app opens, before the screen exists.
        // mkdirs is needed because the databases folder may not exist yet in a fresh test app.
        // setVersion(1) and close make the app find an old schema and upgrade it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("RalraLor.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table Timetables (classgroup text, semester text, dayofweek text, starttime text, module text, roomnumber text)");
        old.execSQL("create table Classgroups (classgroup text)");
        old.setVersion(1);
        old.close();

        ViewTimetable screen = Helpers.open(ViewTimetable.class, null);
        Helpers.select(screen, R.id.departmentSpinner, "Computing");
        // The spinner still fills after the upgrade, so the upgrade must leave usable classgroup
        // data.
        assertEquals(Arrays.asList("Classgroup", "CO.SD3-A", "CO.NS2-B"),
                Helpers.items((Spinner) screen.findViewById(R.id.classgroupSpinner)));
    }

    @Test
    public void weekendColumnsShowWhenTheTimetableUsesThem() {
        ViewTimetable screen = Helpers.open(ViewTimetable.class, null);
        Helpers.select(screen, R.id.departmentSpinner, "Computing");
        Helpers.select(screen, R.id.classgroupSpinner, "CO.NS2-B");

        // CO.NS2-B has a Saturday 10:00 lab. With that slot present, the Saturday header and even
        // a Sunday cell become VISIBLE, so both weekend columns show together.
        assertEquals("Lab " + semester + "\nE10", text(screen, R.id.tSat10));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textSat).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tSun10).getVisibility());
    }

    @Test
    public void tappingASlotOffersDirectionsToItsRoom() {
        ViewTimetable screen = Helpers.open(ViewTimetable.class, null);
        Helpers.select(screen, R.id.departmentSpinner, "Electrical Engineering");
        Helpers.select(screen, R.id.classgroupSpinner, "EE.EL2-A");

        // Thursday 9:00 is an occupied slot for EE.EL2-A; tapping it asks whether to get
        // directions.
        screen.findViewById(R.id.tThu9).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.getDirectionsToClass), shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper; idling runs it before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Location.class.getName(), started.getComponent().getClassName());
        // The room of the tapped slot, here F21, travels to Location in the "class" extra.
        assertEquals("F21", started.getStringExtra("class"));
    }
}
