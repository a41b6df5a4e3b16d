// Stand-in for Google Analytics' tracker: there is no analytics server here, so hits go nowhere.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    public void send(Map<String, String> hit) {
    }
}
