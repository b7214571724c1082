/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps.model;

/** A picture laid on the map within its bounds. */
public class GroundOverlay {
    private final LatLngBounds bounds;

    /**
     * This keeps only the bounds; a real overlay also reports position, size and bearing.
     */
    public GroundOverlay(GroundOverlayOptions options) {
        bounds = options.bounds;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
