/*
 * Robolectric tests of the virtual tour, which steps through stops with Next and Previous. Each
 * stop's text comes from the descriptoins array and its image is tourN. Only that stop's marker is
 * visible, and the camera is on the stop's entries in the latitudes, longitudes and zoom arrays.
 * Tapping the picture opens FullScreenActivity with the same image. The tests run against the map
 * classes under stubs, and one replaces SupportMapFragment.getMap with null to check that the tour
 * still steps without a map.
 */
package tk.ralralor.ralralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VirtualTourTest {

    @Test
    public void tourFollowsTheStopsAndOpensThePictureFullScreen() {
        VirtualTour tour = Robolectric.buildActivity(VirtualTour.class).setup().get();
        TextView information = (TextView) tour.findViewById(R.id.tourInformaion);
        ImageView picture = (ImageView) tour.findViewById(R.id.tourImage);
        // Before any button is pressed, the greeting is shown rather than descriptions[0], with
        // the tour0 picture.
        assertEquals(tour.getString(R.string.greeting), information.getText().toString());
        assertEquals(R.drawable.tour0, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Next, Next, Previous moves from stop 0 to 1, to 2 and back to 1, so every check below
        // uses index 1.
        tour.findViewById(R.id.tourNextButton).performClick();
        tour.findViewById(R.id.tourNextButton).performClick();
        tour.findViewById(R.id.tourPreviousButton).performClick();

        Resources resources = tour.getResources();
        assertEquals(resources.getStringArray(R.array.descriptoins)[1], information.getText().toString());
        assertEquals(R.drawable.tour1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Reads the private markers list by reflection, so the field name in VirtualTour must stay
        // "markers".
        List<Marker> markers = ReflectionHelpers.getField(tour, "markers");
        // Only the marker of the current stop, index 1, is visible; all others must be hidden.
        for (int i = 0; i < markers.size(); i++) assertEquals(i == 1, markers.get(i).isVisible());
        // This map sets its camera at once in animateCamera and has no position before a move, so
        // reading the target here needs no waiting and shows that the tour moved the camera.
        GoogleMap map = ((SupportMapFragment) tour.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The coordinates are stored as strings and parsed, so a small 1e-5 tolerance is allowed;
        // zoom is compared exactly against the integer array entry.
        assertEquals(Double.parseDouble(resources.getStringArray(R.array.latitudes)[1]), map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(Double.parseDouble(resources.getStringArray(R.array.longitudes)[1]), map.getCameraPosition().target.longitude, 1e-5);
        assertEquals(resources.getIntArray(R.array.zoom)[1], map.getCameraPosition().zoom, 0);

        picture.performClick();
        Intent started = shadowOf(tour).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());
        // Builds the full-screen activity from the very intent the tour started, so the image
        // check shows that the intent carries which picture to display.
        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, started).setup().get();
        ImageView shown = (ImageView) fullScreen.findViewById(R.id.fullScreenImage);
        assertEquals(R.drawable.tour1, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    /** Google Maps when its services are unavailable: the fragment gives no map. */
    @Implements(SupportMapFragment.class)
    public static class NoMapFragment {
        /**
         * Replaces getMap on every SupportMapFragment in this test, so the tour receives null for
         * its map.
         */
        @Implementation
        public GoogleMap getMap() {
            return null;
        }
    }

    @Test
    @Config(shadows = NoMapFragment.class, instrumentedPackages = "com.google.android.gms.maps")
    public void tourStepsThroughTheStopsWithoutAMap() {
        VirtualTour tour = Robolectric.buildActivity(VirtualTour.class).setup().get();
        tour.findViewById(R.id.tourNextButton).performClick();

        // With a null map the Next button still moves to stop 1 and shows its description.
        assertEquals(tour.getResources().getStringArray(R.array.descriptoins)[1],
                ((TextView) tour.findViewById(R.id.tourInformaion)).getText().toString());
    }

    @Test
    public void buttonsStayAtTheEndsAndAreDisabledThere() {
        VirtualTour tour = Robolectric.buildActivity(VirtualTour.class).setup().get();
        TextView information = (TextView) tour.findViewById(R.id.tourInformaion);
        String[] descriptions = tour.getResources().getStringArray(R.array.descriptoins);

        // Previous at the first stop stays on stop 0, replaces the greeting with descriptions[0]
        // and disables itself.
        tour.findViewById(R.id.tourPreviousButton).performClick();
        assertEquals(descriptions[0], information.getText().toString());
        assertFalse(tour.findViewById(R.id.tourPreviousButton).isEnabled());

        // descriptions.length clicks is one more than needed to reach the last index. With 5
        // stops, 4 clicks reach index 4 and the fifth checks that Next stays there and is
        // disabled.
        for (int i = 0; i < descriptions.length; i++) tour.findViewById(R.id.tourNextButton).performClick();
        assertEquals(descriptions[descriptions.length - 1], information.getText().toString());
        assertFalse(tour.findViewById(R.id.tourNextButton).isEnabled());
        assertTrue(tour.findViewById(R.id.tourPreviousButton).isEnabled());
    }
}
