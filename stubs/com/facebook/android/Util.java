// Stand-in for the Facebook SDK's helpers: reads a graph answer.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /** Parses an answer; one that holds an error throws it as a FacebookError. */
    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new FacebookError(json.getJSONObject("error").getString("message"));
        }
        return json;
    }
}
