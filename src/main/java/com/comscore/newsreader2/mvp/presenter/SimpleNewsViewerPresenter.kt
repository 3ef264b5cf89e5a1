/*
 * Presenter for the news viewer screen: it sends the view's data, reports screen views, shares and
 * click-outs through the analytics library, and feeds streaming analytics from the YouTube
 * player's events. The newsItem setter pushes data to the attached view, and attachView and
 * detachView report foreground entry and exit. After onInitializationSuccess, a single
 * content-label map and the streaming analytics object are shared by the three player listeners.
 * Each state change resends the position and notifies the matching event. The full-screen flag set
 * by the player's listener decides what onBackPressed does.
 */
package com.comscore.newsreader2.mvp.presenter

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import android.app.Activity
import android.util.Log
import com.comscore.Analytics
import com.comscore.newsreader2.App
import com.comscore.newsreader2.R
import com.comscore.newsreader2.mvp.NewsViewerPresenter
import com.comscore.newsreader2.mvp.NewsViewerView
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLEncoder

class SimpleNewsViewerPresenter : MvpBasePresenter<NewsViewerView>(), NewsViewerPresenter {
    companion object {
        /**
         * Log tag used by every player callback below.
         */
        const val TAG = "COMSCORE"
    }

    /**
     * Setting a non-null item pushes it to the view at once, so a view must already be attached.
     * Setting null only clears the field.
     */
    override var newsItem: NewsItem? = null
        set(newsItem) {
            field = newsItem
            if (newsItem != null)
                view!!.setData(newsItem)
        }
    private lateinit var player: YouTubePlayer
    override var screenTitle: String = ""
    /**
     * Kept in step by the player's full-screen listener, and cleared by onBackPressed when it
     * leaves full screen.
     */
    private var playerFullScreen = false

    /**
     * Created in onInitializationSuccess, so the player callbacks that use it can only run after
     * it exists.
     */
    private lateinit var streamingAnalytics: StreamingAnalytics

