package com.comscore;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK, which can't be had here. Each notify call records its event, in
 * order and in memory, as the label map that it would send: the event type, the caller's labels,
 * then each registered client's persistent labels and its publisher id as c2. Nothing goes over the
 * network.
 */
public final class Analytics {
    private static final Configuration configuration = new Configuration();
    private static final List<Map<String, String>> events = new ArrayList<>();
    private static boolean started;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        // This only sets the flag and ignores the context, whereas the library's start initialises
        // the SDK with its configuration and begins collecting.
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    /** The events recorded so far, oldest first. */
    public static List<Map<String, String>> getEvents() {
        return events;
    }

    public static void notifyEnterForeground() {
        record("enter_foreground", null);
    }

    public static void notifyExitForeground() {
        record("exit_foreground", null);
    }

    public static void notifyViewEvent(Map<String, String> labels) {
        record("view", labels);
    }

    public static void notifyHiddenEvent(Map<String, String> labels) {
        record("hidden", labels);
    }

    public static void record(String type, Map<String, String> labels) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", type);
        if (labels != null) {
            event.putAll(labels);
        }
        for (PublisherConfiguration client : configuration.getClients()) {
            event.putAll(client.getPersistentLabels());
            event.put("c2", client.getPublisherId());
        }
        events.add(event);
        Log.d("Analytics", event.toString());
    }
}
