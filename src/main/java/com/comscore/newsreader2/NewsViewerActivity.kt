/*
 * Shows the item named in the intent and leaves its decisions to a SimpleNewsViewerPresenter.
 * onCreate attaches the view, gives the presenter the source's title and the item, and for the
 * video source shows the YouTube player with the presenter as its initialization listener. Link
 * taps, share, back and window focus go to the presenter first, and it answers through setData,
 * showError and showUrl.
 */
package com.comscore.newsreader2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.comscore.newsreader2.mvp.NewsAdapter
import com.comscore.newsreader2.mvp.NewsViewerView
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.comscore.newsreader2.mvp.model.retrofit.ComScoreRssMultimediaService
import com.comscore.newsreader2.mvp.presenter.SimpleNewsPresenter
import com.comscore.newsreader2.mvp.presenter.SimpleNewsViewerPresenter
import com.google.android.youtube.player.YouTubePlayerView
import java.text.SimpleDateFormat

/**
 * The item screen: the item of EXTRA_ITEM from the feed of EXTRA_SOURCE, its links, sharing, and
 * the video player for video items.
 */
class NewsViewerActivity : AppCompatActivity(), NewsViewerView {
    private val presenter = SimpleNewsViewerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_viewer)
        // Attached before screenTitle and newsItem are set, so the presenter already has its view
        // when they arrive.
        presenter.attachView(this)
        val source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        presenter.screenTitle = SimpleNewsPresenter.titleOf(source)
        presenter.newsItem = intent.getParcelableExtra(EXTRA_ITEM)
        // Only items of the video source get a visible, initialized player.
        if (source == ComScoreRssMultimediaService.SOURCE_COMSCORE_VIDEOS) {
            val player = findViewById<YouTubePlayerView>(R.id.news_viewer_player)
            player.visibility = View.VISIBLE
            player.initialize(getString(R.string.youtube_api_key), presenter)
        }
    }

    override fun onDestroy() {
        presenter.detachView(false)
        super.onDestroy()
    }

    override fun setData(item: NewsItem) {
        findViewById<TextView>(R.id.news_viewer_title).text = item.title
        val date = findViewById<TextView>(R.id.news_viewer_date)
        // An item without a date hides the date view, and the view's text is set to null.
        date.visibility = if (item.date == null) View.GONE else View.VISIBLE
        // Uses the adapter's pattern, so list rows and this screen format dates alike, in the
        // default locale and time zone.
        date.text = item.date?.let { SimpleDateFormat(NewsAdapter.DATE_FORMAT).format(it) }
        // Each link of the description goes through the presenter, which makes it a click-out.
        val description = SpannableString(HtmlCompat.fromHtml(item.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Each link span is swapped for a subclass with the same address and range whose tap goes
        // to the presenter instead of opening the address directly.
        for (link in description.getSpans(0, description.length, URLSpan::class.java)) {
            val start = description.getSpanStart(link)
            val end = description.getSpanEnd(link)
            // Removing the old span leaves exactly one clickable span per link.
            description.removeSpan(link)
            description.setSpan(object : URLSpan(link.url) {
                override fun onClick(widget: View) = presenter.urlClicked(url)
            }, start, end, 0)
        }
        val descriptionView = findViewById<TextView>(R.id.news_viewer_description)
        descriptionView.text = description
        // Without a movement method, taps on the spans would not reach onClick.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        val image = findViewById<ImageView>(R.id.news_viewer_image)
        // A null or empty image address skips the Glide request entirely.
        if (!item.imageUrl.isNullOrEmpty()) {
            GlideApp.with(this).load(item.imageUrl).placeholder(R.drawable.no_image_available).into(image)
        }
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.news_viewer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            // share decides whether the send goes ahead; the menu tap counts as handled either
            // way.
            if (presenter.share()) {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, presenter.newsItem?.url)
                startActivity(Intent.createChooser(send, null))
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The presenter returns false when it has handled back itself, as when leaving full-screen
        // video.
        if (presenter.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwarded after the default handling; the tests expect the item's view event once focus
        // is gained.
        presenter.onWindowFocusChanged(hasFocus)
    }

    companion object {
        const val EXTRA_ITEM = "item"
        const val EXTRA_SOURCE = "source"
    }
}
