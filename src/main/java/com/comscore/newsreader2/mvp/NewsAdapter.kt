/*
 * Shows a nullable list of NewsItem as RecyclerView rows, each with a title, an image and a date.
 * onCreateViewHolder inflates a row and records its holder, and onBindViewHolder fills that row
 * for one position and routes taps to onClickListener. getItemCount returns the list size, or 0
 * while no feed is set. newsFeed and onClickListener are assigned from outside, and nothing in
 * this class calls notify methods after newsFeed changes.
 */
package com.comscore.newsreader2.mvp

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.comscore.newsreader2.GlideApp
import com.comscore.newsreader2.R
import com.comscore.newsreader2.mvp.model.presentation.NewsItem
import java.text.SimpleDateFormat

class NewsAdapter(val context: Context) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    /**
     * Null until a caller assigns a feed; until then getItemCount returns 0 and binding does
     * nothing.
     */
    var newsFeed: List<NewsItem>? = null
    /**
     * Each holder made by onCreateViewHolder is added here, and this class never removes one.
     */
    var viewHolders: MutableList<ViewHolder> = mutableListOf()
    var onClickListener: OnItemClickListener? = null

    /**
     * Looks up the row's title, date and image views once per inflated row; parent is the row
     * root, which receives the click listener.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textView: TextView = v.findViewById(R.id.news_item_text)
        var dateView: TextView = v.findViewById(R.id.news_item_date)
        var imageView: ImageView = v.findViewById(R.id.news_item_image)
        var parent: View = v
    }

    /**
     * Receives the adapter position of a tapped row or image.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.news_item_view, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolders.add(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            newsFeed?.let { newsFeed ->
                val newsItem = newsFeed[position]
                holder.textView.text = newsItem.title
                // Holders are recycled, so the image is reset to the fallback drawable before
                // anything else; otherwise it could still show an earlier item's picture.
                holder.imageView.setImageResource(R.drawable.no_image_available)
                // The position is captured at bind time, and a tap is forwarded only if a listener
                // is set and that position still fits the current feed: position 5 after the feed
                // shrank to 3 items is ignored.
                val clickListener = View.OnClickListener { _ ->
                    if (onClickListener != null && position < this@NewsAdapter.newsFeed!!.size) {
                        onClickListener!!.onItemClick(position)
                    }
                }
                holder.parent.setOnClickListener(clickListener)
                // Twitter items show no image; an item without a guid shows its image.
                if (newsItem.guid?.contains("twitter.com") == true) {
                    holder.imageView.visibility = View.GONE
                } else {
                    // Clearing cancels any pending Glide load for this recycled view, so an older
                    // request cannot finish into it later; with a null or empty imageUrl the
                    // fallback drawable stays.
                    Glide.with(context).clear(holder.imageView)
                    holder.imageView.visibility = View.VISIBLE
                    holder.imageView.setOnClickListener(clickListener)
                    if (!TextUtils.isEmpty(newsItem.imageUrl)) {
                        GlideApp.with(context)
                            .load(newsItem.imageUrl)
                            .placeholder(R.drawable.no_image_available)
                            .into(holder.imageView)
                    }
                }
                if (newsItem.date != null) {
                    holder.dateView.visibility = View.VISIBLE
                    // The pattern is applied with the device's default locale.
                    val format = SimpleDateFormat(DATE_FORMAT)
                    holder.dateView.text = format.format(newsItem.date!!)
                } else {
                    // INVISIBLE keeps the date's space in the layout, so rows with and without
                    // dates keep the same height.
                    holder.dateView.visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        newsFeed?.let { newsFeed ->
            return newsFeed.size
        }
        return 0
    }

    companion object {
        /**
         * The pattern prints a literal "20" followed by the two-digit yy year field, so the full
         * year shows only for years in that century.
         */
        const val DATE_FORMAT = "EEE, MMM d, 20yy"
    }
}