    override fun attachView(view: NewsViewerView) {
        super.attachView(view)
        // Paired with notifyExitForeground in detachView, so each attach and detach reports one
        // foreground transition.
        Analytics.notifyEnterForeground()
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        // Cannot initialize player
        if (result!!.isUserRecoverableError) {
            // The view must be an Activity to host the error dialog; 1 is the request code passed
            // with it.
            result.getErrorDialog(view as Activity, 1).show()
        } else {
            // Non-recoverable failures show the formatted player_error string with the result's
            // text instead of a dialog.
            view?.showError(String.format((view as Activity).getString(R.string.player_error), result.toString()))
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // The player is kept in a lateinit field so the listener objects and onBackPressed can
        // reach it later.
        this.player = player!!

        if (!wasRestored) {
            // Load video
            if (newsItem?.url != null) {
                this.player.loadVideo(newsItem!!.guid)
            }
        }

        // The labels below need the title to be non-null. A missing one throws before any player
        // listener is registered; a missing url is reported as empty.
        streamingAnalytics = StreamingAnalytics()

        /* FILL metadata for streaming analytics context */
        val labels = hashMapOf(
            "ns_st_mp" to "YouTubePlayer",
            "ns_st_mv" to "1.1.0",
            "ns_st_cn" to "1",
            "ns_st_pn" to "1",
            "ns_st_tp" to "1",
            "ns_st_pu" to "comScore",
            "ns_st_ty" to "vod",
            "ns_st_cu" to (newsItem?.url ?: ""),
            "ns_st_pr" to newsItem?.title!!,
            "ns_st_ci" to generateAnalyticsId(newsItem)
        )
        // The first metadata has no ns_st_cl label; the duration is added once playback starts and
        // the player knows it.
        streamingAnalytics.setMetadata(ContentMetadata.Builder().customLabels(labels).build())

        // This flag is the only thing onBackPressed checks to decide whether to leave full screen.
        this.player.setFullscreenListener { isFullscreen -> playerFullScreen = isFullscreen }

        // Playlist Event Listener
        this.player.setPlaylistEventListener(object : YouTubePlayer.PlaylistEventListener {
            // The playlist callbacks only log the current position and send nothing to analytics.
            override fun onPrevious() {
                Log.d(TAG, "onPrevious -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
            }

            override fun onNext() {
                Log.d(TAG, "onNext -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
            }

            override fun onPlaylistEnded() {
                Log.d(TAG, "onPlaylistEnded -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
            }
        })
        // Player State Change Listener
        this.player.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
            override fun onAdStarted() {
                Log.d(TAG, "onAdStarted -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
            }

            override fun onLoading() {
                Log.d(TAG, "onLoading -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
            }

            // The captured labels map is updated here and in onPlaying, so ns_st_cl always
            // reflects the latest duration the player reported.
            override fun onVideoStarted() {
                Log.d(TAG, "onVideoStarted  -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
                // Update metadata
                labels["ns_st_cl"] = this@SimpleNewsViewerPresenter.player.durationMillis.toString()

                streamingAnalytics.setMetadata(ContentMetadata.Builder().customLabels(labels).build())

                // Every reporting callback first sets the position from currentTimeMillis, then
                // notifies the event, so each event is stamped with the player's time.
                this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                this@SimpleNewsViewerPresenter.streamingAnalytics.notifyPlay()
            }

            override fun onLoaded(videoId: String) {
                Log.d(TAG, "onLoaded($videoId) -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
            }

            override fun onVideoEnded() {
                Log.d(TAG, "onVideoEnded -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
                // Report Video End
                this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                // A video end and a playback stop, in onStopped, both report notifyEnd.
                this@SimpleNewsViewerPresenter.streamingAnalytics.notifyEnd()
            }

            override fun onError(reason: YouTubePlayer.ErrorReason) {
                Log.d(TAG, "onError($reason)")
                // Only a service disconnection is reported to analytics; all other error reasons
                // are just logged.
                if (reason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION)
                    this@SimpleNewsViewerPresenter.streamingAnalytics.extendedAnalytics.notifyError("Unexpected service disconnection")
            }
        })
        this.player.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
            override fun onPlaying() {
                Log.d(TAG, "onPlaying -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")

                // Update metadata
                labels["ns_st_cl"] = this@SimpleNewsViewerPresenter.player.durationMillis.toString()

                // onPlaying resends the metadata with the current duration before reporting play,
                // repeating what onVideoStarted does.
                streamingAnalytics.setMetadata(ContentMetadata.Builder().customLabels(labels).build())

                // Report PLAY
                this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                this@SimpleNewsViewerPresenter.streamingAnalytics.notifyPlay()
            }

            override fun onPaused() {
                Log.d(TAG, "onPaused -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
                // Report PAUSE
                this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                // A pause reports the position where playback stopped.
                this@SimpleNewsViewerPresenter.streamingAnalytics.notifyPause()
            }

            override fun onStopped() {
                Log.d(TAG, "onStopped -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
                this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                this@SimpleNewsViewerPresenter.streamingAnalytics.notifyEnd()
            }

            override fun onBuffering(isBuffering: Boolean) {
                Log.d(TAG, "onBuffering($isBuffering) -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")
                // A buffer start is reported as notifyBufferStart, and the end of buffering is
                // reported as play resuming.
                if (isBuffering) {
                    // Report Buffer Start
                    this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                    this@SimpleNewsViewerPresenter.streamingAnalytics.notifyBufferStart()
                } else {
                    // Report PLAY
                    this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                    this@SimpleNewsViewerPresenter.streamingAnalytics.notifyPlay()
                }
            }

            override fun onSeekTo(newPositionMillis: Int) {
                Log.d(TAG, "onSeekTo($newPositionMillis) -> ${this@SimpleNewsViewerPresenter.player.currentTimeMillis}")

                // Report SEEK Start
                this@SimpleNewsViewerPresenter.streamingAnalytics.startFromPosition(this@SimpleNewsViewerPresenter.player.currentTimeMillis)
                // Only the start of a seek is reported; the playback that follows is reported
                // through onPlaying or onBuffering.
                this@SimpleNewsViewerPresenter.streamingAnalytics.notifySeekStart()
            }
        })
    }

    /**
     * Builds the click-out link from the live endpoint: name, c12 from the publisher configuration
     * with id "1000001", ns_type and the encoded target in r. URLEncoder leaves dots unescaped, so
     * the name keeps its dot-separated parts. A target such as "a?b=1" travels as "a%3Fb%3D1".
     */
    private fun analyticsClickOutRedir(url: String): String {
        val appTitle = (view as Activity).getString(R.string.app_name)
        val contentName = urlEncode("$appTitle.$screenTitle.${generateAnalyticsId(newsItem)}")
        // The name and the target URL are URL-encoded, so the target keeps its own query. For
        // example, the name is "App.Screen.abc123.clickout".
        return "${App.LIVE_END_POINT_URL}name=$contentName.clickout&c12=${Analytics.getConfiguration().getPublisherConfiguration(
            "1000001"
        ).publisherId}&ns_type=clickout&r=${urlEncode(url)}"
    }

    /**
     * The id comes from the last path segment of the guid, with the title as fallback. For
     * example, guid "/news/story-42.html" gives "story-42.html", which becomes "story-42html". A
     * null item gives "".
     */
    private fun generateAnalyticsId(newsItem: NewsItem?): String {
        if (null == newsItem)
            return ""

        var analyticsId = ""

        val guid = newsItem.guid
        // A null or empty guid skips parsing and goes straight to the title fallback.
        if (null != guid && 0 < guid.length) {
            var id = try {
                val uri = URI(guid)
                val path = uri.path
                // An unparsable guid, or one whose URI has no path, makes this throw, and the
                // catch turns the id into "".
                path.substring(path.lastIndexOf("/") + 1)
            } catch (e: Exception) {
                // Log and Ignore, as id is optional.
                e.printStackTrace()
                ""
            }

            // Strip any query part from the id
            val queryPosition = id.indexOf("?")
            // Cuts everything from the first "?", so "a?b" becomes "a".
            if (0 <= queryPosition) {
                id = id.substring(0, queryPosition)
            }
            analyticsId = id
        }

        // The title must be non-null whenever the guid yields no id. For example, the title "Vol.
        // 2" ends up as "Vol 2" after the dot removal.
        if (0 == analyticsId.length)
            analyticsId = newsItem.title!!

        // Dots are removed because the callers join the name parts with dots.
        return analyticsId.replace(".", "")
    }

    /**
     * An encoding failure returns "", which would leave that query value empty.
     */
    private fun urlEncode(text: String): String {
        return try {
            URLEncoder.encode(text, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // This should never reach but we need something to report if it does.
            e.printStackTrace()
            ""
        }
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Reports exiting the foreground, matching notifyEnterForeground in attachView.
        Analytics.notifyExitForeground()
    }

    /**
     * Sends a view event named app name and title on every back press, so newsItem must be set. It
     * returns false when it only leaves full screen and true otherwise.
     */
    override fun onBackPressed(): Boolean {
        Analytics.notifyViewEvent(hashMapOf("name" to "${(view as Activity).getString(R.string.app_name)}.${newsItem!!
            .title}",
            "ns_m2" to "yes"))
        // The player must be initialized here, because only its full-screen listener can set this
        // flag.
        if (playerFullScreen) {
            // Exit full screen
            player.setFullscreen(false)
            playerFullScreen = false
            return false
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Losing focus sends nothing. On gaining focus the event name is app.screen.id, where an
        // empty screenTitle leaves an empty middle part.
        if (hasFocus) {
            val analyticsId = generateAnalyticsId(newsItem)
            val appTitle = (view as Activity).getString(R.string.app_name)
            Analytics.notifyViewEvent(hashMapOf("name" to "$appTitle.$screenTitle.$analyticsId", "ns_m2" to "yes"))
        }
    }

    /**
     * Reports a view event named app.title.id.share and always returns true; newsItem must be
     * non-null.
     */
    override fun share(): Boolean {
        Analytics.notifyViewEvent(hashMapOf("name" to "${(view as Activity).getString(R.string.app_name)}.${newsItem!!
            .title}.${
                generateAnalyticsId(newsItem)
            }.share",
            "ns_m2" to "yes"))
        return true
    }

    /**
     * The view is given the analytics redirect rather than the raw url, so the click-out is
     * recorded before the target opens.
     */
    override fun urlClicked(url: String) {
        view!!.showUrl(analyticsClickOutRedir(url))
    }
}
