// Stand-in: R8's short name for com.mazenrashed.printooth.Printooth (not served by the registry):
// a = the context given to init, b = the shared Printing once made.
package o.e.a;

import android.content.Context;

import o.e.a.d.k_2;

public final class a {
    public static Context a;
    public static k_2 b;

    public static void init(Context context) { a = context; }
}
