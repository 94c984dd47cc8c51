package com.cyrorix.falelokikoki.mapView;

/**
 * A store shown on the map: its position, title, address and the name of its icon.
 */
public class MapMarker
{
    private float latitude;
    private float longitude;
    private String title;
    private String address;
    private String icon;

    public MapMarker(float latitude, float longitude, String title, String address, String icon)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.address = address;
        this.icon = icon;
    }
}
