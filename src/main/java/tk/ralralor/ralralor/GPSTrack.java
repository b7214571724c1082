/*
 * Registers itself for location fixes in its constructor and, on every fix, redraws a straight
 * two-point line from the device to a fixed destination. The owning screen creates it and reads
 * nothingEnabled to learn whether any fix can arrive. It calls removeLine to erase the line and
 * unregister. The line field is the only state shared between the fix callback and removeLine.
 */
package tk.ralralor.ralralor;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Follows the device's location and draws a line on the map from there to the destination.
 */
public class GPSTrack implements LocationListener {

    // True when neither the GPS nor the network location provider is on
    public boolean nothingEnabled;
    private GoogleMap map;
    private LatLng destination;
    private LocationManager locationManager;
    /**
     * The line now on the map, or null before the first fix and after removeLine.
     */
    private Polyline line;

    /**
     * @param destCoordinates - The destination, "latitude,longitude"
     * @param IPAddress - The college server
     */
    public GPSTrack(Context context, GoogleMap map, String destCoordinates, String IPAddress) {
        this.map = map;
        // "1.5,-2.25" gives LatLng(1.5, -2.25); text without a comma throws
        // ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        String[] coordinates = destCoordinates.split(",");
        destination = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        nothingEnabled = !gpsEnabled && !networkEnabled;
        // Each enabled provider sends fixes at least 1000 ms and 1 m apart. With both on, fixes
        // from either redraw the line; with neither on, no fix ever comes.
        if (gpsEnabled)
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
        if (networkEnabled)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
    }

    // Replace the line with one from the new location to the destination
    @Override
    public void onLocationChanged(android.location.Location location) {
        // Removing the old polyline first keeps a single line on the map; otherwise each fix would
        // add another.
        if (line != null) line.remove();
        line = map.addPolyline(new PolylineOptions()
                .add(new LatLng(location.getLatitude(), location.getLongitude()), destination));
    }

    // Older Android versions call these too; providers turned on or off count from the next start
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    // Remove the line and stop following the location
    public void removeLine() {
        if (line != null) line.remove();
        line = null;
        locationManager.removeUpdates(this);
    }
}
