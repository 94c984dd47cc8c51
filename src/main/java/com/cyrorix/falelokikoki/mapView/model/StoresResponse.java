/*
 * Gson reads the reply's data object into this; getData returns null when the key is absent.
 */
package com.cyrorix.falelokikoki.mapView.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoresResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
