package com.cyrorix.falelokikoki.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body {"code":[...]} for adding or removing the user's codes.
 */
public class AddCodes {

    @SerializedName("code")
    @Expose
    private List<String> code = null;

    public void setCode(List<String> code) {
        this.code = code;
    }

}
