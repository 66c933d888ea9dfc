/*
 * Formats the delivery value field as a currency amount while the user types. Each change keeps
 * only the digits, reads them as cents and writes back "R$ " followed by the amount with two
 * decimals. The watcher detaches itself while rewriting the field and remembers the text it wrote,
 * so its own update does not start another pass.
 */
package app.admin.ui;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class NeighborhoodValueWatcher implements TextWatcher {
    public final AddDeliveryNeigborhoodActivity activity;

    // Last text written by this watcher, so its own change is not formatted again
    public String formattedValue = "";

    public NeighborhoodValueWatcher(AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity) {
        this.activity = addDeliveryNeigborhoodActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Text equal to what this watcher last wrote is skipped, which guards against re-entry.
        if (!Intrinsics.areEqual(String.valueOf(charSequence), this.formattedValue)) {
            TextInputEditText textInputEditText = (TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value);
            // Removed before setText and added back afterwards, since setText would otherwise call
            // this method again.
            textInputEditText.removeTextChangedListener(this);
            Intrinsics.checkNotNullParameter("[^0-9]", "pattern");
            Pattern compile = Pattern.compile("[^0-9]");
            Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
            Intrinsics.checkNotNullParameter(compile, "nativePattern");
            String valueOf = String.valueOf(charSequence);
            Intrinsics.checkNotNullParameter(valueOf, "input");
            Intrinsics.checkNotNullParameter("", "replacement");
            String replaceAll = compile.matcher(valueOf).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
            // With no digits left the field is cleared instead, and formattedValue keeps its
            // previous value.
            if (replaceAll.length() > 0) {
                // Digits count as cents: typing 1, 2, 3 and 4 gives "1234", which becomes 12.34
                // and is shown with two decimals, using the default locale's separators.
                double parseDouble = Double.parseDouble(replaceAll);
                StringBuilder l = o.b.a.a.a.l("R$ ");
                l.append(new DecimalFormat("#,##0.00").format(parseDouble / ((double) 100)));
                String sb = l.toString();
                // Stored before the text is written, and the cursor is then moved to the end so
                // the next typed digit is appended.
                this.formattedValue = sb;
                ((TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value)).setText(sb);
                ((TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value)).setSelection(sb.length());
            } else {
                ((TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value)).setText("");
            }
            // Re-attached last, so later keystrokes are formatted again.
            TextInputEditText textInputEditText2 = (TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value);
            textInputEditText2.addTextChangedListener(this);
        }
    }
}
