/*
 * A request body that Gson writes from two strings set before sending. There are no getters, and
 * an unset field is null, so Gson leaves its key out by default.
 */
package com.cyrorix.falelokikoki.removedSourcesCodes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body {"user_token","gcm_regid"}.
 */
public class PushTokens {

    @SerializedName("user_token")
    @Expose
    private String userToken;

    @SerializedName("gcm_regid")
    @Expose
    private String gcmRegid;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGcmRegid(String gcmRegid) {
        this.gcmRegid = gcmRegid;
    }

}
