/*
 * Holds the store locations that Gson fills from the JSON key "locations"; the list stays null
 * until it is deserialized or set.
 */
package com.cyrorix.falelokikoki.mapView.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("locations")
    @Expose
    private List<StoreLocation> storeLocations = null;

    public List<StoreLocation> getStoresLocations() {
        return storeLocations;
    }

    public void setLocations(List<StoreLocation> locations) {
        this.storeLocations = locations;
    }

}
