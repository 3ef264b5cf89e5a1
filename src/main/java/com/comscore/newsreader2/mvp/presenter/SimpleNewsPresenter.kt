/*
 * Shows one news source at a time in the list view and keeps each loaded feed in a map keyed by
 * source, so returning to a source shows its stored items without loading again. A drawer click
 * picks the source, which sets the screen title and sends a view event to Analytics. It then
 * either shows the stored items or starts a loader. Each new load cancels the previous loader. A
 * result for a source other than the current one is stored but not shown.
 */
package com.comscore.newsreader2.mvp.presenter

import android.app.Activity
import com.comscore.Analytics
import com.comscore.newsreader2.R
import com.comscore.newsreader2.mvp.NewsListPresenter
import com.comscore.newsreader2.mvp.NewsListView
import com.comscore.newsreader2.mvp.model.FeedLoaderAsyncLoader
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssMultimediaService
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class SimpleNewsPresenter : MvpBasePresenter<NewsListView>(), NewsListPresenter {
    private var feedLoader: FeedLoaderAsyncLoader? = null
    /**
     * Holds loaded items per source. Only successful loads add to it, and a refresh overwrites the
     * entry for that source.
     */
    private val mRetrievedFeeds = HashMap<String, List<NewsItem>>()
    private var currentSource: String = ""
    /**
     * Sets the default source, so screenTitle has a value before any load or refresh event reads
     * it.
     */
    init {
        setCurrentSource(ComScoreRssService.SOURCE_COMSCORE)
    }
    private lateinit var screenTitle: String


    override fun attachView(view: NewsListView) {
        super.attachView(view)
        Analytics.notifyEnterForeground()
    }

    private fun loadSource(source: String) {
        // Reading the string resource needs the view to be an Activity; any other view type throws
        // ClassCastException here.
        val activity = view as Activity
        setCurrentSource(source)
        // For example, the blog source gives the comscore string resource, then ".Blog".
        val viewName = "${activity.getString(R.string.comscore)}.$screenTitle"
        Analytics.notifyViewEvent(mapOf("name" to viewName, "ns_m2" to "yes"))
        // The check uses the key, not the list's contents, so a stored empty list still counts as
        // loaded and is shown.
        if (mRetrievedFeeds.containsKey(currentSource)) {
            view.setData(mRetrievedFeeds[currentSource])
            view.showContent()
        } else {
            loadFeed(false)
        }
    }

    private fun setCurrentSource(source: String) {
        screenTitle = titleOf(source)
        currentSource = source
    }

    companion object {
        /** The screen title of a source, as the list and the item screen show it. */
        fun titleOf(source: String) = when {
            source == ComScoreRssService.SOURCE_COMSCORE -> "News"
            source == ComScoreRssService.SOURCE_COMSCORE_BLOG -> "Blog"
            source == ComScoreRssService.SOURCE_COMSCORE_DATAGEMS -> "Data Gems"
            source == ComScoreRssMultimediaService.SOURCE_COMSCORE_VIDEOS -> "Video"
            source == ComScoreRssMultimediaService.SOURCE_COMSCORE_TWITTER -> "Twitter"
            else -> ""
        }
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        Analytics.notifyExitForeground()
    }

    override fun loadFeed(pullToRefresh: Boolean) {
        if (pullToRefresh){
            val activity = view as Activity
            val viewName = "${activity.getString(R.string.comscore)}.$screenTitle.refresh"
            Analytics.notifyHiddenEvent(mapOf("name" to viewName, "ns_m2" to "yes"))
        }
        view.showLoading(pullToRefresh)
        // The listener compares each callback's source with currentSource, so a late result from
        // an older loader cannot overwrite the list for a newer source.
        feedLoader?.cancel(true)
        feedLoader = FeedLoaderAsyncLoader(
            currentSource,
            object : FeedLoaderAsyncLoader.FeedLoaderAsyncLoaderListener {
                override fun onSuccess(feeds: List<NewsItem>, source: String) {
                    if (source == currentSource) {
                        view.setData(feeds)
                        view.showContent()
                    }
                    mRetrievedFeeds[source] = feeds
                }

                // Errors are not stored, so the next visit to this source loads again.
                override fun onError(e: Exception, source: String) {
                    if (source == currentSource) {
                        view.showError(e, pullToRefresh)
                    }
                }
            }
        )
        feedLoader!!.execute()
    }

    override fun onClickChangeFeed(id: Int): Boolean {
        val newSource = when (id) {
            R.id.comscore_newsreader_drawer_my_feeds_comscore -> ComScoreRssService.SOURCE_COMSCORE
            R.id.comscore_newsreader_drawer_my_feeds_csbn -> ComScoreRssService.SOURCE_COMSCORE_BLOG
            R.id.comscore_newsreader_drawer_my_feeds_datagems -> ComScoreRssService.SOURCE_COMSCORE_DATAGEMS
            R.id.comscore_newsreader_drawer_my_feeds_video -> ComScoreRssMultimediaService.SOURCE_COMSCORE_VIDEOS
            R.id.comscore_newsreader_drawer_my_feeds_twitter -> ComScoreRssMultimediaService.SOURCE_COMSCORE_TWITTER
            else -> return true
        }
        loadSource(newSource)
        return true
    }

    override fun onClickNewsItem(position: Int) {
        // A click before the current source has loaded does nothing. The position must lie inside
        // the stored list.
        val list = mRetrievedFeeds[currentSource] ?: return
        val item = list[position]
        view.showItem(item, currentSource)
    }
}
