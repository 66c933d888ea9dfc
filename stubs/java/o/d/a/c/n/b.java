// Stand-in: R8's short name for com.google.android.material.dialog.MaterialAlertDialogBuilder.
package o.d.a.c.n;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import n.b.c.k_2;

public final class b extends k_2.a {
    public b(Context context) { super(new MaterialAlertDialogBuilder(context)); }
}
