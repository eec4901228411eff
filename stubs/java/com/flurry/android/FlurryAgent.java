/*
 * Stand-in for the Flurry analytics SDK (not available here): records every event, with its
 * parameters, in the static list events.
 */
package com.flurry.android;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
    /** One entry per event: its name and a copy of its parameters (empty when none). */
    public static final List<Map.Entry<String, Map<String, String>>> events =
            new CopyOnWriteArrayList<Map.Entry<String, Map<String, String>>>();

    private FlurryAgent() {}

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        System.out.println("[Flurry stand-in] " + event + " " + copy);
        events.add(new java.util.AbstractMap.SimpleImmutableEntry<String, Map<String, String>>(event, copy));
    }
}
