/*
 * Runs a guided tour over a map. Stops are built from parallel resource arrays, and each stop gets
 * a hidden map marker. The previous and next buttons move an index through the stops, swapping the
 * shown image, the description text, the visible marker and the camera position. A tap on the
 * image opens FullScreenActivity with the current drawable id. Without a map, the tour still
 * changes image and text but has no markers.
 */
package tk.ralralor.ralralor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VirtualTour extends FragmentActivity {

    private String SERVERIP;
    private GoogleMap mMap; // Might be null if the map could not be obtained.
    private List<TourLocation> locations = new ArrayList<TourLocation>();
    /**
     * One marker per location at the same index; the list stays empty when the map was not
     * available during onCreate.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Marker placed by setUpMap and removed on the first button press.
     */
    private Marker startingPoint;
    /**
     * Index of the current stop into both locations and markers; it starts at 0.
     */
    private int tourPosition;
    private Button previousButton;
    private Button nextButton;
    /**
     * Number of stops, taken from the length of the names array.
     */
    private int numberOfTours;
    private ImageView iv;
    /**
     * Drawable id of the shown stop image, sent to the full screen view.
     */
    private int imageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_tour);
        SERVERIP = "http://" + getString(R.string.serverIP);
        // The map is set up before the locations exist, so setUpMap shows only the starting marker
        // and greeting.
        setUpMapIfNeeded();
        tourPosition = 0;
        numberOfTours = 0;
        initializeLocations();
        // Markers need both the map and the filled locations list, hence this order.
        if (mMap != null)
            initializeMarkers();

        iv = (ImageView) findViewById(R.id.tourImage);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFullScreen();
            }
        });

        previousButton = (Button) findViewById(R.id.tourPreviousButton);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonTouch(-1);
            }
        });

        nextButton = (Button) findViewById(R.id.tourNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonTouch(1);
            }
        });
    }

    //actions on the buttons forward, backward
    public void buttonTouch(int movement) {
        // Moves tourPosition one step and updates the buttons. At the first stop only a forward
        // move happens, and back is disabled; at the last stop only a backward move happens, and
        // next is disabled. E.g. with 3 stops, pressing next at 1 goes to 2 with both buttons
        // enabled, and pressing next again at 2 disables next without moving.
        if (startingPoint != null)
            startingPoint.remove();

        // Without a map there are no markers; the tour still steps through its stops
        if (!markers.isEmpty())
            markers.get(tourPosition).setVisible(false);

        if (tourPosition == 0) {
            previousButton.setEnabled(false);
            if (movement == 1) {
                tourPosition++;
                previousButton.setEnabled(true);
            }
        } else if (tourPosition == numberOfTours - 1) {
            nextButton.setEnabled(false);
            if (movement == -1) {
                tourPosition--;
                nextButton.setEnabled(true);
            }
        } else {
            if (movement == 1)
                tourPosition++;
            else
                tourPosition--;
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
        }

        // Images are named by position, e.g. stop 2 uses drawable tour2.
        imageId = getResources().getIdentifier("tour" + tourPosition,
                "drawable", getPackageName());
        iv.setImageResource(imageId);
        ((TextView) findViewById(R.id.tourInformaion)).setText(locations.get(tourPosition).getDescription());
        if (!markers.isEmpty()) {
            markers.get(tourPosition).setVisible(true);
            // The camera flies to the stop using that stop's own zoom level.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locations.get(tourPosition).getPosition(), locations.get(tourPosition).getZoom()));
        }

    }

    public void goFullScreen() {
        Intent i = new Intent(getApplicationContext(), FullScreenActivity.class);
        // passing the drawable resource id
        i.putExtra("image", imageId);
        startActivity(i);
    }

    public void initializeMarkers() {
        for (int i = 0; i < locations.size(); i++) {
            // Markers start hidden; buttonTouch shows only the current one.
            markers.add(mMap.addMarker(new MarkerOptions().visible(false).position(locations.get(i).getPosition())
                            .title(locations.get(i).getName())
            ));
        }
    }

    //initialize locations
    public void initializeLocations() {
        // All five arrays are read by the same index, so each needs at least as many entries as
        // names; the count of names sets the number of stops.
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.names));
        numberOfTours = names.size();
        List<String> descriptions = Arrays.asList(getResources().getStringArray(R.array.descriptoins));
        int[] zooms = getResources().getIntArray(R.array.zoom);

        String[] lat = getResources().getStringArray(R.array.latitudes);
        List<Float> latitudes = new ArrayList<Float>();
        for (String l : lat) {
            // Float.parseFloat throws NumberFormatException on a malformed entry.
            latitudes.add(Float.parseFloat(l));
        }

        String[] lon = getResources().getStringArray(R.array.longitudes);
        List<Float> longitudes = new ArrayList<Float>();
        for (String l : lon) {
            longitudes.add(Float.parseFloat(l));
        }

        for (int i = 0; i < names.size(); i++) {
            // The fourth constructor argument is always an empty string here.
            locations.add(new TourLocation(new LatLng(latitudes.get(i), longitudes.get(i)), names.get(i), descriptions.get(i), "", zooms[i]));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retried on every resume in case the map was not ready during onCreate; markers are only
        // created in onCreate.
        setUpMapIfNeeded();
    }

    /**
     * Obtains the map from the map fragment if it has not been obtained yet,
     * and calls {@link #setUpMap()} once it is available.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    //setup the map
    private void setUpMap() {
        // Starting position shown before the tour begins, framed below at zoom 17.
        final LatLng LOCATION = new LatLng(51.885403, -8.534554100000037);
        startingPoint = mMap.addMarker(new MarkerOptions().position(LOCATION).title("Marker"));
        ((TextView) findViewById(R.id.tourInformaion)).setText(R.string.greeting);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(LOCATION, 17);
        mMap.animateCamera(update);
        ((ImageView) findViewById(R.id.tourImage)).setImageResource(R.drawable.tour0);
        // Sets imageId for the current position, so a tap on the image works before any button
        // press; at setup tourPosition is 0, matching the tour0 image shown above.
        imageId = getResources().getIdentifier("tour" + tourPosition,
                "drawable", getPackageName());
    }
}
