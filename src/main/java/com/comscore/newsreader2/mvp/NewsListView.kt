/*
 * The screen states a NewsListPresenter switches between, the rows it supplies, which may be null,
 * and opening an item together with its source feed.
 */
package com.comscore.newsreader2.mvp

import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The news list screen, driven by a NewsListPresenter.
 */
interface NewsListView : MvpView {
    fun showLoading(pullToRefresh: Boolean)
    fun showContent()
    fun showError(e: Throwable, pullToRefresh: Boolean)
    fun setData(data: List<NewsItem>?)
    fun showItem(item: NewsItem, source: String)
}
