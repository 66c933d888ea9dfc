/*
 * Hosts the main screen: a navigation drawer whose items map to numbered sections, where
 * showSection either swaps a fragment into the body container or starts a separate activity. The
 * signed-in user is rebuilt from the authentication preferences to fill the drawer header, once in
 * onCreate and again in onResume when the stored user id has changed. The orders-status string
 * arrives through intent extras or saved state and, together with an optional fragment extra,
 * picks the first section in onResume; it is also handed to the order dialogs. Event-bus
 * subscriptions last from onStart to onStop, so notification dialogs appear only while the screen
 * is started.
 */
package br.com.solbelio.lojista.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.admin.ui.NotificationSettingsListener
import app.phone.OrderNotifier
import app.phone.SessionManager
import app.ui.fragments.BoletosFragment
import app.ui.fragments.CouponsFragment
import app.ui.fragments.OrdersFragment
import app.ui.fragments.OrdersInProgressFragment
import app.ui.fragments.ProblemSolutionsFragment
import app.ui.fragments.ReviewsFragment
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.NewOrderNotificationEvent
import br.com.solbelio.lojista.models.NewReviewNotificationEvent
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent
import br.com.solbelio.lojista.models.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * User id currently shown in the drawer header; onResume compares the freshly read id against
     * it to decide whether the header needs redrawing.
     */
    private var currentUserId: Int = 0

    /**
     * Drawer header inflated once in onCreate; updateHeaderView and the change-account button both
     * rely on it, so it must be set before either runs.
     */
    lateinit var headerView: View

    /**
     * Order status that chooses the starting section in onResume and is passed to every order
     * dialog; empty means none was given. It comes from saved state or the launch intent and is
     * written back in onSaveInstanceState only when non-empty.
     */
    private var ordersStatus: String = ""

    /**
     * Last section number passed to showSection, including the ones that open another activity;
     * showDialogNewOrder reads it to skip the dialog while section 1 is current.
     */
    private var currentMenuPosition = 0

    /**
     * Set on the first pause and never cleared, so every later onResume takes the menu-reselect
     * branch instead of reading the launch intent again.
     */
    private var wasPaused = false

    /**
     * Stateless listener shared by dialogs whose button only has to close the dialog.
     */
    object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        val TAG = MainActivity::class.java.simpleName
    }

    // Sections: 1 in progress, 2 delivered, 3 canceled, 4 restaurant, 5 coupons,
    // 6 settings, 7 reviews, 8 reports, 9 problem solutions, 10 boletos
    fun showSection(section: Int) {
        currentMenuPosition = section

        var title = getString(R.string.app_name)
        var fragment: Fragment? = null
        var args = Bundle()

        // Sections 4, 6 and 8 start another activity and leave fragment null, so the transaction
        // and title change below are skipped and the current body stays; an unlisted number such
        // as 0 changes nothing but currentMenuPosition.
        when (section) {
            10 -> {
                fragment = BoletosFragment()
                title = "Boletos"
            }
            1 -> {
                fragment = OrdersInProgressFragment()
                title = "Em Andamento"
            }
            2 -> {
                fragment = OrdersFragment.newInstance("Delivered", null)
                title = "Entregues"
            }
            3 -> {
                fragment = OrdersFragment.newInstance("Canceled", null)
                title = "Cancelados"
            }
            5 -> {
                fragment = CouponsFragment()
                title = "Cupons de desconto"
            }
            7 -> {
                fragment = ReviewsFragment()
                title = "Avaliações"
            }
            9 -> {
                fragment = ProblemSolutionsFragment()
                title = "Solução de Problemas"
            }
            4 -> {
                val intent = intentFor<RestaurantActivity>()
                startActivity(intent)
            }
            8 -> {
                val intent = intentFor<ReportsActivity>()
                startActivity(intent)
            }
            6 -> {
                val intent = intentFor<SettingsActivity>()
                startActivity(intent)
            }
        }

        if (fragment != null) {
            val fragmentManager = supportFragmentManager

            // replace drops whatever fragment container_body held, so that container holds at most
            // one section fragment.
            with(fragmentManager.beginTransaction()) {
                replace(R.id.container_body, fragment)
                commit()
            }

            supportActionBar?.title = title
        }
    }

    /**
     * Fills the drawer header from a User. The logo is loaded only when logoUrl is non-empty, so
     * with no logo the image view keeps what it already showed, while the name and email lines are
     * always overwritten.
     */
    private fun updateHeaderView(user: User) {
        if (!user.logoUrl.isNullOrEmpty()) {
            val imageView = headerView.findViewById<ImageView>(R.id.iv_logo)
            // Spaces are escaped, so a URL such as "a b.png" is requested as "a%20b.png".
            val logo_url = user.logoUrl.replace(" ", "%20")

            // 60 dp converted to pixels: at density 2.0 this is 120, at 1.5 it is 90; the image is
            // sized to that square and cropped to a circle.
            val scaledSize = (60 * resources.displayMetrics.density).toInt()

            val glideOptions = RequestOptions()
                    .override(scaledSize, scaledSize)
                    .transform(CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(this)
                    .load(logo_url)
                    .apply(glideOptions)
                    .into(imageView)
        }

        headerView.findViewById<TextView>(R.id.tv_username).text = user.companyName
        headerView.findViewById<TextView>(R.id.tv_email).text = user.email
    }

    /**
     * Maps drawer items to section numbers; any other item id, including the first item selected
     * from onResume if it matches none of these, falls to the else branch and opens section 1. The
     * drawer is closed and true returned in every case so the item shows as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_boletos -> showSection(10)
            R.id.nav_canceled -> showSection(3)
            R.id.nav_coupons -> showSection(5)
            R.id.nav_delivered -> showSection(2)
            R.id.nav_problem_solutions -> showSection(9)
            R.id.nav_reports -> showSection(8)
            R.id.nav_restaurant -> showSection(4)
            R.id.nav_reviews -> showSection(7)
            R.id.nav_settings -> showSection(6)
            // The link goes to whatever app handles ACTION_VIEW; if none can, startActivity throws
            // and the empty catch swallows it, leaving the screen unchanged.
            R.id.nav_whatsapp -> try {
                val url = "https://wa.me/5500000000000"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {

            }
            else -> showSection(1)
        }

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.START)

        return true
    }

    /**
     * Back first closes an open drawer; only with the drawer shut does it fall through to the
     * default behaviour.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toggle ties the toolbar's navigation icon to the drawer; syncState sets the icon to
        // match the drawer's current open state.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.setDrawerListener(toggle)
        toggle.syncState()

        val navView = findViewById<NavigationView>(R.id.nav_view)
        navView.setNavigationItemSelectedListener(this)


        // Restores the status saved in onSaveInstanceState after recreation; an empty stored value
        // leaves the default empty string.
        if (null != savedInstanceState) {
            val osts = savedInstanceState.getString("list_orders_status", "")
            if (osts.isNotEmpty()) {
                ordersStatus = osts
            }
        }

        // The user is assembled from the authentication preferences, where missing keys give 0 ids
        // and empty strings; onResume repeats the same read.
        val sharedPreferences = getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)!!
        val userId = sharedPreferences.getInt("user_id", 0)
        val email = sharedPreferences.getString("email", "")
        val displayName = sharedPreferences.getString("display_name", "")
        val apiKey = sharedPreferences.getString("api_key", "")
        val companyId = sharedPreferences.getInt("company_id", 0)
        val companyName = sharedPreferences.getString("company_name", "")
        val logoUrl = sharedPreferences.getString("logo_url", "")
        val user = User(userId, email, displayName, apiKey, companyId, logoUrl)
        user.companyName = companyName
        currentUserId = user.id

        headerView = navView.inflateHeaderView(R.layout.nav_header_main)
        updateHeaderView(user)

        headerView.findViewById<ImageButton>(R.id.ib_change_account).setOnClickListener {
            val intent = Intent(this, AccountsActivity::class.java)
            startActivity(intent)
        }

        //Notificações
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        // When the system reports notifications off for this app, each onCreate shows a prompt
        // whose positive button is handled by NotificationSettingsListener.
        if (!notificationsEnabled) {
            MaterialAlertDialogBuilder(this)
                    .setTitle("Aviso !!!")
                    .setMessage("Para receber as notificações é necessário habilitar todas as configurações de notificação do aplicativo.")
                    .setPositiveButton("Configurar", NotificationSettingsListener(this))
                    .setNegativeButton("Cancelar", app.admin.ui.DismissOnClickListener.INSTANCE)
                    .setCancelable(true)
                    .show()
        }

        // Stores ENABLE_NOTIFICATIONS as true on every creation, whatever the user picks in the
        // prompt.
        enableNotificationsPreference()
    }

    override fun onResume() {
        super.onResume()
        // After a pause, the first drawer item is checked and its selection re-run only if it
        // isn't already checked; otherwise the current section stays.
        if (wasPaused) {
            val menuItem = findViewById<NavigationView>(R.id.nav_view).menu.getItem(0)
            if (!menuItem.isChecked) {
                findViewById<NavigationView>(R.id.nav_view).menu.getItem(0).isChecked = true
                onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view).menu.getItem(0))
            }

        } else {
            // First resume only: the launch intent decides the section.
            val intent = intent
            val request = intent.extras

            if (null != request && request.containsKey("list_orders_status")) {
                val osts = request.getString("list_orders_status", "")
                if (osts.isNotEmpty()) {
                    ordersStatus = osts
                }
            }

            var caminho: String = if (null != request && request.containsKey("fragment")) {
                (request.getString("fragment", ""))
            } else {
                ""
            }
            when {
                // Open, Waiting, Accepted and Dispatched lead to section 1, Delivered to 2 and
                // Canceled to 3; only when the status matches none of these does the fragment
                // extra count. Example: extras {fragment="reviews"} with no status leave
                // ordersStatus empty, so the first three branches fail, caminho equals "reviews"
                // and section 7 opens; any other caminho, including empty, opens section 1.
                ordersStatus == "Open" ||
                        ordersStatus == "Waiting" ||
                        ordersStatus == "Accepted" ||
                        ordersStatus == "Dispatched" ->
                    showSection(1)
                ordersStatus == "Delivered" -> showSection(2)
                ordersStatus == "Canceled" -> showSection(3)
                caminho != "reviews" -> showSection(1)
                else -> showSection(7)

            }

        }
        val sharedPreferences = getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)!!
        val userId = sharedPreferences.getInt("user_id", 0)
        val email = sharedPreferences.getString("email", "")
        val displayName = sharedPreferences.getString("display_name", "")
        val apiKey = sharedPreferences.getString("api_key", "")
        val companyId = sharedPreferences.getInt("company_id", 0)
        val companyName = sharedPreferences.getString("company_name", "")
        val logoUrl = sharedPreferences.getString("logo_url", "")
        val user = User(userId, email, displayName, apiKey, companyId, logoUrl)
        user.companyName = companyName
        // The header is redrawn only when the stored user id differs from the one shown, so a
        // changed name or logo under the same id is not picked up here.
        if (currentUserId != user.id) {
            updateHeaderView(user)
            currentUserId = user.id
        }
    }

    /**
     * Runs on the main thread, and only while the activity is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showDialogNewReview(event: NewReviewNotificationEvent) {
        Log.i(TAG, "showDialogNewReview()")
        MaterialAlertDialogBuilder(this).setTitle("Avaliação recebida").setMessage("Recebemos uma avaliação para o pedido #${event.orderId}.").setPositiveButton("Ver avaliações") { _, _ ->
            val sessionHelper = SessionManager(applicationContext)
            val currentUser = sessionHelper.getUser()

            // Before the reviews section opens, the session's default company is switched to the
            // review's company when it differs from the current user's.
            if (event.companyId != currentUser.companyId) {
                sessionHelper.markDefaultCompany(event.companyId)
            }

            showSection(7)
        }.setNegativeButton("Fechar", MainActivity.DismissOnClickListener).setCancelable(true).show()
    }

    /**
     * commit writes synchronously, so the flag is stored by the time this returns.
     */
    fun enableNotificationsPreference() {
        val pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = pref.edit()
        editor.putBoolean("ENABLE_NOTIFICATIONS", true)
        editor.commit()
    }

    override fun onDestroy() {
        System.out.print("Caiu no destroy")
        super.onDestroy()
        enableNotificationsPreference()
    }

    override fun onPause() {
        super.onPause()
        wasPaused = true
    }

    /**
     * An empty status is not stored, so after recreation onCreate keeps its default empty value.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        if (!ordersStatus.isEmpty()) {
            savedInstanceState.putString("list_orders_status", ordersStatus)
        }

        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Pairs with the unregister in onStop; the @Subscribe methods receive events only while
        // the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showDialogNewOrder(event: NewOrderNotificationEvent) {
        Log.i(TAG, "showDialogNewOrder()")

        // While section 1 (orders in progress) is the last section requested, no dialog is shown
        // for a new order.
        if (currentMenuPosition != 1) {
            val helper = OrderNotifier(this)
            helper.showNewOrderDialog(event.orderId, event.companyId, ordersStatus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showDialogOrderCanceled(event: OrderCanceledNotificationEvent) {
        Log.i(TAG, "showDialogOrderCanceled()")

        // Unlike new orders, cancellations show a dialog whatever section is current.
        val helper = OrderNotifier(this)
        helper.showOrderCancelledDialog(event.orderId, event.companyId, event.reasonForCancellation, ordersStatus)
    }
}
