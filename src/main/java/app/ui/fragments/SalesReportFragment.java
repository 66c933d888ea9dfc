/*
 * Shows one month's sales as a table with one row per day, fetched from the server. onResume reads
 * month and year from the arguments, shows the spinner, starts the request and registers on the
 * EventBus, and onPause unregisters. A SetReportsMonthYearEvent for a different period reloads,
 * and pulling down the SwipeRefreshLayout reloads the current period. loadSalesReport encodes the
 * period as a number, rebuilds the user from shared preferences and enqueues the request; its
 * callback either fills the table or shows the no-data text. Views are looked up through
 * findCachedView, whose cache is cleared in onDestroyView.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiService;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.ReportSales;
import br.com.solbelio.lojista.models.SalesReportResponse;
import br.com.solbelio.lojista.models.SetReportsMonthYearEvent;
import br.com.solbelio.lojista.models.User;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SalesReportFragment extends Fragment {

    /**
     * Month and year of the report on screen, set from the arguments in onResume or from a
     * SetReportsMonthYearEvent.
     */
    public int month;
    /**
     * Assigned in onViewCreated, so it is null until the view exists.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public int year;

    public SalesReportFragment() {
    }

    public final void loadSalesReport() {
        // Report period encoded as yyyyMM
        StringBuilder stringbuilder;
        // The zero keeps the month at two digits, so the result equals year * 100 + month: month 7
        // appends "07" and month 11 appends "11". With year 0 from missing arguments, month 7
        // gives "007", which parses to 7.
        if (month < 10)
        {
            stringbuilder = new StringBuilder();
            stringbuilder.append(year);
            stringbuilder.append('0');
        } else
        {
            stringbuilder = new StringBuilder();
            stringbuilder.append(year);
        }
        int period = Integer.parseInt(stringbuilder.append(month).toString());
        Activity activity = getActivity();
        Context context = activity.getApplicationContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
        int userId = sharedpreferences.getInt("user_id", 0);
        String email = sharedpreferences.getString("email", "");
        String displayName = sharedpreferences.getString("display_name", "");
        String apiKey = sharedpreferences.getString("api_key", "");
        int companyId = sharedpreferences.getInt("company_id", 0);
        String companyName = sharedpreferences.getString("company_name", "");
        String logoUrl = sharedpreferences.getString("logo_url", "");
        User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);
        user.setCompanyName(companyName);
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiService.BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        ApiService apiService = builder.build().create(ApiService.class);
        // Only the user id, the api key and the encoded period are sent.
        apiService.getSalesReport(user.getId(), user.getApiKey(), period).enqueue(new Callback<SalesReportResponse>() {

            @Override
            public void onFailure(Call<SalesReportResponse> call, Throwable throwable)
            {
                // A failure that comes after the user left the screen has no views to update.
                if (getView() == null) return;
                // The toast needs an activity; the views below are still reset without it.
                if (getActivity() != null)
                {
                    Toast toast = Toast.makeText(getActivity(), "Falha ao comunicar com o servidor.", 0);
                    toast.show();
                }
                // Stops the pull-to-refresh indicator if this load came from a swipe.
                if (getSwipeRefreshLayout().isRefreshing())
                {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                ProgressBar progressbar = (ProgressBar) findCachedView(R.id.pb_reports_sales);
                // 8 is View.GONE and 0 is View.VISIBLE: the spinner and table are hidden and the
                // no-data text is shown in their place.
                progressbar.setVisibility(8);
                TableLayout tablelayout = (TableLayout) findCachedView(R.id.tl_reports_sales);
                tablelayout.setVisibility(8);
                TextView textview = (TextView) findCachedView(R.id.tv_no_reports_sales);
                textview.setVisibility(0);
            }

            @Override
            public void onResponse(Call<SalesReportResponse> call, Response<SalesReportResponse> response)
            {
                // Retrofit gives a null body for an HTTP error status, shown as a failed request.
                if (response.body() == null)
                {
                    // Reuses the failure path, so an HTTP error looks the same as a network
                    // failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A reply that comes after the user left the screen has no views to fill.
                if (getView() == null) return;
                SalesReportResponse salesReportResponse = response.body();
                ((TableLayout) findCachedView(R.id.tl_reports_sales)).removeAllViews();
                View header = getLayoutInflater().inflate(R.layout.report_sales_item_table_header, null);
                ((TableLayout) findCachedView(R.id.tl_reports_sales)).addView(header);
                for (ReportSales reportSales : salesReportResponse.getSales())
                {
                    View view = getLayoutInflater().inflate(R.layout.report_sales_item_table_row, null);
                    TextView dayView = (TextView) view.findViewById(R.id.tv_report_sales_day);
                    dayView.setText(String.valueOf(reportSales.getDayOfMonth()));
                    TextView numberOfSalesView = (TextView) view.findViewById(R.id.tv_report_sales_number_of_sales);
                    numberOfSalesView.setText(String.valueOf(reportSales.getNumberOfSales()));
                    TextView totalAmountView = (TextView) view.findViewById(R.id.tv_report_sales_total_amount);
                    // %.2f uses the default locale, and the replace turns a decimal point into a
                    // comma, so 1234.5 becomes "1234.50" and then "1234,50". A locale that already
                    // writes a comma is left unchanged.
                    String totalAmount = String.format("%.2f", Float.valueOf(reportSales.getTotalAmount()));
                    totalAmountView.setText(totalAmount.replace(".", ","));
                    ((TableLayout) findCachedView(R.id.tl_reports_sales)).addView(view);
                }
                // As in onFailure, stops the refresh indicator if a swipe started this load.
                if (getSwipeRefreshLayout().isRefreshing())
                {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                TextView textview = (TextView) findCachedView(R.id.tv_no_reports_sales);
                textview.setVisibility(8);
                ProgressBar progressbar = (ProgressBar) findCachedView(R.id.pb_reports_sales);
                progressbar.setVisibility(8);
                TableLayout tablelayout = (TableLayout) findCachedView(R.id.tl_reports_sales);
                // The table is shown even when the sales list is empty, leaving only the header
                // row.
                tablelayout.setVisibility(0);
            }
        });
    }

    /**
     * Called before each load started from onResume or an event; a swipe refresh skips it and
     * relies on its own indicator while the old table stays visible.
     */
    public final void showLoading() {
        TextView textview = (TextView) findCachedView(R.id.tv_no_reports_sales);
        textview.setVisibility(8);
        TableLayout tablelayout = (TableLayout) findCachedView(R.id.tl_reports_sales);
        tablelayout.setVisibility(8);
        ProgressBar progressbar = (ProgressBar) findCachedView(R.id.pb_reports_sales);
        progressbar.setVisibility(0);
    }

    // Caches view lookups by id until the view is destroyed
    public View findCachedView(int i) {
        if (viewCache == null) {
            // Created lazily on first use; keys are the boxed view ids.
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null)
        {
            View root = getView();
            if (root == null)
            {
                return null;
            }
            view = root.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashmap = viewCache;
        if (hashmap != null) {
            // Without this, cached views from the destroyed hierarchy would be returned for the
            // next one.
            hashmap.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so events sent while the fragment is paused
        // are not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments override the fields on every resume, so a period chosen through an event
        // goes back to the argument's period after a pause; missing keys give 0.
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            int i = arguments.getInt("month", 0);
            int j = arguments.getInt("year", 0);
            month = i;
            year = j;
        }
        showLoading();
        loadSalesReport();
        // Registered after the first load starts, so an event cannot reload before the initial
        // period is requested.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSetReportsMonthYearEvent(SetReportsMonthYearEvent event) {
        // An event for the period already shown is ignored, so repeated events do not start
        // duplicate requests.
        if (event.getMonth() != month || event.getYear() != year)
        {
            month = event.getMonth();
            year = event.getYear();
            showLoading();
            loadSalesReport();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(R.layout.fragment_reports_sales, viewgroup, false);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // findCachedView works here because getView already returns the view created in
        // onCreateView.
        swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(R.id.srl_reports_sales);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh() {
                // Reloads the current month and year without calling showLoading.
                loadSalesReport();
            }
        });
        swipeRefreshLayout.setEnabled(true);
    }

    public static final int INITIAL_VALUE = 0;
    public HashMap viewCache;

}
