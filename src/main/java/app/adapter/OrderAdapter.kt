/*
 * Shows orders in a RecyclerView: a null entry in orders becomes a loading row, any other entry an
 * order row with status badge, customer, address, time and, for some statuses, an action button. A
 * scroll listener calls OrderListener.onLoadMore once the last visible row nears the end and sets
 * isLoading, which nothing here clears, so each further page waits until isLoading is set back to
 * false. That listener is added at construction and replaced whenever a row attaches. Each view
 * holder keeps the listener present when it was created, so assign listener before rows are built.
 */
package app.adapter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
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
import br.com.solbelio.lojista.models.Order

import com.google.android.material.button.MaterialButton

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * orders may hold null entries, each standing for one loading row. If recyclerView has no
 * LinearLayoutManager at construction, no paging listener is added until a row attaches with one
 * in place.
 */
class OrderAdapter(val orders: ArrayList<Order>, val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Written by the scroll listener on every scroll event; both are snapshots of the layout
     * manager, not of orders.
     */
    var lastVisibleItem = 0
    var totalItemCount = 0
    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    var visibleThreshold = 6
    /**
     * Set true by the scroll listener right after it calls onLoadMore, and only read here
     * afterwards, so it stays true until changed from outside.
     */
    @JvmField var isLoading = false
    /**
     * Copied into each OrderViewHolder when the holder is made, so later changes only reach rows
     * created afterwards.
     */
    @JvmField var listener: OrderListener? = null
    /** The paging listener now on recyclerView; a new one replaces it rather than adding to it. */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Positions passed here are adapter positions read at tap time, so they index orders as it
     * stands then.
     */
    interface OrderListener {
        fun onOrderClick(position: Int)
        fun onOrderAction(position: Int)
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
                    // With 20 items and row 14 last visible, 20 <= 14 + 6 holds and a page is
                    // requested; with row 13 last visible, 20 <= 19 fails and nothing happens.
                    if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        listener?.onLoadMore()
                        isLoading = true
                    }
                }
            }
            recyclerView.addOnScrollListener(scrollListener!!)
        }
    }

    override fun getItemCount(): Int = orders.size

    override fun getItemViewType(position: Int): Int {
        // View type 1 means an order row and 0 a loading row; onCreateViewHolder picks the layout
        // by this value.
        return if (orders[position] != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return if (viewType == 1) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_order, parent, false)
            OrderViewHolder(view, parent.context, listener)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.progressbar_item_table_row, parent, false)
            OrderProgressViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderViewHolder) {
            val order: Order? = orders[position]
            if (order != null) {
                val itemView = holder.itemView
                itemView.findViewById<TextView>(R.id.order_txt_order_id).text = "Pedido #" + order.id
                val status = order.status
                val customer = order.customer
                // Only these four statuses get the action button, with a label for the next step;
                // any other status, null included, hides it so a recycled row does not keep an
                // earlier button.
                if (status == "Open" || status == "Waiting" || status == "Accepted" || status == "Dispatched") {
                    var actionText = ""
                    when (status) {
                        "Open", "Waiting" -> actionText = "Atender Pedido"
                        "Accepted" -> actionText = "Sair para Entrega"
                        "Dispatched" -> actionText = "Finalizar Pedido"
                    }
                    itemView.findViewById<MaterialButton>(R.id.order_btn_complete_order).text = actionText
                    itemView.findViewById<MaterialButton>(R.id.order_btn_complete_order).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<MaterialButton>(R.id.order_btn_complete_order).visibility = View.GONE
                }
                // A null status leaves the badge text empty.
                itemView.findViewById<TextView>(R.id.order_txt_status).text = status?.let { AppUtils.translateStatus(it) }
                // Open and Paid share Waiting's colour and background, the row layout's own, so a
                // recycled row loses the previous order's styling.
                when (status) {
                    "Open", "Paid", "Waiting" -> {
                        itemView.findViewById<TextView>(R.id.order_txt_status).setTextColor(ContextCompat.getColor(holder.context, R.color.order_status_default_text))
                        itemView.findViewById<TextView>(R.id.order_txt_status).background = ContextCompat.getDrawable(holder.context, R.drawable.shape_status_default)
                    }
                    "Accepted" -> {
                        itemView.findViewById<TextView>(R.id.order_txt_status).setTextColor(ContextCompat.getColor(holder.context, R.color.order_status_preparing_text))
                        itemView.findViewById<TextView>(R.id.order_txt_status).background = ContextCompat.getDrawable(holder.context, R.drawable.shape_status_preparing)
                    }
                    "Dispatched", "Delivered" -> {
                        itemView.findViewById<TextView>(R.id.order_txt_status).setTextColor(ContextCompat.getColor(holder.context, R.color.order_status_completed_text))
                        itemView.findViewById<TextView>(R.id.order_txt_status).background = ContextCompat.getDrawable(holder.context, R.drawable.shape_status_completed)
                    }
                    "Canceled" -> {
                        itemView.findViewById<TextView>(R.id.order_txt_status).setTextColor(ContextCompat.getColor(holder.context, R.color.order_status_canceled_text))
                        itemView.findViewById<TextView>(R.id.order_txt_status).background = ContextCompat.getDrawable(holder.context, R.drawable.shape_status_canceled)
                    }
                }
                // With a null customer, name and address are cleared and the badge hidden, as on a
                // new row.
                if (customer != null) {
                    itemView.findViewById<TextView>(R.id.order_txt_customer_name).text = customer.name
                    var isAddressPopulated = false
                    val address = customer.address
                    if (address != null) {
                        // The line is built from address1, then ", number" and " - address3" when
                        // each is present and not empty, then " - address2". For address1 "Rua A",
                        // number "10", address3 "Centro" and address2 "Sul" the result is "Rua A,
                        // 10 - Centro - Sul".
                        var address1 = address.address1
                        if (address1 != null && !address1.isEmpty()) {
                            val number = address.number
                            if (number != null && !number.isEmpty()) {
                                address1 = address1 + ", " + number
                            }
                            val address3 = address.address3
                            if (address3 != null && !address3.isEmpty()) {
                                address1 = address1 + " - " + address3
                            }
                            address1 = "$address1 - ${address.address2}"
                            isAddressPopulated = true
                            itemView.findViewById<TextView>(R.id.order_txt_address).text = address1
                        }
                    }
                    // Without a usable address1, the address line shows the pickup message when
                    // the delivery method is "pickup" and the no-address message otherwise.
                    if (isAddressPopulated == false) {
                        if (order.delivery != null && order.delivery!!.method == "pickup") {
                            itemView.findViewById<TextView>(R.id.order_txt_address).text = holder.context.getString(R.string.pickup_message)
                        } else {
                            itemView.findViewById<TextView>(R.id.order_txt_address).text = holder.context.getString(R.string.no_address)
                        }
                    }
                    if (customer.isNew) {
                        itemView.findViewById<TextView>(R.id.order_txt_new_customer).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.order_txt_new_customer).visibility = View.GONE
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.order_txt_customer_name).text = null
                    itemView.findViewById<TextView>(R.id.order_txt_address).text = null
                    itemView.findViewById<TextView>(R.id.order_txt_new_customer).visibility = View.GONE
                }
                if (order.createdAt != null) {
                    // The time is always shown in the America/Sao_Paulo zone, whatever the device
                    // zone, with a new formatter built for each bind.
                    val df = SimpleDateFormat("dd/MM - HH:mm")
                    df.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
                    itemView.findViewById<TextView>(R.id.order_txt_time).text = df.format(order.createdAt!!)
                }
                // Both click listeners are set on every bind and read adapterPosition when tapped,
                // so a row that has moved since binding still reports where it is now.
                itemView.findViewById<MaterialButton>(R.id.order_btn_complete_order).setOnClickListener {
                    holder.listener?.onOrderAction(holder.adapterPosition)
                }
                itemView.setOnClickListener {
                    holder.listener?.onOrderClick(holder.adapterPosition)
                }
            }
        } else {
            val viewHolder = holder as OrderProgressViewHolder
            // Loading rows only need their progress bar set to spin indefinitely.
            viewHolder.progressBar.isIndeterminate = true
        }
    }

    /**
     * Each attach removes the current paging listener and adds a new one built from the layout
     * manager present at that moment, so only one paging listener is on recyclerView at a time.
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
     * Holds the row's context for colours, drawables and strings, and the listener in effect when
     * the holder was made. Its Parcelable side writes no fields.
     */
    class OrderViewHolder(itemView: View, val context: Context, @JvmField val listener: OrderListener?) : RecyclerView.ViewHolder(itemView), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<OrderViewHolder> {
            override fun createFromParcel(parcel: Parcel): OrderViewHolder {
                TODO("itemView")
            }
            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<OrderViewHolder?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holder for the loading row; progressBar is looked up once when the holder is made.
     */
    class OrderProgressViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        var progressBar: ProgressBar = v.findViewById(R.id.pb_load_more)
    }

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    }
}
