/*
 * Holds the details inside the reply's data object; Gson fills the four strings by their JSON keys
 * and the getters only read them.
 */
package com.cyrorix.falelokikoki.contact.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("street")
    @Expose
    private String street;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Each getter returns null when its key is missing from the JSON.
     */
    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

}
