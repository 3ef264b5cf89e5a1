/*
 * Connects the list screen to a SimpleNewsPresenter: onCreate binds the views, sends refresh, row
 * taps and navigation selections to the presenter, attaches itself and starts the first load. The
 * presenter answers through the NewsListView methods, which switch between spinner, list and error
 * text, fill the adapter and open the item screen.
 */
package com.comscore.newsreader2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.comscore.newsreader2.mvp.NewsAdapter
import com.comscore.newsreader2.mvp.NewsListView
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.comscore.newsreader2.mvp.presenter.SimpleNewsPresenter
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The launcher activity: the rows of the current feed, pull to refresh, and the feeds in the
 * bottom navigation. Mosby's activities extend the old support library, so this one attaches its
 * presenter itself.
 */
class NewsListActivity : AppCompatActivity(), NewsListView {
    private val presenter = SimpleNewsPresenter()
    private lateinit var adapter: NewsAdapter
    private lateinit var list: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_list)
        error = findViewById(R.id.news_list_error)
        refresh = findViewById(R.id.news_list_refresh)
        // true marks the load as a pull-to-refresh; the first load at the end of onCreate passes
        // false.
        refresh.setOnRefreshListener { presenter.loadFeed(true) }
        adapter = NewsAdapter(this)
        adapter.onClickListener = object : NewsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) = presenter.onClickNewsItem(position)
        }
        list = findViewById(R.id.news_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val navigation = findViewById<BottomNavigationView>(R.id.news_list_navigation)
        BottomNavigationViewHelper.disableShiftMode(navigation)
        // The presenter's result decides whether the tapped navigation item is shown as selected.
        navigation.setOnItemSelectedListener { presenter.onClickChangeFeed(it.itemId) }
        presenter.attachView(this)
        // Comes last because the presenter's callbacks use the lateinit views, which throw if read
        // before they are set.
        presenter.loadFeed(false)
    }

    override fun onDestroy() {
        // false tells Mosby not to keep the presenter instance.
        presenter.detachView(false)
        super.onDestroy()
    }

    override fun showLoading(pullToRefresh: Boolean) {
        error.visibility = View.GONE
        // The spinner shows for every load; pullToRefresh makes no difference here.
        refresh.isRefreshing = true
    }

    override fun showContent() {
        refresh.isRefreshing = false
        list.visibility = View.VISIBLE
    }

    override fun showError(e: Throwable, pullToRefresh: Boolean) {
        refresh.isRefreshing = false
        list.visibility = View.GONE
        // A null message leaves the error text empty.
        error.text = e.message
        error.visibility = View.VISIBLE
    }

    override fun setData(data: List<NewsItem>?) {
        adapter.newsFeed = data
        adapter.notifyDataSetChanged()
    }

    override fun showItem(item: NewsItem, source: String) {
        // The item travels as a Parcelable, and the source lets the item screen pick its title and
        // whether to show the player.
        startActivity(Intent(this, NewsViewerActivity::class.java)
            .putExtra(NewsViewerActivity.EXTRA_ITEM, item)
            .putExtra(NewsViewerActivity.EXTRA_SOURCE, source))
    }
}
