/*
 * Runs the app on the JVM under Robolectric against local feed files. The feed server replacement
 * serves the folder, and useFeeds points the app's feed setting at it before the activity is
 * built. idleUntil then pumps the main looper until the background feed load has produced rows.
 * The rows are printed and the first is clicked, and the intent that the click produced is read
 * back from Robolectric's record rather than run.
 */
package com.comscore.newsreader2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start, not part of the default test run (mvn -B test -Dtest=Start): the host's part
 * of running the app. It starts the feed server replacement, points the feed setting at it,
 * launches the launcher activity, prints the rows it shows, and taps the first one.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        FeedServer(FEEDS).use { server ->
            useFeeds(server)
            val activity = Robolectric.buildActivity(NewsListActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.news_list)
            // childCount counts only the rows that are laid out, so the loop prints the rows on
            // screen, not necessarily every item in the feed.
            idleUntil { list.childCount > 0 }
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                println("${row.findViewById<TextView>(R.id.news_item_text).text}  (${row.findViewById<TextView>(R.id.news_item_date).text})")
            }
            list.getChildAt(0).performClick()
            // Robolectric records started intents instead of launching them. This takes the oldest
            // one off that record and gives null if the click started nothing, so the !! below
            // would then fail.
            val opened = shadowOf(activity).nextStartedActivity
            val item = opened.getParcelableExtra<NewsItem>(NewsViewerActivity.EXTRA_ITEM)!!
            println("Tapped the first row: ${opened.component!!.shortClassName} opens with \"${item.title}\" (${item.url})")
        }
    }
}
