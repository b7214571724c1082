/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps.model;

/** Where the camera looks: its target and zoom. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * This takes only target and zoom; the real one also takes tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
