/*
 * Exercises the reviews section of MainActivity and ReviewDetailsActivity against the server's
 * reviews array. openReviews logs in, shows the reviews section and waits for its first rows.
 * openRow clicks a row and builds the details activity from the intent that click started. The
 * tests cover the details fields, sending a reply, a refused reply, the email, order and phone
 * actions, loading the next page on scroll, and the offline screen with its retry.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.activities.ReviewDetailsActivity;

/** J14: the reviews section, a page at a time, and a review's details, reply and actions. */
public class ReviewsFragmentTest extends StoreTestCase {

    private static MainActivity openReviews() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Section 7 opens the reviews list. Waiting for child rows, not only for the list view,
        // makes sure the first page has been bound.
        main.showSection(7);
        waitUntil(() -> main.findViewById(R.id.rv_reviews) != null && ((RecyclerView) main.findViewById(R.id.rv_reviews)).getChildCount() > 0);
        return main;
    }

    private static ReviewDetailsActivity openRow(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.rv_reviews)).getChildAt(position).performClick();
        // Under Robolectric the click only records the started intent, so the details activity is
        // built from that intent by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ReviewDetailsActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewDetailsReplyAndActions() {
        MainActivity main = openReviews();
        RecyclerView list = main.findViewById(R.id.rv_reviews);
        // The seed holds three reviews, and the first row belongs to order 1005.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Pedido #1005", ((TextView) list.getChildAt(0).findViewById(R.id.tv_review_order_id)).getText().toString());

        ReviewDetailsActivity details = openRow(main, 0);
        assertEquals("Pedido #1005", text(details, R.id.tv_review_details_order_id));
        assertEquals("Ana Beatriz Souza", text(details, R.id.tv_review_details_customer_name));
        assertEquals("ana.souza@email.com.br", text(details, R.id.tv_review_details_customer_email));
        assertEquals("(85) 9 8811-2233", text(details, R.id.tv_review_details_customer_cellphone));
        assertEquals("seg 21:30", text(details, R.id.tv_review_details_review_time));
        // The four ratings are floats, compared within 0.01.
        assertEquals(5f, ((RatingBar) details.findViewById(R.id.rb_review_details_product_quality)).getRating(), 0.01);
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.rb_review_details_packing_quality)).getRating(), 0.01);
        assertEquals(5f, ((RatingBar) details.findViewById(R.id.rb_review_details_delivery_quality)).getRating(), 0.01);
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.rb_review_details_cost_benefit)).getRating(), 0.01);
        assertEquals("“Pizza chegou quentinha e muito saborosa!”", text(details, R.id.tv_review_details_review));
        // A review with no reply hides the reply card, leaving the reply button to add one.
        assertEquals(View.GONE, details.findViewById(R.id.cv_review_details_reply).getVisibility());

        details.findViewById(R.id.btn_review_details_review_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_reply_review_reply)).setText("Obrigado, Ana!");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Resposta enviada ao cliente.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A sent reply shows in curly quotes, hides the reply button and is stored on the server
        // as shop_reply.
        assertEquals(View.VISIBLE, details.findViewById(R.id.cv_review_details_reply).getVisibility());
        assertEquals("“Obrigado, Ana!”", text(details, R.id.tv_review_details_reply));
        assertEquals(View.GONE, details.findViewById(R.id.btn_review_details_review_reply).getVisibility());
        assertEquals("Obrigado, Ana!", SERVER.state().getAsJsonArray("reviews").get(0).getAsJsonObject().get("shop_reply").getAsString());

        // The action handlers are called directly with a null view. Email starts ACTION_SENDTO to
        // the customer's mailto address.
        details.sendEmailClick(null);
        Intent email = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:ana.souza@email.com.br", email.getDataString());

        // The order action passes order_id as an int extra with finish_when_closing set.
        details.showOrderClick(null);
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1005, order.getIntExtra("order_id", 0));
        assertTrue(order.getBooleanExtra("finish_when_closing", false));
    }

    @Test
    public void aReplyAnsweredWithAnErrorStatusShowsTheFailureToast() {
        ReviewDetailsActivity details = openRow(openReviews(), 0);
        // With the expired key the server refuses the reply.
        session().edit().putString("api_key", "expired").commit();
        details.findViewById(R.id.btn_review_details_review_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_reply_review_reply)).setText("Obrigado, Ana!");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Falha ao comunicar com o servidor.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refusal shows the failure toast and leaves the reply card hidden.
        assertEquals(View.GONE, details.findViewById(R.id.cv_review_details_reply).getVisibility());
    }

    @Test
    public void answeredReviewShowsItsReplyAndACustomerWithoutPhoneCannotBeCalled() {
        // The third review already has a shop reply, and its customer's cell_phone is removed
        // before the list loads.
        JsonObject review = SERVER.state().getAsJsonArray("reviews").get(2).getAsJsonObject();
        review.getAsJsonObject("customer").remove("cell_phone");
        MainActivity main = openReviews();
        ReviewDetailsActivity details = openRow(main, 2);
        assertEquals("“Obrigado, Fernanda! Esperamos você de novo.”", text(details, R.id.tv_review_details_reply));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cv_review_details_reply).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_review_details_review_reply).getVisibility());
        assertEquals("Sem telefone", text(details, R.id.tv_review_details_customer_cellphone));
        // Without a phone the call action only toasts and starts no activity.
        details.callPhoneClick(null);
        assertEquals("Cliente sem telefone.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        JsonArray reviews = SERVER.state().getAsJsonArray("reviews");
        JsonObject template = reviews.get(1).getAsJsonObject();
        // Twenty copies of the second review, with ids 1001 to 1020 and a distinct created_at
        // each, make 23 reviews in all.
        for (int i = 1; i <= 20; i++) {
            JsonObject review = template.deepCopy();
            review.addProperty("id", 1000 + i);
            review.addProperty("created_at", String.format("2026-10-%02dT12:00:00-0300", i));
            reviews.add(review);
        }
        MainActivity main = openReviews();
        RecyclerView list = main.findViewById(R.id.rv_reviews);
        // The first page shows 15. Scrolling to its last row, 14, loads the other 8, and the
        // non-null check on position 22 waits past the loading placeholder.
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(14);
        waitUntil(() -> list.getAdapter().getItemCount() == 23 && ((ReviewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body)).reviews.get(22) != null);
        ReviewsFragment fragment = (ReviewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Position 22 holds id 1001, the copy with the earliest created_at.
        assertEquals(1001, fragment.reviews.get(22).getId());
        assertFalse(fragment.reviews.contains(null));
        // Rows attached while scrolling leave one paging listener.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size());
    }

    @Test
    public void offlineShowsTheNoInternetScreenUntilRetryFindsTheNetwork() {
        // The connectivity shadow reports a disconnected Wi-Fi network before login, so opening
        // reviews shows NoInternetConnectionFragment instead.
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(7);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NoInternetConnectionFragment);

        // Putting back the saved network info and tapping retry loads the reviews list with its
        // three seed rows.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.findViewById(R.id.btn_no_internet_conn_retry).performClick();
        waitUntil(() -> main.findViewById(R.id.rv_reviews) != null && ((RecyclerView) main.findViewById(R.id.rv_reviews)).getChildCount() == 3);
    }
}
