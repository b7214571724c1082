/*
 * Stand-in for Google Maps (Google Play services), which needs the services on a device and is not
 * served here: a plain replacement that keeps what the app puts on the map. Not the real library.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A framework fragment holding one map; its view is a plain blank view. */
public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A blank view, where the real fragment shows a map.
        return new View(getActivity());
    }

    public GoogleMap getMap() {
        // Never null here, unlike the real getMap.
        return map;
    }
}
