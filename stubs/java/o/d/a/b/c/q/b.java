// Stand-in: R8's short name for com.google.android.gms.common.wrappers.PackageManagerWrapper (a_4 = its context).
package o.d.a.b.c.q;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public class b extends PackageManagerWrapper {
    public final Context a_4;

    public b(Context context) {
        super(context);
        a_4 = context;
    }
}
