/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A move of the camera to a point at a zoom. */
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    /**
     * This holds only a point and a zoom; real updates can also scroll, zoom by steps, or fit
     * bounds.
     */
    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
