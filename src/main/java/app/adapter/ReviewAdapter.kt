/*
 * Shows reviews in a RecyclerView: a null entry becomes a loading row with a spinning progress
 * bar, any other entry a review row with order id, time, customer, average rating, comment and
 * shop reply. Paging follows the same rule as the order list: a scroll listener calls
 * ReviewListener.onLoadMore once the last visible row is within visibleThreshold of the end, then
 * sets isLoading until it is changed from outside. The scroll listener is added at construction
 * and replaced whenever a row attaches. Each row's holder is its own click listener and reports
 * its adapter position to the listener it was created with.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppUtils
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.Review

/**
 * reviews may hold null entries, each standing for one loading row; paging only works with a
 * LinearLayoutManager.
 */
class ReviewAdapter(val reviews: ArrayList<Review>, val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var lastVisibleItem = 0
    var totalItemCount = 0
    /**
     * With 30 items and row 24 last visible, 30 <= 24 + 6 holds and the next page is requested.
     */
    var visibleThreshold = 6
    /**
     * Set true when onLoadMore fires and not cleared in this class.
     */
    var isLoading = false
    /**
     * Copied into each ReviewViewHolder when it is made, so set it before rows are created.
     */
    var listener: ReviewListener? = null
    /** The paging listener now on recyclerView; a new one replaces it rather than adding to it. */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    interface ReviewListener {
        fun onReviewClick(position: Int)
        fun onLoadMore()
    }

    init {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Asks for more items once the last visible item gets near the end of the list
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        listener?.onLoadMore()
                        isLoading = true
                    }
                }
            }
            recyclerView.addOnScrollListener(scrollListener!!)
        }
    }

    override fun getItemCount(): Int = reviews.size

    override fun getItemViewType(position: Int): Int {
        // View type 1 means a review row and 0 a loading row.
        return if (reviews[position] != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return if (viewType == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.review_item_table_row, parent, false)
            ReviewViewHolder(view, parent.context, listener)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.progressbar_item_table_row, parent, false)
            ReviewProgressViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReviewViewHolder) {
            val review: Review? = reviews[position]
            if (review != null) {
                val itemView = holder.itemView
                val tvOrderId = itemView.findViewById<TextView>(R.id.tv_review_order_id)
                val tvCreatedAt = itemView.findViewById<TextView>(R.id.tv_review_time)
                val tvCustomerName = itemView.findViewById<TextView>(R.id.tv_review_customer_name)
                val rbReviewMedia = itemView.findViewById<RatingBar>(R.id.rb_review_media)
                val ivReviewComment = itemView.findViewById<ImageView>(R.id.iv_review_comment)
                val tvReviewComment = itemView.findViewById<TextView>(R.id.tv_review_comment)
                val ivReviewShopReply = itemView.findViewById<ImageView>(R.id.iv_review_shop_reply)
                val tvReviewShopReply = itemView.findViewById<TextView>(R.id.tv_review_shop_reply)
                tvOrderId.text = "Pedido #${review.orderId}"
                // A missing createdAt or customer sets the text to null, so a recycled row never
                // keeps the previous review's values.
                tvCreatedAt.text = review.createdAt?.let { AppUtils.formatDateTime(it) }
                tvCustomerName.text = review.customer?.name
                // The rating falls back to 0 when notes or its media is null.
                rbReviewMedia.rating = review.notes?.media ?: 0.0f
                val comment = review.reviewComment
                // A null or empty comment hides both icon and text; otherwise the text is wrapped
                // in curly quotes.
                if (!comment.isNullOrEmpty()) {
                    tvReviewComment.text = "\u201c$comment\u201d"
                    ivReviewComment.visibility = View.VISIBLE
                    tvReviewComment.visibility = View.VISIBLE
                } else {
                    ivReviewComment.visibility = View.GONE
                    tvReviewComment.visibility = View.GONE
                }
                val shopReply = review.shopReply
                // The shop reply follows the same show-or-hide rule as the comment.
                if (!shopReply.isNullOrEmpty()) {
                    tvReviewShopReply.text = "\u201c$shopReply\u201d"
                    ivReviewShopReply.visibility = View.VISIBLE
                    tvReviewShopReply.visibility = View.VISIBLE
                } else {
                    ivReviewShopReply.visibility = View.GONE
                    tvReviewShopReply.visibility = View.GONE
                }
                // The holder itself handles the click, so no new listener object is made per bind.
                itemView.setOnClickListener(holder)
            }
        } else {
            (holder as ReviewProgressViewHolder).progressBar.isIndeterminate = true
        }
    }

    /**
     * Each attach swaps the current paging listener for a new one, keeping a single paging
     * listener on recyclerView.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            scrollListener?.let { recyclerView.removeOnScrollListener(it) }
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        listener?.onLoadMore()
                        isLoading = true
                    }
                }
            }
            recyclerView.addOnScrollListener(scrollListener!!)
        }
    }

    /**
     * onClick reads adapterPosition at tap time and does nothing when the holder was made without
     * a listener.
     */
    class ReviewViewHolder(itemView: View, context: Context, val listener: ReviewListener?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(view: View?) {
            if (listener != null) {
                listener.onReviewClick(adapterPosition)
            }
        }
    }

    /**
     * Holder for the loading row; progressBar is looked up once when the holder is made.
     */
    class ReviewProgressViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        var progressBar: ProgressBar = v.findViewById(R.id.pb_load_more)
    }
}
