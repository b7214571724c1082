/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps.model;

/** A marker on the map; once removed it is no longer shown. */
public class Marker {
    private final LatLng position;
    private boolean visible;
    private boolean removed;

    /**
     * This keeps just position and visibility; a real marker also keeps its title.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void remove() {
        removed = true;
    }
}
