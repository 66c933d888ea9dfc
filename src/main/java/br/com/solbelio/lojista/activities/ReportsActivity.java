/*
 * Hosts two report pages, a summary and sales, in a ViewPager linked to tabs, both for a month and
 * year the user picks. onStart resets the selection to the current month and year. Every change
 * through setSelectedMonthYear refreshes the menu title and posts a SetReportsMonthYearEvent on
 * EventBus. The calendar menu item opens a dialog with month and year spinners, whose OK listener
 * gets this activity, the spinners and the year list. While started, the activity also shows
 * dialogs for order events.
 */
package br.com.solbelio.lojista.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;
import br.com.solbelio.lojista.models.SetReportsMonthYearEvent;

import app.phone.OrderNotifier;
import app.admin.ui.YearMonthDialogListener;
import app.ui.fragments.ReportsSummaryFragment;
import app.ui.fragments.SalesReportFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ReportsActivity extends AppCompatActivity {
	public ReportsPagerAdapter pagerAdapter;

	/**
	 * Set in onStart from the device clock; it is the newest year offered in the calendar dialog.
	 */
	public int currentYear;

	/**
	 * selectedMonth is 1-based (1 to 12); it is decremented to index both the months array and the
	 * month spinner.
	 */
	public int selectedMonth;
	public int selectedYear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);

		// Repeated lookups of container and reports_tabs below are served from the view cache
		// after the first call.
		setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		Intrinsics.checkNotNull(actionBar);
		actionBar.setDisplayHomeAsUpEnabled(true);

		FragmentManager fragmentManager = getSupportFragmentManager();
		Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
		pagerAdapter = new ReportsPagerAdapter(fragmentManager);

		ViewPager viewPager = (ViewPager) findCachedViewById(R.id.container);
		Intrinsics.checkNotNullExpressionValue(viewPager, "container");
		viewPager.setAdapter(pagerAdapter);

		// The pager and tabs are linked both ways: swiping a page moves the tab indicator, and
		// tapping a tab changes the page.
		ViewPager viewPager2 = (ViewPager) findCachedViewById(R.id.container);
		TabLayout tabLayout = (TabLayout) findCachedViewById(R.id.reports_tabs);
		TabLayout.TabLayoutOnPageChangeListener onPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
		viewPager2.addOnPageChangeListener(onPageChangeListener);

		TabLayout tabLayout2 = (TabLayout) findCachedViewById(R.id.reports_tabs);
		ViewPager viewPager3 = (ViewPager) findCachedViewById(R.id.container);
		TabLayout.ViewPagerOnTabSelectedListener onTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager3);
		tabLayout2.addOnTabSelectedListener(onTabSelectedListener);
	}

	/**
	 * Fields are stored before the event is posted, and invalidateOptionsMenu makes
	 * onPrepareOptionsMenu run again so the calendar item shows the new month name.
	 */
	public final void setSelectedMonthYear(int month, int year) {
		this.selectedMonth = month;
		this.selectedYear = year;
		invalidateOptionsMenu();
		EventBus.getDefault().post(new SetReportsMonthYearEvent(this.selectedMonth, this.selectedYear));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Intrinsics.checkNotNullParameter(menu, "menu");
		getMenuInflater().inflate(R.menu.menu_reports, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		switch (item.getItemId()) {
			case R.id.action_reports_calendar:
				// Builds the years from 2000 up to currentYear inclusive, then reverses them so
				// the newest comes first; with currentYear N there are N - 2000 + 1 entries, and
				// the list stays empty if N is below 2000.
				ArrayList<Integer> anos = new ArrayList();
				int lastYear = this.currentYear;
				int year = 2000;
				if (2000 <= lastYear) {
					while (true) {
						anos.add(Integer.valueOf(year));
						if (year == lastYear) {
							break;
						}
						year++;
					}
				}
				Intrinsics.checkNotNullParameter(anos, "$this$reverse");
				Collections.reverse(anos);
				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, anos);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				View layout = getLayoutInflater().inflate(R.layout.reports_month_and_year, null);
				Intrinsics.checkNotNullExpressionValue(layout, "layout");
				Spinner spinner = (Spinner) layout.findViewById(R.id.spinner_month);
				Spinner yearSpinner = (Spinner) layout.findViewById(R.id.spinner_year);
				// Converts the 1-based month to the spinner's 0-based position, so the spinner's
				// first entry stands for month 1.
				spinner.setSelection(this.selectedMonth - 1);
				Intrinsics.checkNotNullExpressionValue(yearSpinner, "year");
				yearSpinner.setAdapter(arrayAdapter);
				// Because the list is newest-first, currentYear - selectedYear is the index of
				// selectedYear; a year two below currentYear gives index 2.
				yearSpinner.setSelection(this.currentYear - this.selectedYear);
				MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
				dialogBuilder.setTitle("Selecione o mês e ano:");
				dialogBuilder.setView(layout);
				dialogBuilder.setPositiveButton("OK", new YearMonthDialogListener(this, spinner, anos, yearSpinner));
				dialogBuilder.show();
				break;
			// super is still called after either item is handled.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Titles the calendar item with the months entry at selectedMonth - 1; with selectedMonth
		// 3 it shows the third entry.
		if (menu != null) {
			String[] stringArray = getResources().getStringArray(R.array.months);
			Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray(R.array.months)");
			MenuItem calendarItem = menu.findItem(R.id.action_reports_calendar);
			Intrinsics.checkNotNullExpressionValue(calendarItem, "menu.findItem(R.id.action_reports_calendar)");
			calendarItem.setTitle(stringArray[this.selectedMonth - 1]);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits the @Subscribe methods to the time
		// the activity is started.
		EventBus.getDefault().register(this);
		// The selection is reset on every start, so a month picked earlier is replaced when the
		// activity comes back. The "M" pattern gives the month without a leading zero, for example
		// "3", which parses directly to the 1-based value.
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M");
		String yearText = new SimpleDateFormat("yyyy").format(date);
		Intrinsics.checkNotNullExpressionValue(yearText, "yearFormatter.format(currentDate)");
		this.currentYear = Integer.parseInt(yearText);
		String monthText = simpleDateFormat.format(date);
		Intrinsics.checkNotNullExpressionValue(monthText, "monthFormatter.format(currentDate)");
		setSelectedMonthYear(Integer.parseInt(monthText), this.currentYear);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void showDialogNewOrder(NewOrderNotificationEvent newOrderNotificationEvent) {
		Intrinsics.checkNotNullParameter(newOrderNotificationEvent, "newOrderNotificationEvent");
		new OrderNotifier(this).showNewOrderDialog(newOrderNotificationEvent.getOrderId(), newOrderNotificationEvent.getCompanyId(), null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void showDialogOrderCanceled(OrderCanceledNotificationEvent orderCanceledNotificationEvent) {
		Intrinsics.checkNotNullParameter(orderCanceledNotificationEvent, "orderCanceledNotificationEvent");
		new OrderNotifier(this).showOrderCancelledDialog(orderCanceledNotificationEvent.getOrderId(), orderCanceledNotificationEvent.getCompanyId(), orderCanceledNotificationEvent.getReasonForCancellation(), null);
	}

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Map from view id to view, created on first use by findCachedViewById.
	 */
	public HashMap viewCache;


	/**
	 * Always two pages: position 0 gets the summary and any other position gets the sales
	 * fragment.
	 */
	public final class ReportsPagerAdapter extends FragmentPagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		public ReportsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			Intrinsics.checkNotNullParameter(fragmentManager, "fm");
		}

		/** Page 0 is the summary and page 1 the sales, both for the month and year chosen. */
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
			// so a page that is already created keeps the month and year it was first given.
			Bundle args = new Bundle();
			args.putInt("month", selectedMonth);
			args.putInt("year", selectedYear);
			Fragment fragment = position == 0 ? new ReportsSummaryFragment() : new SalesReportFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}

	// Looks up a view by id once and caches it
	public View findCachedViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(Integer.valueOf(id));
		// A null result is stored as well, but the cache read returns null for it, so that id is
		// looked up again on the next call.
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(Integer.valueOf(id), view);
		}
		return view;
	}
}
