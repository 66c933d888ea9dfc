/*
 * Shows a no-connection screen with a retry button that, once a network is up, returns to the
 * screen named by the "return_screen" argument. On each press it checks the active network; when
 * connected it either finishes the host activity or swaps a fresh fragment into container_body
 * according to returnScreen, and when not it shows a short toast.
 */
package app.ui.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.Screen
import com.google.android.material.button.MaterialButton

class NoInternetConnectionFragment : Fragment() {

    lateinit var returnScreen: Screen

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be given arguments holding a Screen under "return_screen"; missing
        // arguments throw at the !!, and a missing key makes the cast fail.
        returnScreen = arguments!!.getSerializable("return_screen") as Screen

        val retryButton = requireView().findViewById<MaterialButton>(R.id.btn_no_internet_conn_retry)
        retryButton.setOnClickListener {
            // Connectivity is read fresh on each press, so the button can be tried again after a
            // failed attempt.
            val connManager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo: NetworkInfo? = connManager.activeNetworkInfo
            if (netInfo != null && netInfo.isConnected) {
                // Screens other than the four handled fall to the empty else branch, so a
                // connected retry then changes nothing.
                when (returnScreen) {
                    // For the open-orders screen the host activity is closed instead of replacing
                    // a fragment, uncovering whatever lies beneath it.
                    Screen.OPEN_ORDERS_ACTIVITY -> activity!!.finish()
                    Screen.CANCELED_ORDERS_FRAGMENT -> {
                        // Canceled orders are built directly with EXTRA_STATUS set to "Canceled",
                        // whereas delivered orders below go through OrdersFragment.newInstance.
                        val ordersFragment = OrdersFragment().apply {
                            arguments = Bundle().apply {
                                putString("EXTRA_STATUS", "Canceled")
                            }
                        }
                        activity!!.supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container_body, ordersFragment)
                            .commit()
                    }
                    Screen.REVIEWS_FRAGMENT -> {
                        val reviewsFragment = ReviewsFragment()
                        activity!!.supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container_body, reviewsFragment)
                            .commit()
                    }
                    Screen.DELIVERED_ORDERS_FRAGMENT -> {
                        activity!!.supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container_body, OrdersFragment.newInstance("Delivered", null))
                            .commit()
                    }
                    else -> {}
                }
            } else {
                Toast.makeText(activity, R.string.no_internet_conn_toast, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_no_internet_connection, container, false)
        return rootView
    }
}
