/*
 * Opens NewsViewerActivity under Robolectric with an intent holding an item and its source,
 * followed by a window focus gain. It then checks the shown text, the recorded analytics events,
 * the started intents and the video player. setUp clears recorded events so each test sees only
 * its own.
 */
package com.comscore.newsreader2

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.comscore.Analytics
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NewsViewerActivityTest {
    private val article = NewsItem().apply {
        title = "Streaming audiences grow again"
        // The href holds an escaped ampersand, which must reach the click-out address decoded and
        // then percent-encoded.
        description = "Viewers spent more time with <a href=\"http://localhost/reports/streaming?year=2024&amp;page=2\">streaming</a>."
        url = "http://localhost/news/streaming-audiences"
        guid = "http://localhost/news/streaming-audiences"
        date = Date(1_725_969_600_000)
    }
    /**
     * A video item with no date, description or image; its guid is the bare video id.
     */
    private val video = NewsItem().apply {
        title = "Measuring cross-platform audiences"
        url = "http://localhost/watch?v=vid001"
        guid = "vid001"
    }

    @Before
    fun setUp() = Analytics.getEvents().clear()

    private fun open(item: NewsItem, source: String) = Robolectric.buildActivity(
        NewsViewerActivity::class.java,
        Intent().putExtra(NewsViewerActivity.EXTRA_ITEM, item).putExtra(NewsViewerActivity.EXTRA_SOURCE, source)
    ).setup().windowFocusChanged(true).get()

    private fun events(type: String) = Analytics.getEvents().filter { it["event"] == type }

    @Test
    fun showsTheItemAndSendsTheFocusViewEvent() {
        val activity = open(article, "comscore")
        assertEquals(article.title, activity.findViewById<TextView>(R.id.news_viewer_title).text.toString())
        assertEquals("Tue, Sep 10, 2024", activity.findViewById<TextView>(R.id.news_viewer_date).text.toString())
        // Exactly one view event is recorded, named after the screen and the last path segment of
        // the item's address.
        assertEquals(listOf("NewsReader.News.streaming-audiences"), events("view").map { it["name"] })
    }

    @Test
    fun shareSendsItsEventAndTheLink() {
        val activity = open(article, "comscore")
        // true means the activity reported the menu item as handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share))
        // The share event name includes the title, unlike the view event.
        assertEquals("NewsReader.${article.title}.streaming-audiences.share", events("view").last()["name"])
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send intent under EXTRA_INTENT, and that intent's text is the
        // item's link.
        assertEquals(article.url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aLinkOpensTheClickOutAddress() {
        val activity = open(article, "comscore")
        val description = activity.findViewById<TextView>(R.id.news_viewer_description)
        val text = description.text as Spanned
        // single() fails if the original link span survived next to its replacement.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(description)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The opened address is a measurement address carrying the click-out name, the publisher
        // id and the original href, percent-encoded.
        assertEquals(
            "http://b.scorecardresearch.com/p2?name=NewsReader.News.streaming-audiences.clickout&c12=1000001" +
                "&ns_type=clickout&r=http%3A%2F%2Flocalhost%2Freports%2Fstreaming%3Fyear%3D2024%26page%3D2",
            opened.dataString
        )
    }

    @Test
    fun videoPlaysWithStreamingAnalyticsAndBackLeavesFullScreenFirst() {
        val activity = open(video, "comscorevideos")
        // The player starts on its own once loaded, so the test waits for the first play event.
        idleUntil { events("play").isNotEmpty() }
        assertTrue(ShadowLog.getLogsForTag("COMSCORE").any { it.msg.startsWith("onLoaded(vid001)") })
        val player = activity.findViewById<YouTubePlayerView>(R.id.news_viewer_player).player
        player.pause()
        val (play, pause) = events("play").last() to events("pause").single()
        for (event in listOf(play, pause)) {
            // Both events carry the guid and the title.
            assertEquals("vid001", event["ns_st_ci"])
            assertEquals(video.title, event["ns_st_pr"])
        }
        assertEquals("60000", play["ns_st_cl"])

        // In full screen, the first back only leaves full screen and the second one finishes the
        // activity.
        player.setFullscreen(true)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoWithoutAUrlStillGetsItsPlayerListeners() {
        // With no url the player still gets its listeners, and the play event takes its id from
        // the guid.
        val activity = open(NewsItem().apply { title = video.title; url = null; guid = video.guid }, "comscorevideos")
        activity.findViewById<YouTubePlayerView>(R.id.news_viewer_player).player.play()
        assertEquals("vid001", events("play").single()["ns_st_ci"])
    }
}
