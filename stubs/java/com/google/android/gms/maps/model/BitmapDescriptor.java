/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps.model;

/** A picture for a marker or an overlay; the blank map draws none. */
public class BitmapDescriptor {
}
