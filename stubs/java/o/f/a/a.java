// Stand-in: R8's short name for com.redmadrobot.inputmask.MaskedTextChangedListener.
package o.f.a;

import android.widget.EditText;

import com.redmadrobot.inputmask.MaskedTextChangedListener;

public class a extends MaskedTextChangedListener {
    public a(String format, EditText field) { super(format, field); }
}
