/*
 * Shows a store's summary report for one month: customers, delivered orders, invoicing and amount
 * to pay. The period comes from the fragment arguments at each start, and later from month/year
 * events received between onStart and onStop. A start, a new period or a swipe-to-refresh runs
 * loadSummary, which builds a yyyyMM number, reads the saved login from shared preferences and
 * fetches the report asynchronously. The reply either fills the summary views or hides them behind
 * the no-report message. Views are found through a per-id cache that is emptied when the view is
 * destroyed.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiService;
import app.util.AppUtils;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.SetReportsMonthYearEvent;
import br.com.solbelio.lojista.models.SummaryReport;
import br.com.solbelio.lojista.models.SummaryReportResponse;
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

public final class ReportsSummaryFragment extends Fragment {
    /**
     * Default used for the integer preferences when no user is saved.
     */
    public static final int ZERO = 0;
    /**
     * The period currently shown. Incoming events are compared with it so that an unchanged period
     * is not fetched again.
     */
    public int month;
    public int year;
    /**
     * Maps a view id to the view found for it. The entries are valid only for the current view
     * hierarchy, which is why onDestroyView clears them.
     */
    public HashMap viewCache;

    // Looks up views by id and caches them until the view is destroyed.
    public View findViewCached(int index) {
        // The map is created lazily, so the first lookup works without any setup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View rv = (View)this.viewCache.get(index);
        // A miss goes to the root view. A null found there is stored too, which reads back as a
        // miss and is looked up again next time.
        if (rv == null) {
            View v = getView();
            if (v == null) {
                // Before onCreateView returns, or after the view is destroyed, there is no root,
                // so the caller gets null and nothing is cached.
                return null;
            } else {
                rv = v.findViewById(index);
                this.viewCache.put(index, rv);
                return rv;
            }
        } else {
            return rv;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            // Without this clear, a recreated view would be filled through views of the destroyed
            // hierarchy.
            this.viewCache.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle args = getArguments();
        // Arguments override the period on every start, and a missing key gives 0. Without
        // arguments the last period is kept.
        if (args != null) {
            int month = args.getInt("month", 0);
            int year = args.getInt("year", 0);

            this.month = month;
            this.year = year;
        }

        // Each start reloads, so coming back to the screen fetches the report again.
        showLoading();
        loadSummary();

        // Registration here pairs with the unregister in onStop(), so events arrive only between those
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSetReportsMonthYearEvent(SetReportsMonthYearEvent event) {
        // Only a change of month or year triggers a reload.
        if (event.getMonth() != this.month || event.getYear() != this.year) {
            this.month = event.getMonth();
            this.year = event.getYear();

            showLoading();
            loadSummary();
        }
    }

    /**
     * Puts the screen in its loading state: the empty message and the content are hidden and the
     * progress bar is shown. Both callbacks in loadSummary undo this.
     */
    public final void showLoading() {
        TextView no_reports_summary_header = (TextView) this.findViewCached(R.id.tv_no_reports_summary);
        no_reports_summary_header.setVisibility(View.GONE);

        LinearLayout report_summary_group = (LinearLayout)findViewCached(R.id.ll_report_summary);
        report_summary_group.setVisibility(View.GONE);

        ProgressBar loading = (ProgressBar)this.findViewCached(R.id.pb_reports_summary);
        loading.setVisibility(View.VISIBLE);
    }

    public final void loadSummary() {
        // Captured for the callbacks below, which stop its spinner when the request ends.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.srl_reports_summary);

        // Period as yyyyMM
        int monthYear;
        // Pads one-digit months so the result is year*100+month. For example, month 3 appends "03"
        // and month 11 appends "11".
        if (this.month < 10) {
            monthYear = Integer.parseInt(this.year + "0" + this.month);
        } else {
            monthYear = Integer.parseInt(this.year + String.valueOf(this.month));
        }

        Activity activity = getActivity();

        Context context = activity.getApplicationContext();

        // Reads the credentials saved at login. Any missing entry falls back to 0 or an empty
        // string, and the request is still sent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);

        SharedPreferences prefs = sharedPreferences;
        User user = new User(
                prefs.getInt("user_id", ZERO)
                , prefs.getString("email", "")
                , prefs.getString("display_name", "")
                , prefs.getString("api_key", "")
                , prefs.getInt("company_id", ZERO)
                , prefs.getString("logo_url", "")
        );
        user.setCompanyName(prefs.getString("company_name", ""));

        // A new client is built on every call, converting JSON bodies with Gson.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiService.BASE_URL);
        Retrofit build = builder
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ((ApiService)build
                .create(ApiService.class))
                .getSummaryReport(user.getId(), user.getApiKey(), monthYear)
                .enqueue(new Callback<SummaryReportResponse>() {
                    // Retrofit on Android delivers this callback on the main thread, so views can
                    // be updated directly.
                    @Override
                    public void onResponse(Call<SummaryReportResponse> call, Response<SummaryReportResponse> response) {
                        // Retrofit gives a null body for an HTTP error status, shown as a failed
                        // request.
                        if (response.body() == null) {
                            // Routing through onFailure gives error replies the same toast and
                            // empty-state display as network errors.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // A reply that comes after the user left the screen has no views to fill.
                        if (getView() == null) return;
                        SummaryReportResponse report = (SummaryReportResponse)response.body();

                        SummaryReport summary = report.getSummary();

                        TextView monthly_customers = (TextView)findViewCached(R.id.tv_reports_summary_monthly_customers);
                        // Counts are written with String.valueOf, while the three money values
                        // below go through AppUtils.formatCurrency.
                        monthly_customers.setText(String.valueOf(summary.getMonthlyCustomers()));

                        TextView total_customers = (TextView)findViewCached(R.id.tv_reports_summary_total_customers);
                        total_customers.setText(String.valueOf(summary.getTotalCustomers()));

                        TextView monthly_orders_delivered = (TextView)findViewCached(R.id.tv_reports_summary_monthly_orders_delivered);
                        monthly_orders_delivered.setText(String.valueOf(summary.getMonthlyOrdersDelivered()));

                        TextView total_orders_delivered = (TextView)findViewCached(R.id.tv_reports_summary_total_orders_delivered);
                        total_orders_delivered.setText(String.valueOf(summary.getTotalOrdersDelivered()));

                        TextView monthly_invoicing = (TextView)findViewCached(R.id.tv_reports_summary_monthly_invoicing);
                        monthly_invoicing.setText(AppUtils.formatCurrency(summary.getMonthlyInvoicing()));

                        TextView total_invoicing = (TextView)findViewCached(R.id.tv_reports_summary_total_invoicing);
                        total_invoicing.setText(AppUtils.formatCurrency(summary.getTotalInvoicing()));

                        TextView amount_to_pay = (TextView)findViewCached(R.id.tv_reports_summary_amount_to_pay);
                        amount_to_pay.setText(AppUtils.formatCurrency(summary.getAmountToPay()));

                        // Only a load started by swiping has a spinner to stop. Loads from onStart
                        // or an event show the progress bar instead.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        TextView no_reports_summary_header_inner = (TextView)findViewCached(R.id.tv_no_reports_summary);
                        no_reports_summary_header_inner.setVisibility(View.GONE);

                        ProgressBar loading = (ProgressBar)findViewCached(R.id.pb_reports_summary);
                        loading.setVisibility(View.GONE);

                        LinearLayout summary_content = (LinearLayout)findViewCached(R.id.ll_report_summary);
                        // The content becomes visible last, after the loading and empty states are
                        // hidden.
                        summary_content.setVisibility(View.VISIBLE);
                    }

                    // Also reached from onResponse when the body is null.
                    @Override
                    public void onFailure(Call<SummaryReportResponse> call, Throwable t) {
                        // A failure that comes after the user left the screen has no views to
                        // update.
                        if (getView() == null) return;
                        // The toast is skipped when getActivity() returns null.
                        if (getActivity() != null) {
                            Activity activity = getActivity();

                            Toast alertToast = Toast.makeText(activity, "Falha ao comunicar com o servidor.", Toast.LENGTH_SHORT);
                            alertToast.show();
                        }

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // Show no reports message and hide reports list

                        ProgressBar loading = (ProgressBar)findViewCached(R.id.pb_reports_summary);
                        loading.setVisibility(View.GONE);

                        LinearLayout reports_content = (LinearLayout)findViewCached(R.id.ll_report_summary);
                        reports_content.setVisibility(View.GONE);

                        TextView no_reports_header = (TextView)findViewCached(R.id.tv_no_reports_summary);
                        // The empty-state text is shown for every failure, so an error looks the
                        // same as a period with no report.
                        no_reports_header.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment framework adds the returned view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_reports_summary, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() is set once onCreateView returns, so the cached lookup works here.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewCached(R.id.srl_reports_summary);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public final void onRefresh() {
                        // A swipe reloads without calling showLoading, so the current numbers stay
                        // visible under the spinner until the reply arrives.
                        loadSummary();
                    }
                });
        swipeRefreshLayout.setEnabled(true);
    }
}
