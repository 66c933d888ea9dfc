/*
 * Shows one order to the store operator and lets them act on it. The order arrives in the intent,
 * is fetched again from the server in each onStart, and `loadOrder` fills the views.
 * `updateStatus` sets the status badge and shows or hides the accept and cancel buttons. EventBus
 * events, received only between onStart and onStop, change the status live or announce a new
 * order. Across calls the code shares the `order` field, which each load replaces, the
 * `ENABLE_NOTIFICATIONS` preference, which a waiting order turns off and onStop and onDestroy turn
 * back on, and a partial wake lock held while the screen is visible.
 */
package br.com.solbelio.lojista.activities

import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.NewOrderNotificationEvent
import br.com.solbelio.lojista.models.Order
import br.com.solbelio.lojista.models.OrderCanceledEvent
import br.com.solbelio.lojista.models.OrderItem
import br.com.solbelio.lojista.models.OrderResponse
import br.com.solbelio.lojista.models.OrderStatusChangedEvent
import br.com.solbelio.lojista.models.ResponseStatus
import br.com.solbelio.lojista.models.User
import app.admin.ui.AcceptOrderListener
import app.admin.ui.MarkOrderReadCallback
import app.adapter.OrderItemsAdapter
import app.api.ApiService
import app.phone.OrderNotifier
import app.phone.PhoneUtils
import app.phone.Result
import app.phone.PrintUtils
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import io.paperdb.Paper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.indeterminateProgressDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope so that `launch` in printOrder runs on the main thread and is tied to
 * `job`. Cancelling `job` in onDestroy stops a print that is still pending.
 */
class OrderDetailsActivity : AppCompatActivity(), CoroutineScope, AnkoLogger {

    companion object {
        const val ZERO = 0
    }

    /**
     * Set in onCreate before any other member reads it. Replaced by the server copy on every
     * successful load. Event handlers match incoming order ids against it.
     */
    private lateinit var order: Order
    /**
     * When true, home and back simply finish. When false, they go through goBackToList, which
     * reopens MainActivity.
     */
    private var finishWhenClosing: Boolean = false
    /**
     * Sent back to MainActivity by goBackToList so the list reopens with the filter it had. It is
     * empty when the extra is missing.
     */
    lateinit var listOrdersStatus: String
    /**
     * Set by onUserLeaveHint. The next onResume then sends the user to the list instead of showing
     * this order again.
     */
    private var leftByUser: Boolean = false

    /**
     * The same list instance is handed to the adapter, so loadOrder refills it in place and then
     * notifies the adapter.
     */
    private val items: ArrayList<OrderItem> = ArrayList()
    private var adapter: OrderItemsAdapter? = null

    /**
     * Pending requests are kept so onStop can cancel them.
     */
    private var orderCall: Call<OrderResponse>? = null
    @JvmField var statusCall: Call<ResponseStatus>? = null
    private var cancelCall: Call<ResponseStatus>? = null

