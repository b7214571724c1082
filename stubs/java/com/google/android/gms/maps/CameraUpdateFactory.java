/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * Only newLatLngZoom exists here; the real factory has many more.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
