/*
 * Robolectric tests of ReportsActivity, which loads a summary report and a sales report for a
 * selected month and shows them in two tabs. Each load shows a progress bar per report, and
 * waitUntilLoaded treats both bars being GONE as done. pickMonth changes the month through the
 * toolbar's calendar dialog. The last test checks the empty texts on a refused answer, and checks
 * that answers arriving after the screen is destroyed do not break anything.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;

/** J15: the summary and sales reports of the current month, and of the month picked in the calendar. */
public class ReportsActivityTest extends StoreTestCase {

    private static ReportsActivity openReports() {
        logIn("maria@sabordavila.com.br");
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        waitUntilLoaded(reports);
        return reports;
    }

    private static void waitUntilLoaded(ReportsActivity reports) {
        // The null checks come first because the two progress bars sit in tab pages that may not
        // be inflated yet when the wait starts.
        waitUntil(() -> reports.findViewById(R.id.pb_reports_summary) != null && reports.findViewById(R.id.pb_reports_sales) != null
                && reports.findViewById(R.id.pb_reports_summary).getVisibility() == View.GONE
                && reports.findViewById(R.id.pb_reports_sales).getVisibility() == View.GONE);
    }

    /** Picks a month (1-12) of 2026 in the calendar dialog. */
    private static void pickMonth(ReportsActivity reports, int month) {
        // The dialog's spinners take zero-based positions, so month 11 becomes position 10, and
        // the year position is currentYear minus 2026.
        shadowOf(reports).clickMenuItem(R.id.action_reports_calendar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_month)).setSelection(month - 1);
        ((Spinner) dialog.findViewById(R.id.spinner_year)).setSelection(reports.currentYear - 2026);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntilLoaded(reports);
    }

    private static String calendarTitle(ReportsActivity reports) {
        return ((Toolbar) reports.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_reports_calendar).getTitle().toString();
    }

    private static String text(ReportsActivity reports, int id) {
        return ((TextView) reports.findViewById(id)).getText().toString();
    }

    /**
     * Only rows from index 1 onward are read. With no sales the table has a single child, so index
     * 0 is not a day row.
     */
    private static String salesRow(TableLayout table, int row) {
        TableRow tableRow = (TableRow) table.getChildAt(row);
        return ((TextView) tableRow.findViewById(R.id.tv_report_sales_day)).getText() + " "
                + ((TextView) tableRow.findViewById(R.id.tv_report_sales_number_of_sales)).getText() + " "
                + ((TextView) tableRow.findViewById(R.id.tv_report_sales_total_amount)).getText();
    }

    @Test
    public void showsTheCurrentMonthThenThePickedOne() {
        ReportsActivity reports = openReports();
        Calendar now = Calendar.getInstance();
        // selectedMonth is 1-based, while Calendar.MONTH is 0-based, hence the +1.
        assertEquals(now.get(Calendar.MONTH) + 1, reports.selectedMonth);
        assertEquals(now.get(Calendar.YEAR), reports.selectedYear);
        String[] months = reports.getResources().getStringArray(R.array.months);
        // The months array is 0-based, so the raw Calendar.MONTH indexes it directly.
        assertEquals(months[now.get(Calendar.MONTH)], calendarTitle(reports));

        pickMonth(reports, 11);
        assertEquals("Novembro", calendarTitle(reports));
        assertEquals(View.VISIBLE, reports.findViewById(R.id.ll_report_summary).getVisibility());
        assertEquals("2", text(reports, R.id.tv_reports_summary_monthly_orders_delivered));
        assertEquals("4", text(reports, R.id.tv_reports_summary_total_orders_delivered));
        // Amounts use a comma as the decimal separator and the R$ prefix, unlike the details
        // screen's dotted amounts.
        assertEquals("R$ 99,30", text(reports, R.id.tv_reports_summary_monthly_invoicing));
        assertEquals("R$ 259,30", text(reports, R.id.tv_reports_summary_total_invoicing));
        assertEquals("R$ 179,80", text(reports, R.id.tv_reports_summary_amount_to_pay));

        ((TabLayout) reports.findViewById(R.id.reports_tabs)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) reports.findViewById(R.id.container)).getCurrentItem());
        TableLayout sales = reports.findViewById(R.id.tl_reports_sales);
        assertEquals(View.VISIBLE, sales.getVisibility());
        // Three children are the leading row plus one row per sale day, 20 and 28.
        assertEquals(3, sales.getChildCount());
        assertEquals("20 1 54,00", salesRow(sales, 1));
        assertEquals("28 1 45,30", salesRow(sales, 2));
    }

    @Test
    public void aMonthBelowTenIsAskedForAsYearAndTwoDigitMonth() {
        ReportsActivity reports = openReports();
        pickMonth(reports, 9);
        assertEquals("Setembro", calendarTitle(reports));
        // The server answers 202609 with the month's figures (none) and the totals.
        assertEquals("0", text(reports, R.id.tv_reports_summary_monthly_orders_delivered));
        assertEquals("4", text(reports, R.id.tv_reports_summary_total_orders_delivered));
        TableLayout sales = reports.findViewById(R.id.tl_reports_sales);
        assertEquals(View.VISIBLE, sales.getVisibility());
        // A month with no sales still shows the table, holding only its leading row.
        assertEquals(1, sales.getChildCount());
    }

    @Test
    public void refusedReportsShowTheEmptyTextAndLateRepliesChangeNothing() throws InterruptedException {
        String key = logIn("maria@sabordavila.com.br").get("api_key").getAsString();
        // The first pass uses a refused key, so both empty texts are shown. The second pass uses
        // the real key, so both are hidden.
        for (String apiKey : new String[] {"expired", key}) {
            session().edit().putString("api_key", apiKey).commit();
            ActivityController<ReportsActivity> controller = Robolectric.buildActivity(ReportsActivity.class).setup();
            ReportsActivity reports = controller.get();
            waitUntilLoaded(reports);
            int shown = apiKey.equals(key) ? View.GONE : View.VISIBLE;
            assertEquals(shown, reports.findViewById(R.id.tv_no_reports_summary).getVisibility());
            assertEquals(shown, reports.findViewById(R.id.tv_no_reports_sales).getVisibility());

            // The screen closes while another month loads.
            reports.setSelectedMonthYear(reports.selectedMonth % 12 + 1, reports.selectedYear);
            controller.pause().stop().destroy();
            // The sleep gives the request started just before destroy time to answer, and the
            // flush then runs its callback on the destroyed screen. The test passes if that throws
            // nothing.
            Thread.sleep(500);
            waitUntil(() -> true);
        }
    }
}