    /**
     * Created and first acquired in onCreate, acquired again in each onResume and released in
     * onStop.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Combines the main dispatcher with `job`. Every coroutine started from this scope runs on the
     * UI thread and is cancelled together with the job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Must be assigned in onCreate before anything calls `launch`, or reading coroutineContext
     * throws.
     */
    private lateinit var job: CompletableJob

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)

        // Created first so the scope is valid before any later step could start a coroutine.
        job = Job()

        val toolbar = findViewById<Toolbar>(R.id.tb_order_details)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeActionContentDescription(null)

        // The order comes either as a full parcel or as just an id. An id of 0 or less, which
        // includes a missing one or no extras at all, finishes the screen before it is built.
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        } else {
            // A full order passed as a Parcelable takes priority over `order_id`.
            val value = extras.getParcelable<Order>("order")
            if (value != null) {
                order = value
            } else {
                val orderId = extras.getInt("order_id", 0)
                if (orderId <= 0) {
                    finish()
                    return
                } else {
                    // Placeholder order until the full details are loaded from the server
                    order = Order(orderId, null, null, null, null, null, null, null, null, false, 0.0, Date(), null, "Waiting")
                }
            }

            // Read only when extras exist; otherwise the screen has already finished.
            finishWhenClosing = extras.getBoolean("finish_when_closing", false)
            // The empty default means the `!!` only fails if the extra is present but holds null.
            listOrdersStatus = extras.getString("list_orders_status", "")!!
        }

        // Only the id is needed here, so the title works for the placeholder order as well.
        toolbar.title = resources.getString(R.string.order_no, order.id)
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setSubtitleTextColor(Color.WHITE)

        // Logo and company name are filled only here, from the order as it arrived. loadOrder does
        // not update these two views.
        val company = order.company
        company?.let {
            if (!TextUtils.isEmpty(it.logoUrl)) {
                // Shows the placeholder while loading, scales the logo to 192×192, crops it to a
                // circle and caches every variant on disk.
                val options = RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .override(192, 192)
                    .transform(CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(this)
                    .load(it.logoUrl)
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.iv_order_details_company))
            }

            val tvName = findViewById<TextView>(R.id.tv_order_details_company)
            tvName.text = it.name
        }

        val srl = findViewById<SwipeRefreshLayout>(R.id.srl_order_details)
        srl.setColorSchemeResources(R.color.colorAccent)
        // Passing true keeps the details visible while the swipe spinner runs. The first load
        // passes false, which hides them.
        srl.setOnRefreshListener { loadOrder(order.id, true) }
        srl.isEnabled = true

        val rvItems = findViewById<RecyclerView>(R.id.rv_order_items)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        rvItems.setLayoutManager(layoutManager)
        // No item animations, so replacing the whole list with notifyDataSetChanged just redraws
        // the rows.
        rvItems.itemAnimator = null

        adapter = OrderItemsAdapter(items, rvItems)
        rvItems.adapter = adapter

        // The window flag keeps the display on only while this window is showing. The wake lock
        // below covers the CPU.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Keep the CPU running while the order is displayed
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CDLojista::OrderDetailsActivity")
        // Not counted, so the acquire here and in each onResume are all undone by one release in
        // onStop.
        wakeLock!!.setReferenceCounted(false)
        // Taken as soon as the activity is built. onResume takes it again after an onStop released
        // it.
        wakeLock!!.acquire()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_order_details, menu)
        return true
    }

    /**
     * Returns true for every item, so any other menu id is also reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (finishWhenClosing) {
                    finish()
                } else {
                    goBackToList()
                }
            }

            R.id.action_print -> printOrder()
        }
        return true
    }

    /**
     * Hides the accept control. The view id is used exactly as it is declared in the layout.
     */
    private fun hideAcceptButton() {
        val layout = findViewById<RelativeLayout>(R.id.btn_order_details_aceept)
        layout.visibility = View.GONE
    }

    private fun hideCancelButton() {
        val layout = findViewById<RelativeLayout>(R.id.btn_order_details_cancel)
        layout.visibility = View.GONE
    }

    /**
     * A user who left with the Home button is sent back to the list on return, and this activity
     * finishes.
     */
    override fun onResume() {
        super.onResume()

        if (leftByUser) {
            goBackToList()
        }

        // Takes the lock again after onStop released it. The lock is not reference counted, so
        // repeated acquires still need only one release.
        wakeLock?.acquire()
    }

    /**
     * Register and unregister are paired with onStop. The order is fetched again every time the
     * screen becomes visible, which picks up changes made while it was hidden.
     */
    override fun onStart() {
        super.onStart()

        EventBus.getDefault().register(this)
        loadOrder(order.id, false)
    }

    /**
     * Turns notifications back on so that leaving a waiting order, which turned them off, does not
     * keep them off. It also stops events, cancels in-flight requests and releases the wake lock.
     */
    override fun onStop() {
        super.onStop()

        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = preferences.edit()
        editor.putBoolean("ENABLE_NOTIFICATIONS", true)
        editor.commit()

        EventBus.getDefault().unregister(this)

        orderCall?.cancel()
        statusCall?.cancel()
        cancelCall?.cancel()

        wakeLock?.release()
    }

    /**
     * The system calls this when the user leaves with the Home button, not when the activity
     * finishes or the user presses back.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        leftByUser = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (finishWhenClosing) {
            finish()
        } else {
            goBackToList()
        }
    }

    /**
     * Cancels the job before teardown so a pending print coroutine does not touch a destroyed
     * activity. It then sets the notification flag once more.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()

        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = preferences.edit()
        editor.putBoolean("ENABLE_NOTIFICATIONS", true)
        editor.commit()
    }

    /**
     * Runs on the main thread and ignores events for other orders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCanceledEvent(event: OrderCanceledEvent) {
        if (event.orderId != order.id) return
        // Setting `order.status` below makes a repeated cancel event for the same order return
        // here. For example, two events for order 42 show only one dialog.
        if (order.status == "Canceled") return

        order.status = "Canceled"
        updateStatus("Canceled")

        // Wraps the reason in typographic quotes, the same way loadOrder shows a stored reason.
        val message = "“${event.reasonForCancellation}”"
        MaterialAlertDialogBuilder(this)
            .setTitle("Pedido cancelado")
            .setMessage(message)
            .setNeutralButton("OK", null)
            .setCancelable(true)
            .show()
    }

    /**
     * Skips events for other orders, events that repeat the current status, cancellations
     * (onOrderCanceledEvent handles those) and null statuses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderStatusChangedEvent(event: OrderStatusChangedEvent) {
        if (event.orderId != order.id) return
        if (event.status == order.status) return
        if (event.status == "Canceled") return

        val status = event.status ?: return
        updateStatus(status)

        // Only these three statuses get a toast. For example, "Waiting" still updates the badge
        // and buttons, but the handler returns before showing a toast.
        val toastTxt = when (status) {
            "Dispatched" -> "Pedido despachado."
            "Delivered" -> "Pedido finalizado."
            "Accepted" -> "Pedido aceito."
            else -> return
        }

        Toast.makeText(this, toastTxt, Toast.LENGTH_LONG).show()
    }

    /**
     * Any new-order event shows the new-order dialog over this screen, whatever order is open.
     * OrderNotifier gets this activity as its context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showDialogNewOrder(event: NewOrderNotificationEvent) {
        val dialog = OrderNotifier(this)
        dialog.showNewOrderDialog(event.orderId, event.companyId, null)
    }

    /**
     * Always starts a new MainActivity carrying the saved filter, then finishes this one.
     */
    fun goBackToList() {
        val it = Intent(this, MainActivity::class.java)
        it.putExtra("list_orders_status", listOrdersStatus)
        startActivity(it)

        finish()
    }

    /**
     * Builds the cancel dialog from a fresh layout each time it is called. The reason sent to the
     * server is whatever the EditText holds when the positive button is pressed.
     */
    private fun showCancelOrderDialog(orderId: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_cancel_order_reason2, null)

        val editText = view.findViewById<EditText>(R.id.et_order_cancel_reason)
        val radioGroup = view.findViewById<RadioGroup>(R.id.rg_cancel_order)
        // A preset reason fills and locks the field. "Others" unlocks and clears it for free text.
        // An unknown id leaves the text as it is.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            // Only the "others" option lets the user type a free reason
            if (checkedId != R.id.rb_close_others) {
                editText.isEnabled = false
            }

            editText.setText(
                when (checkedId) {
                    R.id.rb_close_acabou_suprimentos -> "Acabou os suprimentos"
                    R.id.rb_close_chuva -> "Chuva e alagamentos"
                    R.id.rb_close_falta_entregador -> "Falta de entregador"
                    R.id.rb_close_fechado_hoje -> "Fechado hoje"
                    R.id.rb_close_fechando_mais_cedo -> "Fechando mais cedo"
                    R.id.rb_close_muitos_pedidos -> "Muitos pedidos"
                    R.id.rb_close_others -> {
                        editText.isEnabled = true
                        editText.text.clear()
                        return@setOnCheckedChangeListener
                    }

                    R.id.rb_close_problema_cozinha -> "Problemas na cozinha"
                    else -> return@setOnCheckedChangeListener
                }
            )
        }

        MaterialAlertDialogBuilder(this)
            .setTitle("Cancelar pedido #$orderId")
            .setView(view)

            .setPositiveButton("Cancelar pedido") { _, _ ->
                val reason = editText.text
                // An empty reason shows a warning. Its OK button calls this method again, which
                // builds a new dialog, so the earlier radio choice is not kept.
                if (reason.isEmpty()) {
                    MaterialAlertDialogBuilder(this)
                        .setTitle("Motivo não informado")
                        .setMessage("Por favor, informe o motivo do cancelamento do pedido.")
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                            showCancelOrderDialog(orderId)
                        }
                        .setNegativeButton("Cancelar") { dialog, _ -> dialog.dismiss() }
                        .setCancelable(false)
                        .show()

                } else {
                    // A blocking progress dialog stays up until the callback dismisses it, on
                    // either success or failure.
                    val progress = indeterminateProgressDialog("Por favor, aguarde...", "Cancelando pedido")

                    // Credentials come from the authentication preferences. A missing value
                    // becomes 0 or an empty string.
                    val prefs = getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)
                    val user = User(
                        prefs.getInt("user_id", 0),
                        prefs.getString("email", "")!!,
                        prefs.getString("display_name", ""),
                        prefs.getString("api_key", "")!!,
                        prefs.getInt("company_id", 0),
                        prefs.getString("logo_url", "")
                    )
                    user.companyName = prefs.getString("company_name", "")!!

                    // A new Retrofit client and service are built for each request, as in
                    // loadOrder.
                    val builder = Retrofit.Builder()
                        .baseUrl(ApiService.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                    val service = builder.build().create(ApiService::class.java)

                    // Kept in `cancelCall` so onStop can cancel the request if the screen goes
                    // away.
                    cancelCall = service.cancelOrder(
                        user.id,
                        user.apiKey,
                        orderId,
                        editText.text.toString()
                    )

                    // Retrofit on Android runs these callbacks on the main thread, so they can
                    // touch views directly.
                    cancelCall!!.enqueue(object : Callback<ResponseStatus> {
                        override fun onResponse(call: Call<ResponseStatus>, response: Response<ResponseStatus>) {
                            progress.dismiss()

                            // Retrofit gives a null body for non-2xx responses; those get the
                            // failure feedback.
                            val status = response.body() ?: run {
                                Toast.makeText(this@OrderDetailsActivity, "Erro ao se comunicar com o servidor.", Toast.LENGTH_SHORT).show()
                                return
                            }
                            // Success updates the badge and hides the buttons. Any other status
                            // shows the server's message; for example, a status of "error" with
                            // message "x" gives "Erro ao cancelar pedido: x".
                            val toast = if (status.status == "success") {
                                updateStatus("Canceled")
                                Toast.makeText(this@OrderDetailsActivity, "Pedido cancelado com sucesso.", Toast.LENGTH_SHORT)
                            } else {
                                Toast.makeText(this@OrderDetailsActivity, "Erro ao cancelar pedido: ${status.message}", Toast.LENGTH_SHORT)
                            }

                            toast.show()
                        }

                        override fun onFailure(call: Call<ResponseStatus>, t: Throwable) {
                            progress.dismiss()
                            Toast.makeText(this@OrderDetailsActivity, "Erro ao se comunicar com o servidor.", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }

            .setNegativeButton("Fechar") { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
            .show()
    }

    /**
     * A first load (isRefreshing false) hides the details and shows the spinner. A pull-to-refresh
     * keeps the current details on screen. On success both paths end with the spinner off and the
     * details visible.
     */
    private fun loadOrder(id: Int, isRefreshing: Boolean) {
        if (!isRefreshing) {
            // Uses safe calls, so a view missing from the layout is skipped instead of crashing.
            findViewById<LinearLayout>(R.id.ll_order_details_details)?.visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.srl_order_details)?.isRefreshing = true
        }

        val prefs = getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)
        val user = User(
            prefs.getInt("user_id", 0),
            prefs.getString("email", "")!!,
            prefs.getString("display_name", ""),
            prefs.getString("api_key", "")!!,
            prefs.getInt("company_id", 0),
            prefs.getString("logo_url", "")
        )
        user.companyName = prefs.getString("company_name", "")!!

        val builder = Retrofit.Builder()
            .baseUrl(ApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
        val service = builder.build().create(ApiService::class.java)

        // Kept in `orderCall` so onStop can cancel it.
        orderCall = service.getOrder(user.id, user.apiKey, id)
        orderCall!!.enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                // The server copy replaces the whole order, including the placeholder built in
                // onCreate and any status set by an event.
                // Retrofit gives a null body for non-2xx responses; those get the failure feedback.
                val data = response.body() ?: run {
                    Toast.makeText(this@OrderDetailsActivity, "Erro ao se comunicar com o servidor.", Toast.LENGTH_SHORT).show()
                    return
                }
                order = data.order

                // Drives the badge, the accept and cancel buttons and, for "Waiting", the
                // notification flag.
                order.status?.let {
                    updateStatus(it)
                }

                order.createdAt?.let {
                    val tvOrderTime = findViewById<TextView>(R.id.tv_order_details_time)

                    // Formats day/month and 24-hour time in the São Paulo time zone, whatever zone
                    // the device uses.
                    val dateFormat = SimpleDateFormat("dd/MM - HH:mm").apply {
                        this.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
                    }

                    tvOrderTime.text = dateFormat.format(it)
                }

                val customer = order.customer

                val tvCustomerName = findViewById<TextView>(R.id.tv_order_details_customer)
                tvCustomerName.text = customer!!.name

                val tvCustomerEmail = findViewById<TextView>(R.id.tv_order_details_email)
                tvCustomerEmail.text = customer.email

                val phoneUtils = PhoneUtils()
                val cellPhone = customer.cellPhone

                val tvCustomerPhone = findViewById<TextView>(R.id.tv_order_details_phone)
                // A valid number is shown formatted. Otherwise a placeholder text is shown and the
                // call button is hidden.
                if ((cellPhone != null) && phoneUtils.isValid(cellPhone)) {
                    tvCustomerPhone.text = phoneUtils.format(cellPhone)
                } else {
                    tvCustomerPhone.text = getString(R.string.no_phone)

                    val btnCall = findViewById<MaterialButton>(R.id.btn_order_details_call)
                    btnCall.visibility = View.GONE
                }

                val delivery = order.delivery
                // Only the method "delivery" shows an address. Any other method shows the pickup
                // message and hides the map button.
                if (delivery!!.method == "delivery") {
                    if ((customer.address != null)) {
                        val address = customer.address!!
                        // Parts that are null or empty are skipped. For example, "Rua A", number
                        // "10", address3 "Centro", reference " perto ", address2 "Bairro", city
                        // "X" and state "SP" give "Rua A, 10\nCentro\n(perto)\nBairro - X / SP".
                        val info = StringBuilder(
                            if (address.address1 != null && address.address1!!.isNotEmpty()) address.address1!! else ""
                        )
                        if (address.number != null && address.number!!.isNotEmpty()) {
                            info.append(", ").append(address.number)
                        }
                        if (address.address3 != null && address.address3!!.isNotEmpty()) {
                            info.append("\n").append(address.address3)
                        }
                        if (address.reference != null && address.reference!!.isNotEmpty()) {
                            info.append("\n(").append(address.reference!!.trim()).append(")")
                        }
                        if (address.address2 != null && address.address2!!.isNotEmpty()) {
                            info.append("\n").append(address.address2).append(" - ")
                        }

                        info.append("${address.city} / ${address.state}")

                        val tvAddress = findViewById<TextView>(R.id.tv_order_details_address)
                        tvAddress.text = info.toString()

                    } else {
                        val tvAddress = findViewById<TextView>(R.id.tv_order_details_address)
                        tvAddress.text = getString(R.string.no_address)

                        val btnMap = findViewById<Button>(R.id.btn_order_details_map)
                        btnMap.visibility = View.GONE
                    }
                } else {
                    val tvAddress = findViewById<TextView>(R.id.tv_order_details_address)
                    tvAddress.text = getString(R.string.pickup_message)

                    val btnMap = findViewById<Button>(R.id.btn_order_details_map)
                    btnMap.visibility = View.GONE
                }

                val tvOrderNewCustomer = findViewById<TextView>(R.id.tv_order_details_new_customer)
                // The new-customer label follows `isNew` on every load, so it can appear or
                // disappear.
                tvOrderNewCustomer.visibility = if (customer.isNew) View.VISIBLE else View.GONE

                val payment = order.payment
                val tvPaymentMethod = findViewById<TextView>(R.id.tv_order_details_payment_method)
                tvPaymentMethod.text = payment!!.method

                val tvChangeFor = findViewById<TextView>(R.id.tv_order_details_change_for)
                // Change is shown only for the payment method "Dinheiro". Any other method shows
                // "--".
                tvChangeFor.text = if (payment.method == "Dinheiro") {
                    AppUtils.formatCurrencyDouble(payment.changeFor, true)
                } else {
                    "--"
                }

                // A non-empty coupon is shown in the coupon colour. Otherwise the no-coupon text
                // is shown in the primary text colour.
                if (payment.coupon != null && payment.coupon!!.isNotEmpty()) {
                    val tvCoupon = findViewById<TextView>(R.id.tv_order_details_coupon)
                    tvCoupon.text = payment.coupon

                    findViewById<TextView>(R.id.tv_order_details_coupon)
                        .setTextColor(ContextCompat.getColor(applicationContext, R.color.order_details_coupon))
                } else {
                    val tvCoupon = findViewById<TextView>(R.id.tv_order_details_coupon)
                    tvCoupon.text = getString(R.string.no_coupon)

                    findViewById<TextView>(R.id.tv_order_details_coupon)
                        .setTextColor(ContextCompat.getColor(applicationContext, R.color.primary_text))
                }

                // The total is subtotal + fee − discount. For example, 50.0 + 5.0 − 10.0 shows
                // 45.0. The fee counts as 0.0 when there is none.
                val subTotal = order.totalPrice
                val fee = order.delivery?.fee ?: 0.0
                val discount = payment.discount

                findViewById<TextView>(R.id.tv_order_details_fee).text = AppUtils.formatCurrencyDouble(fee, true)
                findViewById<TextView>(R.id.tv_order_details_subtotal).text = AppUtils.formatCurrencyDouble(subTotal, true)
                findViewById<TextView>(R.id.tv_order_details_discount).text = AppUtils.formatCurrencyDouble(discount, true)
                findViewById<TextView>(R.id.tv_order_details_total).text = AppUtils.formatCurrencyDouble(subTotal + fee - discount, false)

                // The rows are replaced only when the server sends a non-empty list. A null or
                // empty list leaves the rows from an earlier load.
                order.items?.let {
                    if (it.isNotEmpty()) {
                        items.clear()
                        for (item in it) {
                            items.add(item)
                        }

                        adapter!!.notifyDataSetChanged()
                    }
                }

                // Removes the "** OBSERVAÇÕES EXTRAS **" header and the two newlines after it,
                // then shows the note in quotes.
                if ((order.customerNote != null) && (order.customerNote!!.isNotEmpty())) {
                    findViewById<TextView>(R.id.tv_order_customer_note).text =
                        "“${order.customerNote!!.replace("** OBSERVAÇÕES EXTRAS **\n\n", "")}”"
                } else {
                    val layout = findViewById<MaterialCardView>(R.id.cv_order_details_customer_note)
                    layout.visibility = View.GONE
                }

                // A reason is shown only for a canceled order that has a non-empty reason. In
                // every other case the whole reason group is hidden.
                if ((order.status == "Canceled") &&
                    (order.reasonForCancellation != null) &&
                    (order.reasonForCancellation!!.isNotEmpty())
                ) {
                    findViewById<TextView>(R.id.tv_order_reason_for_cancellation).text =
                        "“${order.reasonForCancellation}”"
                } else {
                    val group = findViewById<ConstraintLayout>(R.id.cl_order_details_reason_for_cancellation)
                    group.visibility = View.GONE
                }

                val context = this@OrderDetailsActivity

                // Ends both load paths. The spinner stops and the details become visible.
                findViewById<SwipeRefreshLayout>(R.id.srl_order_details)?.isRefreshing = false
                findViewById<LinearLayout>(R.id.ll_order_details_details)?.visibility = View.VISIBLE

                // Asks the server to mark the order as read whenever the loaded copy reports it
                // unread. MarkOrderReadCallback handles the reply.
                if (!order.isRead) {
                    val prefs = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)
                    val user = User(
                        prefs.getInt("user_id", 0),
                        prefs.getString("email", "")!!,
                        prefs.getString("display_name", ""),
                        prefs.getString("api_key", "")!!,
                        prefs.getInt("company_id", 0),
                        prefs.getString("logo_url", "")
                    )
                    user.companyName = prefs.getString("company_name", "")!!

                    val builder = Retrofit.Builder()
                        .baseUrl(ApiService.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                    val service = builder.build().create(ApiService::class.java)
                    service.markOrderAsRead(user.id, user.apiKey, order.id).enqueue(MarkOrderReadCallback(context))
                }
            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                // A call cancelled by onStop is no failure, and onStart loads again.
                if (call.isCanceled) return
                Toast.makeText(this@OrderDetailsActivity, "Erro ao se comunicar com o servidor.", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sets the badge text through AppUtils.formatOrderStatus, then chooses colours and buttons.
     * "Waiting" shows accept and cancel and turns notifications off. Accepted, dispatched,
     * delivered and canceled hide both buttons. Any other value changes only the text.
     */
    fun updateStatus(value: String) {
        findViewById<TextView>(R.id.tv_order_details_status).text = AppUtils.formatOrderStatus(value)

        when (value) {
            "Waiting" -> {
                findViewById<TextView>(R.id.tv_order_details_status)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.order_status_default_text))
                findViewById<TextView>(R.id.tv_order_details_status)
                    .background = ContextCompat.getDrawable(applicationContext, R.drawable.shape_status_default)

                val btnConfirm = findViewById<RelativeLayout>(R.id.btn_order_details_aceept)
                btnConfirm.visibility = View.VISIBLE

                val btnCancel = findViewById<RelativeLayout>(R.id.btn_order_details_cancel)
                btnCancel.visibility = View.VISIBLE

                // Notifications stay off while a waiting order is open
                val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                val editor = preferences.edit()
                editor.putBoolean("ENABLE_NOTIFICATIONS", false)
                editor.commit()
            }

            "Accepted" -> {
                findViewById<TextView>(R.id.tv_order_details_status)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.order_status_preparing_text))
                findViewById<TextView>(R.id.tv_order_details_status)
                    .background = ContextCompat.getDrawable(applicationContext, R.drawable.shape_status_preparing)

                hideAcceptButton()
                hideCancelButton()
            }

            "Dispatched",
            "Delivered" -> {
                findViewById<TextView>(R.id.tv_order_details_status)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.order_status_completed_text))
                findViewById<TextView>(R.id.tv_order_details_status)
                    .background = ContextCompat.getDrawable(applicationContext, R.drawable.shape_status_completed)

                hideAcceptButton()
                hideCancelButton()
            }

            "Canceled" -> {
                findViewById<TextView>(R.id.tv_order_details_status)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.order_status_canceled_text))
                findViewById<TextView>(R.id.tv_order_details_status)
                    .background = ContextCompat.getDrawable(applicationContext, R.drawable.shape_status_canceled)

                hideAcceptButton()
                hideCancelButton()
            }

            else -> {
            }
        }
    }

    /**
     * Opens the delivery-time dialog, prefilled from the "pref_delivery_time" setting or "60". The
     * positive button is handed to AcceptOrderListener along with this activity and the order id.
     */
    fun acceptedOrderClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val id = order.id
        val sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val dialogView = layoutInflater.inflate(R.layout.dialog_delivery_time, null)
        val etDeliveryTime = dialogView.findViewById<TextInputEditText>(R.id.et_delivery_time)
        etDeliveryTime.setText(sharedPref.getString("pref_delivery_time", "60"))

        MaterialAlertDialogBuilder(this)
            .setTitle("Tempo de entrega")
            .setView(dialogView)
            .setPositiveButton("Aceitar pedido", AcceptOrderListener(this, id))
            .setNegativeButton("Cancelar", null)
            .setCancelable(true)
            .show()
    }

    /**
     * A click handler; the view argument is not used.
     */
    @Suppress("UNUSED_PARAMETER")
    fun cancelOrderClick(view: View) = showCancelOrderDialog(order.id)

    @Suppress("UNUSED_PARAMETER")
    fun callCustomerClick(view: View) {
        val customer = order.customer

        val phoneUtils = PhoneUtils()
        val cellPhone = customer!!.cellPhone

        if ((cellPhone != null) && phoneUtils.isValid(cellPhone)) {
            phoneUtils.call(this, cellPhone)
        } else {
            Toast.makeText(this, "Cliente sem telefone.", Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun seeCustomerAddressOnMapClick(view: View) {
        val customer = order.customer
        val address = customer!!.address!!
        val info = StringBuilder(
            if (address.address1 != null && address.address1!!.isNotEmpty()) address.address1!! else ""
        )
        if (address.number != null && address.number!!.isNotEmpty()) {
            info.append(", ").append(address.number)
        }

        if (address.address2 != null && address.address2!!.isNotEmpty()) {
            info.append(", ").append(address.address2)
        }

        info.append(", ${address.city} - ${address.state}")

        val gmmIntentUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(info.toString()))

        // When no app can handle the VIEW intent, the exception is logged and nothing else
        // happens.
        try {
            val it = Intent(Intent.ACTION_VIEW)
            it.data = gmmIntentUri
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(it)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Checks three conditions in order: a printer is configured, Bluetooth is enabled, and a
     * paired printer is stored. Each failed check shows its own dialog and returns. Only when all
     * three pass does it print.
     */
    fun printOrder() {

        val printUtils = PrintUtils(applicationContext)
        val preferences = printUtils.preferences
        val hasPrinter = preferences.getBoolean("pref_print_has_printer", false)
        if (!hasPrinter) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Impressora não configurada")
                .setMessage("Deseja configurar agora?")
                .setPositiveButton("Configurar") { dialog, _ ->
                    dialog.dismiss()

                    val it = Intent(applicationContext, AddPrinterActivity::class.java)
                    startActivity(it)
                }
                .setNegativeButton("Cancelar", null)
                .show()

            return
        }

        // Offers to switch Bluetooth on. The user has to press print again afterwards.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (!adapter.isEnabled) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Bluetooth desativado")
                .setMessage("Deseja ativar o bluetooth do dispositivo para imprimir o pedido?")
                .setPositiveButton("Ativar") { dialog, _ ->
                    dialog.dismiss()
                    BluetoothAdapter.getDefaultAdapter().enable()

                    Toast.makeText(applicationContext, "Bluetooth ativado.", Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton("Cancelar", null)
                .show()

            return
        }

        // The stored value is read as Any; only whether it is null matters here.
        val pairedPrinter = Paper.book().read<Any?>("paired printer", null)
        if (pairedPrinter == null) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Impressora não pareada")
                .setMessage(
                    "A impressora configurada no aplicativo não está mais pareada com o dispositivo.\\n\\n" +
                            "Deseja fazer o pareamento novamente?"
                )
                .setPositiveButton("Parear") { dialog, _ ->
                    dialog.dismiss()
                    // Opens the system Bluetooth settings so the printer can be paired again.
                    printUtils.context.applicationContext.startActivity(
                        Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    )
                }
                .setNegativeButton("Cancelar", null)
                .show()

            return
        }

        // Runs in this activity's scope, so it starts on the main thread and is cancelled in
        // onDestroy.
        launch {
            val result = printUtils.printOrder(order)
            // Empty means success and shows a toast. Failure offers a retry, which calls
            // printOrder again and repeats all three checks. Any other result shows nothing.
            if (result is Result.Empty) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(applicationContext, "Pedido impresso com sucesso.", Toast.LENGTH_SHORT).show()
                }
            } else if (result is Result.Failure) {
                withContext(Dispatchers.Main) {
                    MaterialAlertDialogBuilder(this@OrderDetailsActivity)
                        .setTitle("Impossível conectar")
                        .setMessage("Verifique se a impressora está ligada e dentro do alcance do dispositivo e tente novamente.")
                        .setPositiveButton("Tentar novamente") { _, _ ->
                            printOrder()
                        }
                        .setNegativeButton("Cancelar", null)
                        .show()
                }
            }
        }
    }
}
