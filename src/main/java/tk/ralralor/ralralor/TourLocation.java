/*
 * Holds one tour stop's map position, texts and zoom level, set once by a package-private
 * constructor and only read afterwards.
 */
package tk.ralralor.ralralor;

import com.google.android.gms.maps.model.LatLng;

/**
 * One stop of the virtual tour: where it is, its name and description, and the zoom to show it at.
 */
public class TourLocation {
    private LatLng position;
    private String name;
    private String description;
    /**
     * A whole-number map zoom level; no range is checked here.
     */
    private int zoom;

    /**
     * @param picture - not kept: the stop's picture is the drawable tour<position>
     */
    TourLocation(LatLng position, String name, String description, String picture, int zoom){
        this.position = position;
        this.name = name;
        this.description = description;
        this.zoom = zoom;
    }

    public LatLng getPosition(){
        return this.position;
    }

    public String getName(){
        return this.name;
    }

    public String getDescription(){
        return this.description;
    }

    public int getZoom(){
        return this.zoom;
    }
}
