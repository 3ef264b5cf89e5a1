/*
 * Keeps a publisher id, unchecked and possibly null, and a copy of the label map taken at build().
 */
package com.comscore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's publisher client (see Analytics): a publisher id and the labels
 * sent with each of its events.
 */
public final class PublisherConfiguration {
    private final String publisherId;
    private final Map<String, String> persistentLabels;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        persistentLabels = new HashMap<>(builder.persistentLabels);
    }

    public String getPublisherId() {
        return publisherId;
    }

    public Map<String, String> getPersistentLabels() {
        return persistentLabels;
    }

    public static final class Builder {
        private String publisherId;
        private Map<String, String> persistentLabels = new HashMap<>();

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder persistentLabels(Map<String, String> persistentLabels) {
            this.persistentLabels = persistentLabels;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
