/*
 * Declares a Retrofit endpoint that fetches a response parsed as Feed for a named source, together
 * with the source names used in the path. The names live in Companion and are copied into
 * interface fields when the interface initializes, so callers can read them straight off the
 * interface.
 */
package com.comscore.newsreader2.mvp.model.retrofit;

import com.comscore.newsreader2.mvp.model.retrofit.xml.Feed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ComScoreRssMultimediaService {

    ComScoreRssMultimediaService.Companion Companion = ComScoreRssMultimediaService.Companion.INSTANCE;
    String SOURCE_COMSCORE_VIDEOS = Companion.getSOURCE_COMSCORE_VIDEOS();
    String SOURCE_COMSCORE_TWITTER = Companion.getSOURCE_COMSCORE_TWITTER();

    /**
     * The source value replaces {source}, so the videos constant requests that name followed by
     * /ipad. The leading slash makes the path resolve from the host root of the base URL.
     */
    @GET("/{source}/ipad")
    Call< Feed > getRss(
        @Path("source") String source
    );

    final class Companion {
        static final Companion INSTANCE;
        private static final String SOURCE_COMSCORE_TWITTER;
        private static final String SOURCE_COMSCORE_VIDEOS;

        static {
            // The interface fields call the getters only after this block finishes, so they see
            // the assigned strings.
            INSTANCE = new Companion();
            SOURCE_COMSCORE_VIDEOS = "comscorevideos";
            SOURCE_COMSCORE_TWITTER = "comscoretwitter";
        }

        private Companion() {
        }

        public final String getSOURCE_COMSCORE_VIDEOS() {
            return Companion.SOURCE_COMSCORE_VIDEOS;
        }

        public final String getSOURCE_COMSCORE_TWITTER() {
            return Companion.SOURCE_COMSCORE_TWITTER;
        }
    }

}
