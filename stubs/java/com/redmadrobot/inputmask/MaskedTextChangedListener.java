// Stand-in for com.redmadrobot.inputmask.MaskedTextChangedListener (input-mask, not served by the
// registry): keeps an EditText in the shape of a mask such as "([00]) [00000]-[0000]". Each character
// inside brackets is a required digit; characters outside them are written in as the digits arrive;
// anything else typed, and anything past the mask, is dropped. Used as the field's text watcher and
// focus listener (focus applies the mask to text set before the listener was added).
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    private final String format;
    private final EditText field;
    private boolean applying;

    public MaskedTextChangedListener(String format, EditText field) {
        this.format = format;
        this.field = field;
    }

    /** The text put in the mask's shape. */
    String apply(CharSequence text) {
        StringBuilder result = new StringBuilder();
        int next = 0;
        boolean inDigits = false;
        for (int i = 0; i < format.length() && next < text.length(); i++) {
            char slot = format.charAt(i);
            if (slot == '[' || slot == ']') {
                inDigits = slot == '[';
            } else if (inDigits) {
                while (next < text.length() && !Character.isDigit(text.charAt(next))) {
                    next++;
                }
                if (next < text.length()) {
                    result.append(text.charAt(next++));
                }
            } else {
                if (text.charAt(next) == slot) {
                    next++;
                }
                result.append(slot);
            }
        }
        return result.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (applying) {
            return;
        }
        String masked = apply(s);
        if (!masked.contentEquals(s)) {
            applying = true;
            s.replace(0, s.length(), masked);
            applying = false;
            field.setSelection(s.length());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            afterTextChanged(field.getText());
        }
    }
}
