/*
 * Handles the confirm button of a month and year picker dialog. It turns the month spinner's
 * position into a 1-based month, looks up the year in the list at the year spinner's position,
 * passes both to the reports screen and closes the dialog.
 */
package app.admin.ui;

import android.content.DialogInterface;
import android.widget.Spinner;

import br.com.solbelio.lojista.activities.ReportsActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class YearMonthDialogListener implements DialogInterface.OnClickListener {
    public final ReportsActivity activity;
    public final Spinner monthSpinner;
    public final ArrayList years;
    public final Spinner yearSpinner;

    public YearMonthDialogListener(ReportsActivity reportsActivity, Spinner monthSpinner, ArrayList years, Spinner yearSpinner) {
        this.activity = reportsActivity;
        this.monthSpinner = monthSpinner;
        this.years = years;
        this.yearSpinner = yearSpinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Spinner spinner = this.monthSpinner;
        Intrinsics.checkNotNullExpressionValue(spinner, "month");
        // Position 0 becomes month 1; for example, position 4 gives 5.
        int month = spinner.getSelectedItemPosition() + 1;
        ArrayList arrayList = this.years;
        Spinner spinner2 = this.yearSpinner;
        Intrinsics.checkNotNullExpressionValue(spinner2, "year");
        // The position is used as the index into years, so the list and the year spinner must hold
        // the same years in the same order.
        Object obj = arrayList.get(spinner2.getSelectedItemPosition());
        Intrinsics.checkNotNullExpressionValue(obj, "years[year.selectedItemPosition]");
        ReportsActivity reportsActivity = this.activity;
        reportsActivity.setSelectedMonthYear(month, ((Number) obj).intValue());
        Intrinsics.checkNotNull(dialogInterface);
        dialogInterface.dismiss();
    }
}
