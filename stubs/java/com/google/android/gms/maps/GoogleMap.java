/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/** The map: its markers, overlays and lines, and where its camera looks. */
public class GoogleMap {
    private CameraPosition cameraPosition;

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    /**
     * Moves at once, where the real map animates; before any move this map's position is null.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
