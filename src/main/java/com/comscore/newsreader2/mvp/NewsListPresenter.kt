/*
 * What the list activity calls: loads and refreshes, navigation selections, whose result marks the
 * item as selected, and row taps.
 */
package com.comscore.newsreader2.mvp

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Loads the feeds of the news list and answers its clicks.
 */
interface NewsListPresenter : MvpPresenter<NewsListView> {
    fun loadFeed(pullToRefresh: Boolean)
    fun onClickChangeFeed(id: Int): Boolean
    fun onClickNewsItem(position: Int)
}
