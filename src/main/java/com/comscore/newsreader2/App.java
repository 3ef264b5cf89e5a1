/*
 * Sets up and starts the analytics library when the application process is created. It builds a
 * publisher configuration carrying a persistent site label, switches to staging endpoints only for
 * the stage build flavor, registers the client, turns on implementation validation mode, and then
 * starts the library. The Companion gives getter and setter access to the shared endpoint URL
 * field.
 */
package com.comscore.newsreader2;

import android.app.Application;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Application helper that add our publisher config to the Analytics configuration
 */
public final class App extends Application {

    /**
     * Single shared instance whose private constructor keeps it the only one; it reads and writes
     * the static endpoint field below.
     */
    public static final Companion Companion = new Companion();

    /**
     * Mutable and shared; onCreate reassigns it only in the stage flavor, so otherwise it keeps
     * this initial value.
     */
    public static String LIVE_END_POINT_URL = "http://b.scorecardresearch.com/p2?";

    @Override
    public void onCreate() {
        super.onCreate();
        HashMap<String, String> persistentLabels = new HashMap<>();
        persistentLabels.put("ns_site", "newsapp");
        PublisherConfiguration config = new PublisherConfiguration.Builder()
                .publisherId("1000001")
                .persistentLabels(persistentLabels)
                .build();

        // Example: BuildConfig.FLAVOR is "normal" in this build, so this block is skipped and the
        // library keeps its default endpoints.
        if (BuildConfig.FLAVOR.equals("stage")) {
            LIVE_END_POINT_URL = "https://census-web-stage.scorecardresearch.com/p2?";
            Analytics.getConfiguration().setLiveEndpointUrl(LIVE_END_POINT_URL);
            Analytics.getConfiguration().setOfflineFlushEndpointUrl("https://udm-stage.scorecardresearch.com");
            Analytics.getConfiguration().enableImplementationValidationMode();
        }

        Analytics.getConfiguration().addClient(config);

        Analytics.getConfiguration().enableImplementationValidationMode();

        // Runs after every configuration call above, with the application context rather than this
        // instance.
        Analytics.start(this.getApplicationContext());
    }

    public static final class Companion {
        private Companion() { }

        public final String getLIVE_END_POINT_URL() {
            return App.LIVE_END_POINT_URL;
        }

        public final void setLIVE_END_POINT_URL(String url) {
            // Throws if url is null, so this setter never stores null in the field.
            Intrinsics.checkNotNullParameter(url, "<set-?>");
            App.LIVE_END_POINT_URL = url;
        }
    }
}
