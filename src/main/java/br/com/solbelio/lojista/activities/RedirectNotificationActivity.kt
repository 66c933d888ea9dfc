/*
 * Dispatches tapped notifications: onCreate reads origin, company and order ids from the extras,
 * makes the notification's company the session's default when it differs, and forwards to the
 * screen for that origin. Without a logged-in session it clears the session and opens the login
 * screen instead.
 */
package br.com.solbelio.lojista.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.phone.SessionManager
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.Origin

class RedirectNotificationActivity : AppCompatActivity() {

    /**
     * Must be present in the extras whenever the user is logged in, because the when in onCreate
     * reads it and reading a lateinit property that was never set throws.
     */
    lateinit var origin: Origin
    private var companyId = 0
    private var orderId = 0

    /**
     * Extras are copied only when given; FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
     * existing instance of the target in the task.
     */
    private fun openActivity(cls: Class<*>, args: Bundle?) {
        val intent = Intent(this@RedirectNotificationActivity, cls).apply {
            if (null != args) {
                putExtras(args)
            }

            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redirect_notification)

        val request = intent.extras
        if (null != request) {

            if (request.containsKey("origin")) {
                origin = request.getSerializable("origin") as Origin
            }

            if (request.containsKey("company_id")) {
                companyId = request.getInt("company_id", 0)
            }

            if (request.containsKey("order_id")) {
                orderId = request.getInt("order_id", 0)
            }

            if (request.containsKey("review_id")) {
                val reviewId = request.getInt("review_id", 0)
            }
        }
        val sessionHelper = SessionManager(applicationContext)

        if (sessionHelper.isLoggedIn()) {
            val currentUser = sessionHelper.getUser()

            if (currentUser.companyId != companyId) {
                sessionHelper.markDefaultCompany(companyId)
            }

            // New-order and canceled-order notifications both open the order details with status
            // "Open"; a review notification opens MainActivity with fragment "reviews", which its
            // first onResume turns into section 7 when no order status is set.
            when (origin) {
                Origin.REMINDER_NEW_ORDER_NOTIFICATION -> {
                    openActivity(MainActivity::class.java, null)
                }

                Origin.NEW_ORDER_NOTIFICATION, Origin.ORDER_CANCELED_NOTIFICATION -> {
                    val args = Bundle()
                    args.putInt("order_id", orderId)
                    args.putString("list_orders_status", "Open")
                    openActivity(OrderDetailsActivity::class.java, args)
                }

                Origin.NEW_REVIEW_NOTIFICATION -> {
                    val args = Bundle()
                    args.putString("fragment", "reviews")
                    openActivity(MainActivity::class.java, args)
                }
            }
        } else {
            sessionHelper.clearSession()
            openActivity(LoginActivity::class.java, null)
        }
    }
}
