/*
 * What a NewsViewerPresenter asks of the item screen: show an item, a message or an address.
 */
package com.comscore.newsreader2.mvp

import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The item screen, driven by a NewsViewerPresenter.
 */
interface NewsViewerView : MvpView {
    fun setData(item: NewsItem)
    fun showError(message: String)
    fun showUrl(url: String)
}
