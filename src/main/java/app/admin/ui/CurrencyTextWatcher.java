/*
 * Formats an input field as an amount in reais while the user types. Each change strips the text
 * down to its digits, reads them as cents and writes back "R$ " followed by a two-decimal grouped
 * number. The watcher removes itself while it rewrites the field, so its own setText does not call
 * it again. lastText holds the last value it wrote, so a change that is already in that form is
 * skipped.
 */
package app.admin.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class CurrencyTextWatcher implements TextWatcher {
   public final TextInputEditText editText;
   /**
    * Last formatted text this watcher wrote. It starts empty, so a change to empty text is
    * ignored.
    */
   public String lastText;

   public CurrencyTextWatcher(TextInputEditText editText) {
      this.editText = editText;
      this.lastText = "";
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      if (!Intrinsics.areEqual(String.valueOf(text), this.lastText)) {
         // Removed before setText and added back afterwards, so the rewrite does not trigger this
         // method recursively.
         this.editText.removeTextChangedListener(this);
         // Keep only the digits and read them as an amount in cents
         Pattern pattern = Pattern.compile("[^0-9]");
         String digits = pattern.matcher(String.valueOf(text)).replaceAll("");
         if (digits.length() > 0) {
            // For example, "R$ 1.234,5" plus a typed 6 gives "123456", which is 1234.56. Only
            // digits reach parseDouble.
            double value = Double.parseDouble(digits);
            // Dividing by 100 reads the digits as cents: "5" becomes 0.05 and "50" becomes 0.50.
            StringBuilder builder = (new StringBuilder("R$ ")).append((new DecimalFormat("#,##0.00")).format(value / (double) 100));
            String formatted = builder.toString();
            this.lastText = formatted;
            this.editText.setText(formatted);
            // The cursor moves to the end so that each new digit is appended on the right.
            this.editText.setSelection(formatted.length());
         } else {
            // With no digits left, the field is cleared and lastText keeps its previous value.
            this.editText.setText("");
         }

         this.editText.addTextChangedListener(this);
      }
   }
}
