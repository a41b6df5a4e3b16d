// Stand-in for Google Analytics' hit builder: builds the event's fields as a map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the event's category, action, label and value under the hit field keys.
 */
public class MapBuilder {

    private final Map<String, String> campos = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.campos.put("&ec", category);
        builder.campos.put("&ea", action);
        builder.campos.put("&el", label);
        builder.campos.put("&ev", String.valueOf(value));
        return builder;
    }

    public Map<String, String> build() {
        return campos;
    }
}
