/*
 * Fetches one named feed off the main thread and turns it into NewsItem objects for a listener.
 * doInBackground builds a Retrofit client with the Simple XML converter, chooses the RSS service
 * or the multimedia service by source, and fills a list through parseRss or parseMediaFeed. Any
 * failure sets shouldExit and may keep the exception. onPostExecute then calls onError or
 * onSuccess, passing the source along, unless onCancelled has marked the task canceled.
 */
package com.comscore.newsreader2.mvp.model

import android.os.AsyncTask
import android.util.Log
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssMultimediaService
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssService
import com.comscore.newsreader2.mvp.model.retrofit.xml.Feed
import com.comscore.newsreader2.mvp.model.retrofit.xml.Rss
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

class FeedLoaderAsyncLoader(private val source: String, private val listener: FeedLoaderAsyncLoaderListener): AsyncTask<Void, Void, List<NewsItem>>() {
    /**
     * Set by onCancelled; when true, onPostExecute reports nothing to the listener.
     */
    private var canceled: Boolean = false
    /**
     * True after a non-successful HTTP response or any thrown exception. In the HTTP case
     * exception stays null, so onPostExecute substitutes a generic one.
     */
    private var shouldExit: Boolean = false
    private var exception: Exception? = null

    override fun doInBackground(vararg params: Void?): List<NewsItem> {
        val feed = arrayListOf<NewsItem>()
        try {
            // The base URL can be overridden with the newsreader.feed.url system property. Each
            // task builds its own client.
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("newsreader.feed.url", "https://feeds.feedburner.com/"))
                .client(OkHttpClient())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
            // The source string itself is passed to getRss, so only the listed sources are
            // fetched.
            if (source == ComScoreRssService.SOURCE_COMSCORE || source == ComScoreRssService.SOURCE_COMSCORE_BLOG || source == ComScoreRssService.SOURCE_COMSCORE_DATAGEMS) {
                val response = retrofit.create(ComScoreRssService::class.java).getRss(source).execute()
                if (response.isSuccessful) {
                    parseRss(feed, response.body())
                } else {
                    shouldExit = true
                    return feed
                }
            } else if (source == ComScoreRssMultimediaService.SOURCE_COMSCORE_VIDEOS || source == ComScoreRssMultimediaService.SOURCE_COMSCORE_TWITTER) {
                val response = retrofit.create(ComScoreRssMultimediaService::class.java).getRss(source).execute()
                if (response.isSuccessful) {
                    parseMediaFeed(feed, response.body())
                } else {
                    shouldExit = true
                    return feed
                }
            } else {
                // An unknown source returns an empty list with shouldExit false, so the listener
                // gets onSuccess with zero items.
                return feed
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            exception = ex
            shouldExit = true
        }
        return feed
    }

    override fun onPostExecute(result: List<NewsItem>?) {
        super.onPostExecute(result)
        if (canceled) {
            Log.d("FEED_LOADER", "Is cancelled!!!!!")
            return
        }
        if (shouldExit) {
            val exception = exception ?: Exception("Oops something went wrong")
            listener.onError(exception, source)
        } else {
            // doInBackground returns a non-null list on every path, so the assertion holds here.
            listener.onSuccess(result!!, source)
        }
    }

    /**
     * Thumbnail URL and description are taken from group only when it is present. guid prefers
     * videoId and falls back to id.
     */
    private fun parseMediaFeed(feed: ArrayList<NewsItem>, body: Feed?) {
        val entries = body?.entries
        if (entries == null) { return }
        for (entry in entries) {
            val newsItem = NewsItem()
            newsItem.title = entry.title
            if (entry.group != null) {
                newsItem.imageUrl = entry.group!!.thumbnail!!.url
                newsItem.description = entry.group!!.description
            }
            if (entry.published != null) {
                // The pattern has no zone field, so the time is read in the default time zone.
                // parse reads from the start of the text and ignores anything after the seconds.
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                try {
                    // On a parse failure date stays null, and the adapter then hides the date
                    // view.
                    newsItem.date = format.parse(entry.published)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            newsItem.url = entry.link!!.href
            newsItem.guid = entry.videoId ?: entry.id
            feed.add(newsItem)
        }
    }

    /**
     * The image URL comes from the first suitable img tag inside the HTML description, not from a
     * dedicated field.
     */
    private fun parseRss(feed: ArrayList<NewsItem>, body: Rss?) {
        val items: List<Rss.Item>? = body?.channel?.items
        if (items == null) { return }
        for (item in items) {
            val newsItem = NewsItem()
            newsItem.description = item.description
            newsItem.imageUrl = searchFirstImageUrl(item.description)
            if (item.pubDate != null) {
                // Expects dates like "Mon, 6 Mar ... 10:15:00 +0000" with a numeric zone offset;
                // English names are forced so parsing does not depend on the device language.
                val format: DateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
                try {
                    newsItem.date = format.parse(item.pubDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            // For example, "Top stories: " becomes "Top stories".
            if (item.title != null) {
                // Strip trailing non-word characters from the title
                newsItem.title = item.title!!.replace("\\W+$".toRegex(), "")
            }
            newsItem.url = item.link
            newsItem.guid = item.guid
            feed.add(newsItem)
        }
    }

    /**
     * Only matches tags written exactly as <img src="..." with src first and double quotes, and
     * returns the first URL whose lowercase form ends in jpg or png. For <img src="a.gif"><img
     * src="pics/b.PNG">, a.gif is skipped and pics/b.PNG is returned with the prefix added.
     */
    private fun searchFirstImageUrl(description: String?): String? {
        if (description == null) { return null }
        val pattern = Pattern.compile("<img src=\"([^\"]*)\"")
        val matcher = pattern.matcher(description)
        while (matcher.find()) {
            var url = matcher.group(1)!!
            if (url.lowercase().endsWith("jpg") || url.lowercase().endsWith("png")) {
                // URLs already starting with http, including https, are kept unchanged; any other
                // URL gets the fixed prefix.
                if (!url.startsWith("http")) {
                    url = "http://news-site.example/$url"
                }
                return url
            }
        }
        return null
    }

    /**
     * Records the cancellation so a later onPostExecute delivers nothing.
     */
    override fun onCancelled() {
        super.onCancelled()
        canceled = true
    }

    /**
     * Both callbacks get the source back, so one listener can tell apart results from several
     * loaders.
     */
    interface FeedLoaderAsyncLoaderListener {
        fun onError(exception: Exception, source: String)
        fun onSuccess(values: List<NewsItem>, source: String)
    }
}
