package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's content metadata (see com.comscore.Analytics): the labels that
 * StreamingAnalytics sends with each playback event.
 */
public final class ContentMetadata {
    private final Map<String, String> labels;

    private ContentMetadata(Map<String, String> labels) {
        this.labels = labels;
    }

    Map<String, String> getLabels() {
        return labels;
    }

    public static final class Builder {
        private final Map<String, String> labels = new HashMap<>();

        public Builder customLabels(Map<String, String> labels) {
            this.labels.putAll(labels);
            return this;
        }

        public ContentMetadata build() {
            return new ContentMetadata(new HashMap<>(labels));
        }
    }
}
