// Plain stand-in for Huawei AGConnect (served by no registry here): it parses the config that
// the builder read and keeps it as the one instance. A config that does not parse is an error.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectInstance {
    private static AGConnectInstance instance;

    private final JSONObject config;

    private AGConnectInstance(JSONObject config) {
        this.config = config;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        try {
            instance = new AGConnectInstance(new JSONObject(builder.config));
        } catch (JSONException e) {
            throw new IllegalArgumentException("agconnect config does not parse", e);
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }
}
