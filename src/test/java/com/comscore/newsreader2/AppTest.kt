/*
 * Robolectric checks of app-wide state: the analytics setup done when the application starts, a
 * NewsItem round trip through a Parcel, and what the generated Glide classes hand out.
 */
package com.comscore.newsreader2

import android.os.Parcel
import com.comscore.Analytics
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun onCreateRegistersThePublisherAndStartsAnalytics() {
        // Looks the publisher up by the id the application registers and checks its site label.
        val client = Analytics.getConfiguration().getPublisherConfiguration("1000001")
        assertEquals("newsapp", client.persistentLabels["ns_site"])
        assertTrue(Analytics.isStarted())
    }

    @Test
    fun newsItemSurvivesAParcelAndAMissingDateStaysMissing() {
        val item = NewsItem().apply {
            title = "Title"
            imageUrl = "http://localhost/a.png"
            description = "Text"
            url = "http://localhost/a"
            guid = "a"
            date = Date(1_726_000_000_000)
        }
        assertEquals(item, throughParcel(item))
        // A null date must come back null, not as some default value.
        item.date = null
        assertNull(throughParcel(item).date)
    }

    private fun throughParcel(item: NewsItem): NewsItem {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(item, 0)
        // Rewinds so the read starts at the beginning of the parcel; readParcelable needs a class
        // loader that can find the creator of NewsItem.
        parcel.setDataPosition(0)
        return parcel.readParcelable(NewsItem::class.java.classLoader)!!
    }

    @Test
    fun glideAppHandsOutGlideRequests() {
        assertEquals(GlideRequests::class.java, GlideApp.with(RuntimeEnvironment.getApplication()).javaClass)
    }

    @Test
    fun glideOptionsPresetsAreSharedAndChainingCopiesThem() {
        val preset = GlideOptions.centerCropTransform()
        // The preset is one shared instance, so placeholder must return a changed copy and leave
        // the preset's placeholder id at 0.
        assertSame(preset, GlideOptions.centerCropTransform())
        val changed = preset.placeholder(R.drawable.no_image_available)
        assertNotSame(preset, changed)
        assertEquals(0, preset.placeholderId)
        assertEquals(R.drawable.no_image_available, changed.placeholderId)
    }
}
