/*
 * Runs NewsListActivity under Robolectric against a FeedServer on the FEEDS folder, comparing the
 * laid-out rows as title | date strings and checking the recorded analytics events. setUp points
 * the feeds at the server and clears earlier events, tearDown closes the server, and each test
 * waits with idleUntil for the asynchronous load.
 */
package com.comscore.newsreader2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.comscore.Analytics
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsListActivityTest {
    private val newsRows = listOf("Streaming audiences grow again | Tue, Sep 10, 2024", "Mobile audiences, ranked | Mon, Sep 2, 2024")
    /**
     * A var so httpErrorShowsTheError can replace it; tearDown closes whichever server is current.
     */
    private var server = FeedServer(FEEDS)

    @get:Rule
    val temp = TemporaryFolder()

    @Before
    fun setUp() {
        useFeeds(server)
        // Recorded events outlive a test, so they are cleared and only this test's events are
        // counted.
        Analytics.getEvents().clear()
    }

    @After
    fun tearDown() = server.close()

    /**
     * setup drives the activity through create, start and resume, so onCreate's first load has
     * already begun.
     */
    private fun open() = Robolectric.buildActivity(NewsListActivity::class.java).setup().get()

    private fun openOnNews() = open().also { activity -> idleUntil { rows(activity).isNotEmpty() } }

    private fun rows(activity: NewsListActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.news_list)
        // Only rows the RecyclerView has laid out as children are read, not the adapter's whole
        // list.
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.news_item_text).text.toString() + " | " + it.findViewById<TextView>(R.id.news_item_date).text
        }
    }

    private fun viewNames(type: String) = Analytics.getEvents().filter { it["event"] == type }.map { it["name"] }

    @Test
    fun opensOnTheNewsRowsWithTitlesAndDates() {
        val activity = openOnNews()
        assertEquals(newsRows, rows(activity))
    }

    @Test
    fun switchingFeedsSendsViewEventsAndShowsFetchedFeedsWithoutARequest() {
        val activity = openOnNews()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.news_list_navigation)
        // Setting selectedItemId fires the selection listener just as a tap would.
        navigation.selectedItemId = R.id.comscore_newsreader_drawer_my_feeds_video
        idleUntil { rows(activity).first().startsWith("Measuring cross-platform audiences") }
        navigation.selectedItemId = R.id.comscore_newsreader_drawer_my_feeds_twitter
        idleUntil { rows(activity).first().startsWith("New report") }
        val list = activity.findViewById<RecyclerView>(R.id.news_list)
        // The first row of this feed has no image, so its image view is gone.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.news_item_image).visibility)
        // Opening on the first feed records no view event; each switch records one, in order.
        assertEquals(listOf("comScore.Video", "comScore.Twitter"), viewNames("view"))
        // With the server closed, going back to the first feed can only show rows already fetched.
        server.close()
        navigation.selectedItemId = R.id.comscore_newsreader_drawer_my_feeds_comscore
        idleUntil { rows(activity).first().startsWith("Streaming") }
        assertEquals(newsRows, rows(activity))
    }

    @Test
    fun pullToRefreshRefetchesAndSendsTheHiddenEvent() {
        val activity = openOnNews()
        // SwipeRefreshLayout calls its listener when its spinner animation ends, which needs frames
        // drawn on a screen: call the listener that the activity registered directly.
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.news_list_refresh)
        // Reads the private listener field of SwipeRefreshLayout by its name, so the test depends
        // on that field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The spinner is already on when the listener returns, before the load finishes.
        assertTrue(refresh.isRefreshing)
        idleUntil { !refresh.isRefreshing }
        assertEquals(newsRows, rows(activity))
        // A refresh records a hidden event, not a view event.
        assertEquals(listOf("comScore.News.refresh"), viewNames("hidden"))
    }

    @Test
    fun httpErrorShowsTheError() {
        server.close()
        // An empty folder makes every feed request fail.
        server = FeedServer(temp.root.toPath())
        useFeeds(server)
        val activity = open()
        val error = activity.findViewById<TextView>(R.id.news_list_error)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals("Oops something went wrong", error.text.toString())
    }

    @Test
    fun tappingARowOpensTheItemScreenWithThatItem() {
        val activity = openOnNews()
        activity.findViewById<RecyclerView>(R.id.news_list).getChildAt(1).performClick()
        // Robolectric records started intents instead of launching them.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewsViewerActivity::class.java.name, started.component!!.className)
        assertEquals("Mobile audiences, ranked", started.getParcelableExtra<NewsItem>(NewsViewerActivity.EXTRA_ITEM)!!.title)
        // The source extra names the feed the row came from.
        assertEquals("comscore", started.getStringExtra(NewsViewerActivity.EXTRA_SOURCE))
    }
}
