/*
 * Runs FeedLoaderAsyncLoader against a FeedServer that serves a folder of feed files, covering the
 * RSS source, the video source, an HTTP error and a truncated document. load hands the server to
 * useFeeds, starts the loader, waits with idleUntil until one listener callback has fired, and
 * then closes the server.
 */
package com.comscore.newsreader2

import com.comscore.newsreader2.mvp.model.FeedLoaderAsyncLoader
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssMultimediaService
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import java.nio.file.Path
import java.time.Instant
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FeedLoaderAsyncLoaderTest {
    @get:Rule
    val temp = TemporaryFolder()

    private fun load(folder: Path, source: String): Pair<List<NewsItem>?, Exception?> {
        // Whichever callback did not fire leaves its side of the returned pair null.
        var items: List<NewsItem>? = null
        var error: Exception? = null
        // use closes the server even when the wait fails.
        FeedServer(folder).use { server ->
            useFeeds(server)
            FeedLoaderAsyncLoader(source, object : FeedLoaderAsyncLoader.FeedLoaderAsyncLoaderListener {
                override fun onError(exception: Exception, source: String) {
                    error = exception
                }

                override fun onSuccess(values: List<NewsItem>, source: String) {
                    items = values
                }
            }).execute()
            idleUntil { items != null || error != null }
        }
        return items to error
    }

    @Test
    fun rssFeedGivesStrippedTitlesDatesAndTheFirstJpgOrPngImage() {
        // FEEDS is the shared folder of sample feeds that the list tests use as well.
        val items = load(FEEDS, ComScoreRssService.SOURCE_COMSCORE).first!!
        assertEquals(listOf("Streaming audiences grow again", "Mobile audiences, ranked"), items.map { it.title })
        assertEquals(Date.from(Instant.parse("2024-09-10T12:00:00Z")), items[0].date)
        assertEquals("http://localhost/images/streaming.jpg", items[0].imageUrl)
        // The second item has no jpg or png image, so its imageUrl is null.
        assertNull(items[1].imageUrl)
        assertEquals("http://localhost/news/streaming-audiences", items[0].guid)
        // A source equal to the constant but built at runtime, as one restored from a bundle is.
        assertEquals(items, load(FEEDS, StringBuilder("comscore").toString()).first)
    }

    @Test
    fun atomMediaFeedGivesThumbnailDescriptionAndVideoIdGuid() {
        val item = load(FEEDS, ComScoreRssMultimediaService.SOURCE_COMSCORE_VIDEOS).first!![0]
        assertEquals("Measuring cross-platform audiences", item.title)
        assertEquals("http://localhost/images/vid001.jpg", item.imageUrl)
        assertEquals("How audiences move between screens.", item.description)
        // For video items the guid holds the bare video id, which also ends the url.
        assertEquals("vid001", item.guid)
        assertEquals("http://localhost/watch?v=vid001", item.url)
    }

    @Test
    fun httpErrorAndMalformedFeedReachOnError() {
        // An empty folder has no feed files, so the request fails and onError gets the loader's
        // fixed message.
        val empty = temp.root.toPath()
        assertEquals("Oops something went wrong", load(empty, ComScoreRssService.SOURCE_COMSCORE).second!!.message)
        Files.createDirectories(empty.resolve("comscore"))
        // The document is cut off mid-element, so parsing fails and onSuccess is never called.
        Files.writeString(empty.resolve("comscore/index.xml"), "<rss><channel><item><title>cut")
        assertNull(load(empty, ComScoreRssService.SOURCE_COMSCORE).first)
    }
}
