/*
 * Lists a company's delivery opening hours fetched from the server, and opens an edit screen for a
 * tapped entry. onCreate sets up the RecyclerView, its adapter over the openingHours list and the
 * swipe-to-refresh control. When a network is connected, onStart shows the progress bar and calls
 * loadOpeningHours, so the list reloads each time the screen comes back into view.
 * loadOpeningHours builds the request from credentials kept in shared preferences and stores the
 * call in apiCall for onStop to cancel; its callback then switches between the list, the
 * empty-state text and the progress bar. Views are fetched through findCachedView, which memoises
 * lookups in viewCache.
 */
package br.com.solbelio.lojista.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.OpeningHour;
import br.com.solbelio.lojista.models.OpeningHoursResponse;
import br.com.solbelio.lojista.models.User;

import app.admin.ui.OpeningHoursRefreshListener;
import app.adapter.OpeningHourAdapter;
import app.api.ApiService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DeliveryOpeningHoursActivity extends AppCompatActivity {
   public static final int DEFAULT_POSITION;
   /**
    * Latest request started by loadOpeningHours; each load overwrites it, so onStop cancels the
    * newest one.
    */
   public Call<OpeningHoursResponse> apiCall;
   public OpeningHourAdapter adapter;
   /**
    * Created on first use by findCachedView; maps view ids to views and can hold null for an id
    * missing from the layout.
    */
   public HashMap viewCache;
   /**
    * Backing data for the list: onCreate hands it to the adapter, the response handler refills it
    * in place, and the edit click reads an entry by position.
    */
   public ArrayList<OpeningHour> openingHours = new ArrayList<>();

   static {
      DEFAULT_POSITION = 0;
   }

   /**
    * Switches to the list state: the empty-state text and progress bar become GONE (8) and the
    * RecyclerView VISIBLE (0). Each view is checked for null first, so a missing view is skipped
    * instead of throwing.
    */
   public static final void showList(DeliveryOpeningHoursActivity activity) {
      if ((TextView) activity.findCachedView(R.id.tv_no_delivery_opening_hours) != null) {
         TextView emptyView = (TextView) activity.findCachedView(R.id.tv_no_delivery_opening_hours);
         emptyView.setVisibility(8);
      }

      if ((ProgressBar) activity.findCachedView(R.id.pb_delivery_opening_hours) != null) {
         ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.pb_delivery_opening_hours);
         progressBar.setVisibility(8);
      }

      if ((RecyclerView) activity.findCachedView(R.id.rv_delivery_opening_hours) != null) {
         RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.rv_delivery_opening_hours);
         recyclerView.setVisibility(0);
      }

   }

   public final void loadOpeningHours() {
      // Final so that both callbacks can stop the pull-to-refresh spinner when the request ends.
      final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(R.id.srl_delivery_opening_hours);
      Context applicationContext = this.getApplicationContext();
      // Missing keys fall back to 0 or the empty string, and the request is still sent with those
      // values.
      SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
      int userId = sharedPreferences.getInt("user_id", 0);
      String email = sharedPreferences.getString("email", "");
      String displayName = sharedPreferences.getString("display_name", "");
      String apiKey = sharedPreferences.getString("api_key", "");
      int companyId = sharedPreferences.getInt("company_id", 0);
      String companyName = sharedPreferences.getString("company_name", "");
      String logoUrl = sharedPreferences.getString("logo_url", "");
      // Of these fields only the id, API key and company id reach the request below.
      User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);
      user.setCompanyName(companyName);
      // A new Retrofit instance and ApiService are built on every load; nothing is shared between
      // calls.
      Retrofit.Builder builder = new Retrofit.Builder();
      builder.baseUrl(ApiService.BASE_URL);
      GsonConverterFactory converterFactory = GsonConverterFactory.create();
      builder.addConverterFactory(converterFactory);
      ApiService apiService = builder.build().create(ApiService.class);
      Call<OpeningHoursResponse> call = apiService.getOpeningHours(user.getId(), user.getApiKey(), user.getCompanyId());
      // Stored before enqueueing so that onStop can cancel it even while it is still queued.
      this.apiCall = call;
      call.enqueue(new Callback<OpeningHoursResponse>() {
         @Override
         public void onFailure(Call<OpeningHoursResponse> failedCall, Throwable throwable) {
            // A call cancelled by onStop is no failure, and onStart loads again. After a real
            // failure, showing the list keeps hours from an earlier load on screen.
            if (failedCall.isCanceled()) {
               return;
            }
            Toast toast = Toast.makeText(DeliveryOpeningHoursActivity.this, "Falha ao comunicar com o servidor.", 0);
            toast.show();
            if (swipeRefreshLayout.isRefreshing()) {
               swipeRefreshLayout.setRefreshing(false);
            }

            DeliveryOpeningHoursActivity.showList(DeliveryOpeningHoursActivity.this);
         }

         @Override
         public void onResponse(Call<OpeningHoursResponse> respondedCall, Response<OpeningHoursResponse> response) {
            OpeningHoursResponse body = response.body();
            // Retrofit gives a null body for non-2xx responses; those get the failure feedback.
            if (body == null) {
               Toast.makeText(DeliveryOpeningHoursActivity.this, "Falha ao comunicar com o servidor.", 0).show();
               if (swipeRefreshLayout.isRefreshing()) {
                  swipeRefreshLayout.setRefreshing(false);
               }
               DeliveryOpeningHoursActivity.showList(DeliveryOpeningHoursActivity.this);
               return;
            }
            Collection receivedHours = body.getOpeningHours();
            // A non-empty result replaces the entries in place, keeping the list object given to
            // the adapter in onCreate, then notifies the adapter and shows the list. For example,
            // 7 received entries over 5 old ones leave exactly those 7.
            if (!receivedHours.isEmpty()) {
               DeliveryOpeningHoursActivity.this.openingHours.clear();
               DeliveryOpeningHoursActivity.this.openingHours.addAll(receivedHours);
               RecyclerView.Adapter listAdapter = DeliveryOpeningHoursActivity.this.adapter;
               listAdapter.notifyDataSetChanged();
               DeliveryOpeningHoursActivity.showList(DeliveryOpeningHoursActivity.this);
            } else {
               // An empty result shows the empty-state text and hides the list and progress bar;
               // entries from an earlier load stay in openingHours but are not shown.
               DeliveryOpeningHoursActivity activity = DeliveryOpeningHoursActivity.this;
               int defaultPosition = DeliveryOpeningHoursActivity.DEFAULT_POSITION;
               ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.pb_delivery_opening_hours);
               progressBar.setVisibility(8);
               RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.rv_delivery_opening_hours);
               recyclerView.setVisibility(8);
               TextView emptyView = (TextView) activity.findCachedView(R.id.tv_no_delivery_opening_hours);
               emptyView.setVisibility(0);
            }

            // Runs after both the list branch and the empty branch, so the refresh spinner stops
            // whenever a body arrives.
            if (swipeRefreshLayout.isRefreshing()) {
               swipeRefreshLayout.setRefreshing(false);
            }

         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_delivery_opening_hours);
      RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.rv_delivery_opening_hours);
      // Vertical orientation (1), not reversed.
      recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      // Assigns the field and attaches the adapter in one step; the adapter gets the same
      // openingHours list that the callbacks refill later.
      recyclerView.setAdapter(this.adapter = new OpeningHourAdapter(this.openingHours, recyclerView));
      OpeningHourAdapter hoursAdapter = this.adapter;
      OpeningHourAdapter.OnEditClickListener editClickListener = new OpeningHourAdapter.OnEditClickListener() {
         @Override
         public void onEditClick(int position) {
            DeliveryOpeningHoursActivity activity = DeliveryOpeningHoursActivity.this;
            // The position is used directly as an index into openingHours, so it has to match the
            // order in which the adapter shows that list.
            OpeningHour hour = activity.openingHours.get(position);
            // Opens the single-hour screen with the chosen OpeningHour under the "opening_hour"
            // extra; when the user comes back, onStart reloads this list.
            activity.startActivity(AnkoInternals.createIntent(activity, DeliveryOpeningHourActivity.class,
                    new Pair[]{new Pair<>("opening_hour", hour)}));
         }
      };
      hoursAdapter.listener = editClickListener;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(R.id.srl_delivery_opening_hours);
      swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
      swipeRefreshLayout.setOnRefreshListener(new OpeningHoursRefreshListener(this));
      swipeRefreshLayout.setEnabled(true);
   }

   @Override
   public void onStart() {
      super.onStart();
      // With no active network the result is null, which counts as offline.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getSystemService("connectivity")).getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
         // Before loading, only the progress bar is visible; the response callback then reveals
         // the list or the empty text.
         TextView emptyView = (TextView) this.findCachedView(R.id.tv_no_delivery_opening_hours);
         emptyView.setVisibility(8);
         RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.rv_delivery_opening_hours);
         recyclerView.setVisibility(8);
         ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.pb_delivery_opening_hours);
         progressBar.setVisibility(0);
         this.loadOpeningHours();
      } else {
         // Offline, no request is made and the views keep whatever state they already had.
         Toast toast = Toast.makeText(this, R.string.no_internet_conn_toast, 0);
         toast.show();
      }

   }

   // Looks a view up by id once and keeps it for later calls.
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      // Both a missing entry and a stored null lead to findViewById, so an id absent from the
      // layout is looked up again on every call.
      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onStop() {
      super.onStop();
      // Only the latest call is cancelled; when no load has started, apiCall is null and nothing
      // happens.
      Call<OpeningHoursResponse> call = this.apiCall;
      if (call != null) {
         call.cancel();
      }

   }
}
