/*
 * Rewrites a text field's content as an "R$ " amount after every edit. R, $, commas, periods and
 * spaces are stripped, the digits are taken as cents, and the formatted value replaces the text
 * with the cursor placed after it.
 */
package app.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public final class CurrencyTextWatcher implements TextWatcher {
    public String lastText;
    public final TextInputEditText editText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A change that matches lastText came from this watcher's own setText and needs no work.
        if (!String.valueOf(s).equals(this.lastText)) {
            // Removing the listener first keeps setText from re-entering this callback.
            this.editText.removeTextChangedListener(this);
            String cleanString = Pattern.compile("[R$,. ]").matcher(String.valueOf(s)).replaceAll("");
            if (cleanString.length() > 0) {
                double parsed = Double.parseDouble(cleanString);
                this.lastText = "R$ " + new DecimalFormat("#,##0.00").format(parsed / 100.0);
                this.editText.setText(this.lastText);
                this.editText.setSelection(this.lastText.length());
            } else {
                // When the cleaned text is empty the field is cleared, and lastText keeps its
                // previous value.
                this.editText.setText("");
            }

            this.editText.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public CurrencyTextWatcher(TextInputEditText editText) {
        this.editText = editText;
        this.lastText = "";
    }
}
