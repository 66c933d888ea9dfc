/*
 * Checks the no-internet screen in two places. Inside the main activity, retry replaces it with
 * the requested orders list; as its own activity, retry finishes it. The network is switched off
 * by setting the shadow ConnectivityManager's active network to null, and back on by restoring the
 * value captured at the start.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.NoInternetConnectionActivity;

/** J24: the no-internet screen's retry button. */
public class NoInternetConnectionFragmentTest extends StoreTestCase {

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Offline, the delivered and canceled lists give way to the no-internet screen; retry brings each back once online. */
    @Test
    public void retryReturnsToTheListOnceOnline() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Captured so it can be restored after each offline step.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // Each row holds a section number, the expected EXTRA_STATUS and the expected number of
        // orders.
        String[][] lists = {{"2", "Delivered", "4"}, {"3", "Canceled", "1"}};
        for (String[] list : lists) {
            // The network is cut before switching, so the section opens the no-internet fragment
            // instead of the list.
            shadowOf(connectivity()).setActiveNetworkInfo(null);
            main.showSection(Integer.parseInt(list[0]));
            waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NoInternetConnectionFragment);
            // Retrying while still offline only shows the toast.
            main.findViewById(R.id.btn_no_internet_conn_retry).performClick();
            assertEquals(context().getString(R.string.no_internet_conn_toast), ShadowToast.getTextOfLatestToast());

            shadowOf(connectivity()).setActiveNetworkInfo(online);
            main.findViewById(R.id.btn_no_internet_conn_retry).performClick();
            // Once online, retry swaps in an orders fragment that carries the status of the
            // section requested.
            waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof OrdersFragment);
            Fragment orders = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            assertEquals(list[1], orders.getArguments().getString("EXTRA_STATUS"));
            RecyclerView rv = main.findViewById(R.id.rv_orders);
            waitUntil(() -> rv.getAdapter().getItemCount() == Integer.parseInt(list[2]));
        }
    }

    @Test
    public void standaloneScreenFinishesOnceOnline() {
        NoInternetConnectionActivity screen = Robolectric.buildActivity(NoInternetConnectionActivity.class).setup().get();
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_no_internet_conn_retry).performClick();
        assertEquals(context().getString(R.string.no_internet_conn_toast), ShadowToast.getTextOfLatestToast());
        // While offline the activity stays open; only a retry made online finishes it.
        assertFalse(screen.isFinishing());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        screen.findViewById(R.id.btn_no_internet_conn_retry).performClick();
        assertTrue(screen.isFinishing());
    }
}
