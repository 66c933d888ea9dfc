/*
 * Checks the coupons section: the row text for each kind of discount, opening a coupon's orders,
 * the chips of the add form, and the empty and error states with retry. Each test logs in, builds
 * the main activity and switches to section 5. It then waits for the progress bar to hide, which
 * happens whether the load succeeds, is empty or fails. Tests edit the server state or the stored
 * API key beforehand to choose the outcome.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.AddCouponActivity;
import br.com.solbelio.lojista.activities.MainActivity;

/** J13: the coupons section, its states, the orders of a coupon and the add-coupon form. */
public class CouponsFragmentTest extends StoreTestCase {

    private static MainActivity openCoupons(String email) {
        logIn(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start section's pending work run before switching, so it does not overlap the
        // coupons request.
        waitUntil(() -> true);
        return showCoupons(main);
    }

    private static MainActivity showCoupons(MainActivity main) {
        main.showSection(5);
        // The null check covers the time before the coupons layout is attached. Only GONE on the
        // progress bar is taken as the end of loading.
        waitUntil(() -> main.findViewById(R.id.coupons_pb) != null && main.findViewById(R.id.coupons_pb).getVisibility() == View.GONE);
        return main;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsCouponsOpensTheirOrdersAndTheAddForm() {
        MainActivity main = openCoupons("maria@sabordavila.com.br");
        RecyclerView list = main.findViewById(R.id.coupons_rv);
        // There are three coupons, one of each kind: a percentage shows "10%" above OFF, a fixed
        // value shows the amount with one decimal, and free shipping has its own label.
        assertEquals(3, list.getChildCount());
        assertEquals("BEMVINDO10", rowText(list, 0, R.id.coupon_txt_coupon));
        assertEquals("10%\nOFF", rowText(list, 0, R.id.coupon_txt_discount));
        // Two uses, which matches the two orders the list below waits for.
        assertEquals("2", rowText(list, 0, R.id.coupon_txt_usage));
        assertEquals("R$ 5.0\nOFF", rowText(list, 1, R.id.coupon_txt_discount));
        assertEquals("FRETE\nGRÁTIS", rowText(list, 2, R.id.coupon_txt_discount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.coupons_fab_add).getVisibility());

        // A coupon opens the orders that used it.
        list.getChildAt(0).performClick();
        // The coupon's code is passed to the orders fragment that replaces the section, as its
        // EXTRA_COUPON argument.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof OrdersFragment);
        assertEquals("BEMVINDO10", main.getSupportFragmentManager().findFragmentById(R.id.container_body).getArguments().getString("EXTRA_COUPON"));
        assertEquals("Pedidos", main.getSupportActionBar().getTitle());
        waitUntil(() -> main.findViewById(R.id.rv_orders) != null && ((RecyclerView) main.findViewById(R.id.rv_orders)).getChildCount() == 2);

        // The add button opens the form, whose chips switch the value inputs and the product choices.
        showCoupons(main);
        main.findViewById(R.id.coupons_fab_add).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCouponActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, the same way the app would launch it.
        AddCouponActivity form = Robolectric.buildActivity(AddCouponActivity.class, intent).setup().get();
        View value = form.findViewById(R.id.add_coupon_input_layout_discount_value);
        View percentage = form.findViewById(R.id.add_coupon_input_layout_discount_percentage);
        // Percentage hides the value input and free shipping hides the percentage one. Value
        // brings its own input back.
        form.findViewById(R.id.add_coupon_chip_percentage).performClick();
        assertEquals(View.GONE, value.getVisibility());
        assertEquals(View.VISIBLE, percentage.getVisibility());
        form.findViewById(R.id.add_coupon_chip_free_shipping).performClick();
        assertEquals(View.GONE, percentage.getVisibility());
        form.findViewById(R.id.add_coupon_chip_value).performClick();
        assertEquals(View.VISIBLE, value.getVisibility());
        form.findViewById(R.id.add_coupon_chip_selected_produtcs).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.add_coupon_chip_group_products).getVisibility());
        form.findViewById(R.id.add_coupon_chip_all_products).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.add_coupon_chip_group_products).getVisibility());
    }

    @Test
    public void emptyListShowsTheEmptyState() {
        // Afterwards this account's coupon list must be empty for the empty state to appear.
        SERVER.state().getAsJsonObject("companies").getAsJsonObject("2").getAsJsonArray("coupons").remove(0);
        MainActivity main = openCoupons("joao@cantinhodoacai.com.br");
        assertEquals(View.VISIBLE, main.findViewById(R.id.coupons_empty_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.coupons_rv).getVisibility());
        // The add button stays available even with no coupons.
        assertEquals(View.VISIBLE, main.findViewById(R.id.coupons_fab_add).getVisibility());
    }

    @Test
    public void refusedRequestShowsTheErrorScreenAndRetryLoadsTheList() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        // The server refuses the coupons request: the key no longer matches.
        String apiKey = session().getString("api_key", "");
        session().edit().putString("api_key", "wrong").commit();
        showCoupons(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.coupons_error_screen).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.coupons_rv).getVisibility());

        session().edit().putString("api_key", apiKey).commit();
        // Retry reloads in place. The wait needs the list visible and holding all three rows.
        main.findViewById(R.id.error_screen_btn_retry).performClick();
        RecyclerView list = main.findViewById(R.id.coupons_rv);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.coupons_error_screen).getVisibility());
        assertTrue(main.findViewById(R.id.coupons_fab_add).getVisibility() == View.VISIBLE);
    }
}
