/*
 * The item screen's presenter, which is also the YouTube player's initialization listener; the
 * activity sets newsItem and screenTitle, and onBackPressed and share return whether the activity
 * should go on with its own handling.
 */
package com.comscore.newsreader2.mvp

import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import com.google.android.youtube.player.YouTubePlayer
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Shows one item, reports its analytics and drives the video player of video items.
 */
interface NewsViewerPresenter : MvpPresenter<NewsViewerView>, YouTubePlayer.OnInitializedListener {
    var newsItem: NewsItem?
    var screenTitle: String
    fun onBackPressed(): Boolean
    fun onWindowFocusChanged(hasFocus: Boolean)
    fun share(): Boolean
    fun urlClicked(url: String)
}
