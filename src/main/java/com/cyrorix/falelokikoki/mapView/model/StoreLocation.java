/*
 * Gson fills one store from the stores reply; the coordinates arrive as strings for callers to
 * parse, and the title and address are kept as sent.
 */
package com.cyrorix.falelokikoki.mapView.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreLocation {

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * One detail a line, "Label: value".
     */
    @SerializedName("address")
    @Expose
    private String address;

    /**
     * The raw JSON string; the caller does the parsing.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

}
