/*
 * Shows a list of boletos in a RecyclerView and asks for more as the user scrolls near its end.
 * Each null entry in boletos becomes a progress row and each non-null one a boleto row;
 * getItemViewType picks the type and onCreateViewHolder builds the row. A scroll listener compares
 * the last visible position with the item count and calls listener.onLoadMore, then sets loading
 * so it stays quiet until loading is cleared from outside. Taps on a row go through
 * BoletoViewHolder to listener.onItemClick with that row's adapter position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.Boleto

/**
 * Paging is set up only when recyclerView's layout manager is a LinearLayoutManager, checked once
 * in init and again each time a row is attached.
 */
class BoletoAdapter(var boletos: ArrayList<Boleto?>,
                    var recyclerView: RecyclerView)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * How close to the end paging starts: with 20 items, last visible position 14 gives 20 <= 14 +
     * 6 and fires onLoadMore, while position 13 gives 20 <= 19 and does not.
     */
    var visibleThreshold: Int = 6
    var lastVisibleItem = 0
    var totalItemCount = 0
    /**
     * Becomes true as soon as onLoadMore is sent; while true no further onLoadMore goes out, so
     * the owner has to set it back to false once the new page is in.
     */
    var loading = false
    /**
     * The scroll listener reads this at scroll time, but each BoletoViewHolder receives it when
     * created, so it should be set before rows are built for taps to reach it.
     */
    var listener: OnBoletoActionListener? = null
    /** The paging listener now on recyclerView; a new one replaces it rather than adding to it. */
    private var loadMoreListener: RecyclerView.OnScrollListener? = null

    init {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            addLoadMoreListener(layoutManager)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BoletoViewHolder) {
            val boleto = boletos[position]
            if (boleto != null) {

                with(holder) {
                    // Due date and status must be non-null here: the !! on each throws
                    // NullPointerException when either is missing.
                    itemView.findViewById<TextView>(R.id.tv_boleto_due_date).text =
                            "Vencimento " + AppUtils.formatBrazilianDueDate(boleto.dueDate!!)
                    itemView.findViewById<TextView>(R.id.tv_boleto_amount).text =
                            AppUtils.formatCurrency(boleto.value, true)
                    itemView.findViewById<TextView>(R.id.tv_boleto_status).text =
                            AppUtils.translateBoletoStatus(boleto.status!!)

                    // The status string selects the text colour and background. A status outside
                    // these groups gets the row layout's own, as PENDING does.
                    when (boleto.status) {
                        "RECEIVED", "CONFIRMED", "RECEIVED_IN_CASH" -> {
                            itemView.findViewById<TextView>(R.id.tv_boleto_status)
                                    .setTextColor(ContextCompat.getColor(context,
                                            R.color.boleto_status_paid_text))
                            itemView.findViewById<TextView>(R.id.tv_boleto_status).background =
                                    ContextCompat.getDrawable(context, R.drawable.shape_boleto_status_paid)
                        }
                        "PENDING" -> {
                            itemView.findViewById<TextView>(R.id.tv_boleto_status)
                                    .setTextColor(ContextCompat.getColor(context,
                                            R.color.boleto_status_default_text))
                            itemView.findViewById<TextView>(R.id.tv_boleto_status).background =
                                    ContextCompat.getDrawable(context, R.drawable.shape_boleto_status_default)
                        }
                        "REFUND_REQUESTED", "REFUNDED" -> {
                            itemView.findViewById<TextView>(R.id.tv_boleto_status)
                                    .setTextColor(ContextCompat.getColor(context,
                                            R.color.boleto_status_orange_text))
                            itemView.findViewById<TextView>(R.id.tv_boleto_status).background =
                                    ContextCompat.getDrawable(context, R.drawable.shape_boleto_status_orange)
                        }
                        "OVERDUE" -> {
                            itemView.findViewById<TextView>(R.id.tv_boleto_status)
                                    .setTextColor(ContextCompat.getColor(context,
                                            R.color.boleto_status_late_text))
                            itemView.findViewById<TextView>(R.id.tv_boleto_status).background =
                                    ContextCompat.getDrawable(context, R.drawable.shape_boleto_status_late)
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.tv_boleto_status)
                                    .setTextColor(ContextCompat.getColor(context,
                                            R.color.boleto_status_default_text))
                            itemView.findViewById<TextView>(R.id.tv_boleto_status).background =
                                    ContextCompat.getDrawable(context, R.drawable.shape_boleto_status_default)
                        }
                    }
                }
                // The holder itself is the click listener, so a tap reports the position the row
                // holds at tap time, not the one bound here.
                holder.itemView.setOnClickListener(holder)
            }
        } else {
            (holder as ProgressViewHolder).run {
                // Any holder that is not a BoletoViewHolder is cast to ProgressViewHolder; its bar
                // spins with no fixed progress while the next page loads.
                progressBar!!.isIndeterminate = true
            }
        }
    }

    private fun addLoadMoreListener(layoutManager: LinearLayoutManager) {
        // Removing the previous listener first keeps a single paging listener even though this
        // runs from init and from every onViewAttachedToWindow; without it, one more listener
        // would pile up for each attached row.
        loadMoreListener?.let { recyclerView.removeOnScrollListener(it) }
        loadMoreListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Both values are refreshed on every scroll callback in either direction, so
                // scrolling back up while near the end can also trigger a load.
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (!loading
                        && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    listener?.onLoadMore()
                    // Set only after the callback returns, so code inside onLoadMore still sees
                    // loading as false.
                    loading = true
                }
            }
        }
        recyclerView.addOnScrollListener(loadMoreListener!!)
    }

    override fun getItemCount(): Int {
        // Null progress entries are counted too, so a trailing null shows as a spinner row.
        return boletos.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type is read straight from boletos, so list changes must be reported to the adapter
        // for positions and types to stay in step.
        return if (boletos[position] == null) {
            PROGRESS_ITEM_VIEW_TYPE
        } else TABLE_ITEM_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TABLE_ITEM_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.boleto_item_table_row, parent, false)
            // The listener is captured now; assigning adapter.listener later does not reach this
            // holder.
            BoletoViewHolder(view, parent.context, listener)

        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.progressbar_item_table_row, parent, false)
            ProgressViewHolder(view)
        }
    }

    /**
     * Runs for every row that comes on screen and reinstalls the paging listener each time, which
     * also picks up a layout manager set after construction.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            addLoadMoreListener(layoutManager)
        }
    }

    class BoletoViewHolder(itemView: View,
                           val context: Context,
                           private val listener: OnBoletoActionListener?): RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        override fun onClick(view: View?) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed, and
            // that value is passed on unchanged.
            listener?.onItemClick(adapterPosition)
        }
    }

    class ProgressViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar? = null

        init {
            // Looked up once so every bind reuses it; if the layout lacks pb_load_more it stays
            // null and the !! in onBindViewHolder throws.
            progressBar = itemView.findViewById(R.id.pb_load_more)
        }
    }

    /**
     * Implemented by the owner: onItemClick gets the tapped row's adapter position, and onLoadMore
     * is the request for the next page.
     */
    interface OnBoletoActionListener {
        fun onItemClick(position: Int)
        fun onLoadMore()
    }

    companion object {
        /**
         * Non-null boletos use 1 and null ones 0; onCreateViewHolder treats any value other than 1
         * as a progress row.
         */
        const val TABLE_ITEM_VIEW_TYPE = 1
        const val PROGRESS_ITEM_VIEW_TYPE = 0
    }
}
