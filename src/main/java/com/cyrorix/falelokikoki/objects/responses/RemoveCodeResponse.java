/*
 * Gson reads a reply's status flag and error text into these fields; only getters exist, so Gson
 * alone sets them.
 */
package com.cyrorix.falelokikoki.objects.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveCodeResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the server sends no errors.
     */
    @SerializedName("errors")
    @Expose
    private String errors;

    /**
     * False when the key is absent.
     */
    public boolean getStatus() {
        return status;
    }

    public String getErrors() {
        return errors;
    }

}
