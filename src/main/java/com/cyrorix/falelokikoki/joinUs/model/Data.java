/*
 * Gson fills msg from the reply's data object; getMsg returns null when the key is missing.
 */
package com.cyrorix.falelokikoki.joinUs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }

}
