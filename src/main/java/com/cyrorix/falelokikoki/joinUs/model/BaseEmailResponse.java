/*
 * Gson fills these fields from the reply's JSON keys status, data and errors; with getters only,
 * nothing else sets them.
 */
package com.cyrorix.falelokikoki.joinUs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseEmailResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Set only when status is false.
     */
    @SerializedName("errors")
    @Expose
    private String errors;

    /**
     * False also when the key is absent.
     */
    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public String getErrors() {
        return errors;
    }

}
