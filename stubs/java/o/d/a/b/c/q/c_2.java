// Stand-in: R8's short name for com.google.android.gms.common.wrappers.Wrappers (a = packageManager): one
// wrapper, kept for the application context.
package o.d.a.b.c.q;

import android.content.Context;

public final class c_2 {
    private static b packageManager;

    public static synchronized b a(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (packageManager == null || packageManager.a_4 != appContext) {
            packageManager = new b(appContext);
        }
        return packageManager;
    }
}
