/*
 * Drives the Location screen with Robolectric against the PHP server. It covers the room finder
 * reached from the main menu, campus mode picked through the opening question, directions to a
 * class named in the "class" extra, and the guidance line drawn by GPSTrack. It also covers the
 * two failure paths: no location provider and no server. Private fields such as marker, tracker
 * and line are read by reflection, so renaming them breaks these tests.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() throws Exception {
        Helpers.setUp();
    }

    private static Location openForClass(String room) {
        // The screen reads the room from the "class" extra; open also runs the tasks the screen
        // starts.
        return Helpers.open(Location.class, new Intent(RuntimeEnvironment.getApplication(), Location.class).putExtra("class", room));
    }

    private static GoogleMap map(Location screen, int fragmentId) {
        // The screen holds two map fragments, CITMode and CITMAP, and each test reads the one its
        // mode uses.
        return ((MapFragment) screen.getFragmentManager().findFragmentById(fragmentId)).getMap();
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        // A tolerance of 1e-9 degrees allows only rounding, so positions must match the digits
        // written in the tests.
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    private static void setProvidersEnabled(boolean enabled) {
        // Providers must be set before the screen opens, because GPSTrack reads them only in its
        // constructor.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    @Test
    public void roomFinderListsABuildingsRoomsAndGivesDirections() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.mapButton).performClick();
        // Opening the intent the map button started also checks that the menu reaches this screen.
        Location screen = Helpers.open(Location.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(Arrays.asList("Select Building", "Main Building", "Library", "Science Block"),
                Helpers.items((Spinner) screen.findViewById(R.id.spinner1)));

        // Choosing a building loads its rooms into the second spinner; each list is led by a
        // prompt item.
        Helpers.select(screen, R.id.spinner1, "Library");
        assertEquals(Arrays.asList("Select Room", "L1", "L2"), Helpers.items((Spinner) screen.findViewById(R.id.spinner2)));
        Helpers.select(screen, R.id.spinner2, "L2");
        screen.findViewById(R.id.destinationButton).performClick();

        Intent directions = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions intent carries the chosen room in its daddr parameter.
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=L2,"));
    }

    @Test
    public void campusModeMarksTheChosenRoomAndStartsGuidance() {
        setProvidersEnabled(true);
        // With no intent, the screen asks which mode to use; the positive button leads to the
        // CITMode map.
        Location screen = Helpers.open(Location.class, null);
        // the question comes before the task's progress dialog
        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Answering starts more tasks, so they run before the spinners are used.
        Helpers.finishTasks();

        Helpers.select(screen, R.id.spinner1, "F Block");
        assertEquals(Arrays.asList("Select Room", "F20", "F21"), Helpers.items((Spinner) screen.findViewById(R.id.spinner2)));
        Helpers.select(screen, R.id.spinner2, "F21");

        // The marker and the camera both move to the chosen room, at zoom 19.
        Marker marker = ReflectionHelpers.getField(screen, "marker");
        assertAt(51.88365, -8.5359, marker.getPosition());
        GoogleMap map = map(screen, R.id.CITMode);
        assertAt(51.88365, -8.5359, map.getCameraPosition().target);
        assertEquals(19, map.getCameraPosition().zoom, 0);
        assertEquals(screen.getString(R.string.findingGPSPleaseWait), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directionsToAClassMarkTheRoomOrTheDefaultPoint() {
        setProvidersEnabled(true);
        // A known room centres the map on it and starts waiting for a fix.
        Location screen = openForClass("E10");
        assertAt(51.88425, -8.5349, map(screen, R.id.CITMAP).getCameraPosition().target);
        assertEquals(screen.getString(R.string.findingGPSPleaseWait), ShadowToast.getTextOfLatestToast());

        // An unknown room still opens the map, centred on a default point, with a toast instead of
        // guidance.
        screen = openForClass("X999");
        assertAt(51.885304, -8.534546, map(screen, R.id.CITMAP).getCameraPosition().target);
        assertEquals(screen.getString(R.string.selectedRoomUnavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guidanceDrawsALineFromEachLocationUntilRemoved() {
        setProvidersEnabled(true);
        Location screen = openForClass("E11");
        GPSTrack tracker = ReflectionHelpers.getField(screen, "tracker");

        // The full name is needed because this package has its own Location class.
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.8853);
        here.setLongitude(-8.5345);
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the registered listeners; idling the main looper lets
        // the callback run.
        shadowOf(manager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        Polyline line = ReflectionHelpers.getField(tracker, "line");
        assertAt(51.8853, -8.5345, line.getPoints().get(0));
        // The line runs from the fix to the room's destination, in that order.
        assertAt(51.8844, -8.53485, line.getPoints().get(1));
        tracker.removeLine();
        // A removed polyline reports no points here, which shows that it left the map.
        assertTrue(line.getPoints().isEmpty());
        assertNull(ReflectionHelpers.getField(tracker, "line"));
    }

    @Test
    public void noLocationProviderAsksForTheGpsSettings() {
        setProvidersEnabled(false);
        Location screen = openForClass("E10");
        GPSTrack tracker = ReflectionHelpers.getField(screen, "tracker");
        // With both providers off, no updates are requested, and the screen shows the GPS settings
        // dialog and the destination instead.
        assertTrue(tracker.nothingEnabled);
        assertEquals(screen.getString(R.string.gpsSettings), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(screen.getString(R.string.gpsUnavalableDestinationPointShown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerToastsAndCloses() throws Exception {
        // Stopping the server before opening makes the screen's first request fail.
        Helpers.stopServer();
        Location screen = Helpers.open(Location.class, null);
        assertEquals(screen.getString(R.string.NetworkError), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
