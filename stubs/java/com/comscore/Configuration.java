package com.comscore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's configuration (see Analytics): keeps the clients it is given,
 * the end point URLs and the validation mode.
 */
public final class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    /**
     * These two URLs and the flag below are kept but never read here; in the library they set
     * where events are sent and switch on its implementation validation.
     */
    private String liveEndpointUrl;
    private String offlineFlushEndpointUrl;
    private boolean implementationValidationMode;

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    /** The client registered with this publisher id, or null. */
    public PublisherConfiguration getPublisherConfiguration(String publisherId) {
        for (PublisherConfiguration client : clients) {
            if (client.getPublisherId().equals(publisherId)) {
                return client;
            }
        }
        return null;
    }

    public void setLiveEndpointUrl(String url) {
        liveEndpointUrl = url;
    }

    public void setOfflineFlushEndpointUrl(String url) {
        offlineFlushEndpointUrl = url;
    }

    public void enableImplementationValidationMode() {
        implementationValidationMode = true;
    }

    List<PublisherConfiguration> getClients() {
        return clients;
    }
}
