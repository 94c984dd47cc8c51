// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model), not the real library:
// a marker that GoogleMap.addMarker put on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    /**
     * Made by GoogleMap.addMarker from the options it is given.
     */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
