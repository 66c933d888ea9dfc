// Stand-in: R8's short name for com.google.android.material.bottomsheet.BottomSheetDialog.
package o.d.a.c.h;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class d extends BottomSheetDialog {
    public d(Context context, int theme) { super(context, theme); }
}
