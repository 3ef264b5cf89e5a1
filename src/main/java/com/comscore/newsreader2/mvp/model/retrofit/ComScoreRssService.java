/*
 * Declares a Retrofit endpoint whose Call parses the response as Rss for a chosen source path.
 * Three source names are kept in Companion and exposed as interface constants. Companion finishes
 * its static block before the interface fields call its getters, so each constant holds its
 * assigned string.
 */
package com.comscore.newsreader2.mvp.model.retrofit;

import com.comscore.newsreader2.mvp.model.retrofit.xml.Rss;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ComScoreRssService {

    ComScoreRssService.Companion Companion = ComScoreRssService.Companion.INSTANCE;
    String SOURCE_COMSCORE = Companion.getSOURCE_COMSCORE();
    String SOURCE_COMSCORE_BLOG = Companion.getSOURCE_COMSCORE_BLOG();
    String SOURCE_COMSCORE_DATAGEMS = Companion.getSOURCE_COMSCORE_DATAGEMS();

    /**
     * With the blog constant as the source, the path becomes that name plus a trailing slash. The
     * leading slash resolves it from the root of the base URL's host.
     */
    @GET("/{source}/")
    Call< Rss > getRss(
        @Path("source") String source
    );

    final class Companion {
        static final Companion INSTANCE;
        private static final String SOURCE_COMSCORE;
        private static final String SOURCE_COMSCORE_BLOG;
        private static final String SOURCE_COMSCORE_DATAGEMS;

        static {
            INSTANCE = new Companion();
            SOURCE_COMSCORE = "comscore";
            SOURCE_COMSCORE_DATAGEMS = "comscoredatagems";
            SOURCE_COMSCORE_BLOG = "comscoreblog";
        }

        /**
         * The constructor is private, so INSTANCE stays the only Companion.
         */
        private Companion() {
        }

        public final String getSOURCE_COMSCORE() {
            return Companion.SOURCE_COMSCORE;
        }

        public final String getSOURCE_COMSCORE_DATAGEMS() {
            return Companion.SOURCE_COMSCORE_DATAGEMS;
        }

        public final String getSOURCE_COMSCORE_BLOG() {
            return Companion.SOURCE_COMSCORE_BLOG;
        }
    }

}
