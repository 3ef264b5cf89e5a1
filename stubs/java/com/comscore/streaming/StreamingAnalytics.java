/*
 * Passes each notify call to Analytics.record as a type with the metadata's labels and the
 * position from startFromPosition, which nothing else changes; errors add a message.
 */
package com.comscore.streaming;

import com.comscore.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's streaming tracker (see com.comscore.Analytics): each playback
 * event is recorded with its position and the current metadata's labels.
 */
public class StreamingAnalytics {
    private final ExtendedAnalytics extendedAnalytics = new ExtendedAnalytics();
    private ContentMetadata metadata;
    private int position;

    public void setMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
    }

    public void startFromPosition(int position) {
        this.position = position;
    }

    public void notifyPlay() {
        record("play", null);
    }

    public void notifyPause() {
        record("pause", null);
    }

    public void notifyEnd() {
        record("end", null);
    }

    public void notifyBufferStart() {
        record("buffer_start", null);
    }

    public void notifySeekStart() {
        record("seek_start", null);
    }

    public ExtendedAnalytics getExtendedAnalytics() {
        return extendedAnalytics;
    }

    private void record(String type, String message) {
        Map<String, String> labels = metadata == null ? new HashMap<>() : new HashMap<>(metadata.getLabels());
        labels.put("position", String.valueOf(position));
        if (message != null) {
            labels.put("message", message);
        }
        Analytics.record(type, labels);
    }

    public final class ExtendedAnalytics {
        public void notifyError(String message) {
            record("error", message);
        }
    }
}
