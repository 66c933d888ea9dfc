/*
 * Shows one customer review passed in through the launching Intent and lets the shop act on it.
 * onCreate fills the order, customer, rating and comment views from the Review and keeps it in
 * currentReview. The click handlers later read that field for the e-mail address, phone number,
 * order id and review id. A reply is typed in a dialog and sent to the server through Retrofit; on
 * success it is written into the reply card and the reply button is hidden. While started, the
 * activity is registered on the default EventBus, so new-order and cancelled-order events raise
 * dialogs over it.
 */
package br.com.solbelio.lojista.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Customer;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;
import br.com.solbelio.lojista.models.PhoneNumber;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.Review;
import br.com.solbelio.lojista.models.ReviewNotes;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import app.api.ApiService;
import app.phone.OrderNotifier;
import app.phone.PhoneUtils;
import app.util.AppUtils;

import org.jetbrains.anko.AndroidDialogsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ReviewDetailsActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the review extra; all four click handlers dereference it, so they
     * rely on onCreate having found a review.
     */
    public Review currentReview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without extras the method stops here, leaving the layout unfilled and currentReview
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        Review review = extras.getParcelable("review");

        // A missing review extra closes the screen, and the return keeps the rest of onCreate from
        // running on a null review.
        if (review == null) {
            finish();
            return;
        }

        currentReview = review;

        // The same order_no string formats both the title bar and the order id view.
        setTitle(getString(R.string.order_no, review.getOrderId()));

        TextView orderIdView = findViewById(R.id.tv_review_details_order_id);
        orderIdView.setText(getString(R.string.order_no, review.getOrderId()));

        TextView customerNameView = findViewById(R.id.tv_review_details_customer_name);
        Customer customer = review.getCustomer();
        // Each customer field is read behind its own null check, so a review without a customer
        // leaves the name and e-mail blank and the phone view on the no_phone text.
        customerNameView.setText(customer != null ? customer.getName() : null);
        TextView customerEmailView = findViewById(R.id.tv_review_details_customer_email);
        Customer emailCustomer = review.getCustomer();
        customerEmailView.setText(emailCustomer != null ? emailCustomer.getEmail() : null);

        PhoneUtils phoneUtils = new PhoneUtils();
        Customer phoneCustomer = review.getCustomer();
        PhoneNumber cellPhone = phoneCustomer != null ? phoneCustomer.getCellPhone() : null;

        TextView cellPhoneView = findViewById(R.id.tv_review_details_customer_cellphone);
        // The phone is shown formatted only when PhoneUtils accepts it, otherwise the no_phone
        // text; callPhoneClick applies the same test before dialling.
        if (cellPhone != null && phoneUtils.isValid(cellPhone)) {
            cellPhoneView.setText(phoneUtils.format(cellPhone));
        } else {
            cellPhoneView.setText(getString(R.string.no_phone));
        }

        TextView reviewTimeView = findViewById(R.id.tv_review_details_review_time);
        String createdAt = review.getCreatedAt();
        // A null creation time is set as null text instead of being passed to the formatter.
        reviewTimeView.setText(createdAt != null ? AppUtils.formatDateTime(createdAt) : null);

        // Notes

        ReviewNotes notes = review.getNotes();
        // Without notes the four rating bars keep whatever rating the layout gives them.
        if (notes != null) {
            RatingBar productQualityBar = findViewById(R.id.rb_review_details_product_quality);
            productQualityBar.setRating(notes.getProductQuality());
            RatingBar packingQualityBar = findViewById(R.id.rb_review_details_packing_quality);
            packingQualityBar.setRating(notes.getPackingQuality());
            RatingBar deliveryQualityBar = findViewById(R.id.rb_review_details_delivery_quality);
            deliveryQualityBar.setRating(notes.getDeliveryQuality());
            RatingBar costBenefitBar = findViewById(R.id.rb_review_details_cost_benefit);
            costBenefitBar.setRating(notes.getCostBenefit());
        }

        // A null or empty comment hides both the review card and the reply card.
        if (review.getReviewComment() != null && review.getReviewComment().length() > 0) {
            TextView reviewView = findViewById(R.id.tv_review_details_review);
            // Comment text is wrapped in typographic quotes, the same way as the reply view and
            // the reply dialog.
            reviewView.setText("“" + review.getReviewComment() + "”");
        } else {
            findViewById(R.id.cv_review_details_review).setVisibility(View.GONE);
            findViewById(R.id.cv_review_details_reply).setVisibility(View.GONE);
        }

        // An existing reply is shown and the reply button is hidden, so this screen sends at most
        // one reply per review; without a reply the card stays hidden until a successful send
        // reveals it.
        if (review.getShopReply() != null && review.getShopReply().length() > 0) {
            TextView replyView = findViewById(R.id.tv_review_details_reply);
            replyView.setText("“" + review.getShopReply() + "”");
            findViewById(R.id.btn_review_details_review_reply).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cv_review_details_reply).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the event dialogs appear only between onStart
        // and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public final void sendEmailClick(View view) {
        try {
            // ACTION_SENDTO with a mailto URI is handled only by e-mail apps; when none is
            // installed, startActivity throws ActivityNotFoundException, which is caught below and
            // shown as a toast.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            Customer customer = currentReview.getCustomer();
            emailIntent.setData(Uri.parse("mailto:" + (customer != null ? customer.getEmail() : null)));
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Nenhum cliente de e-mail disponível.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void replyClick(View view) {
        // Inflated with a null parent because the dialog, not this activity's layout, hosts the
        // view.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_reply_review, null);

        TextView tvReview = dialogView.findViewById(R.id.tv_reply_review_review);
        final TextInputEditText etReply = dialogView.findViewById(R.id.et_reply_review_reply);

        // The dialog repeats the customer's comment above the input field.
        tvReview.setText("“" + currentReview.getReviewComment() + "”");

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setTitle("Responder avaliação");
        dialogBuilder.setView(dialogView);
        DialogInterface.OnClickListener replyListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty field gives an empty string, and the click then only closes the dialog,
                // since an AlertDialog button dismisses it by default.
                final String reply = String.valueOf(etReply.getText());
                if (reply.length() > 0) {
                    // Declared final so both Retrofit callbacks can dismiss it, whichever way the
                    // call ends.
                    final ProgressDialog pd = AndroidDialogsKt.indeterminateProgressDialog(ReviewDetailsActivity.this,
                            "Por favor, aguarde...", "Enviando resposta", null);

                    // Signed-in user stored in the authentication preferences
                    Context applicationContext = getApplicationContext();
                    // The signed-in user is rebuilt from the same authentication preferences that
                    // SplashActivity reads. Missing keys fall back to 0 or empty strings, and only
                    // getId and getApiKey of the built User reach the request.
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
                            "br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
                    int userId = sharedPreferences.getInt("user_id", 0);
                    String email = sharedPreferences.getString("email", "");
                    String displayName = sharedPreferences.getString("display_name", "");
                    String apiKey = sharedPreferences.getString("api_key", "");
                    int companyId = sharedPreferences.getInt("company_id", 0);
                    String companyName = sharedPreferences.getString("company_name", "");
                    String logoUrl = sharedPreferences.getString("logo_url", "");
                    User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);
                    user.setCompanyName(companyName);

                    // A new Retrofit client is built for each reply; the Gson converter parses the
                    // response body into ResponseStatus.
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(ApiService.BASE_URL);
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                    ApiService apiService = retrofitBuilder.build().create(ApiService.class);

                    // enqueue runs the request off the main thread. On Android, Retrofit delivers
                    // onResponse and onFailure on the main thread, which lets them update views
                    // directly.
                    apiService.replyReview(user.getId(), user.getApiKey(), currentReview.getId(), reply)
                            .enqueue(new Callback<ResponseStatus>() {
                                @Override
                                public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                                    // Dismissed before any branch, so no outcome leaves the
                                    // progress dialog on screen.
                                    pd.dismiss();

                                    ResponseStatus body = response.body();
                                    // Retrofit gives a null body for non-2xx responses; those get
                                    // the failure feedback.
                                    if (body == null) {
                                        Toast.makeText(ReviewDetailsActivity.this, "Falha ao comunicar com o servidor.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    Toast toast;
                                    // Only a status of exactly success counts; calling equals on
                                    // the constant also sends a null status to the error branch
                                    // instead of throwing.
                                    if ("success".equals(body.getStatus())) {
                                        TextView replyView = findViewById(R.id.tv_review_details_reply);
                                        // Fills and shows the reply card and hides the reply
                                        // button, giving the same state that onCreate builds for a
                                        // review that already has a reply.
                                        replyView.setText("“" + reply + "”");
                                        findViewById(R.id.cv_review_details_reply).setVisibility(View.VISIBLE);
                                        findViewById(R.id.btn_review_details_review_reply).setVisibility(View.GONE);
                                        toast = Toast.makeText(ReviewDetailsActivity.this, "Resposta enviada ao cliente.", Toast.LENGTH_SHORT);
                                    } else {
                                        // Any other status shows the server's message; for
                                        // example, a body with status error and message m produces
                                        // the toast Erro: m.
                                        toast = Toast.makeText(ReviewDetailsActivity.this, "Erro: " + body.getMessage(), Toast.LENGTH_SHORT);
                                    }

                                    toast.show();
                                }

                                @Override
                                public void onFailure(Call<ResponseStatus> call, Throwable t) {
                                    // Retrofit reports network failures and unparseable responses
                                    // here instead of in onResponse.
                                    pd.dismiss();
                                    Toast.makeText(ReviewDetailsActivity.this, "Falha ao comunicar com o servidor.", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        };
        dialogBuilder.setPositiveButton("Responder", replyListener);
        dialogBuilder.setNegativeButton("Cancelar", null);
        // Cancelar has no listener, so it and cancelling outside the dialog just close it without
        // sending.
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    public final void callPhoneClick(View view) {
        PhoneUtils phoneUtils = new PhoneUtils();

        Customer customer = currentReview.getCustomer();
        PhoneNumber cellPhone = customer != null ? customer.getCellPhone() : null;

        // Uses the same validity test as onCreate, so a number that was displayed as no_phone is
        // never dialled.
        if (cellPhone != null && phoneUtils.isValid(cellPhone)) {
            phoneUtils.call(this, cellPhone);
        } else {
            Toast.makeText(this, "Cliente sem telefone.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showOrderClick(View view) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        // The order is opened by id, with the finish_when_closing flag set to true for
        // OrderDetailsActivity to read.
        intent.putExtra("order_id", currentReview.getOrderId());
        intent.putExtra("finish_when_closing", true);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread because OrderNotifier shows a dialog tied to this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showDialogNewOrder(NewOrderNotificationEvent newOrderNotificationEvent) {
        new OrderNotifier(this).showNewOrderDialog(
                newOrderNotificationEvent.getOrderId(), newOrderNotificationEvent.getCompanyId(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showDialogOrderCanceled(OrderCanceledNotificationEvent orderCanceledNotificationEvent) {
        new OrderNotifier(this).showOrderCancelledDialog(
                orderCanceledNotificationEvent.getOrderId(), orderCanceledNotificationEvent.getCompanyId(),
                orderCanceledNotificationEvent.getReasonForCancellation(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow finishes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
