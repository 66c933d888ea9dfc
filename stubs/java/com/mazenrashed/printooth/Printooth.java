// Stand-in for com.mazenrashed.printooth.Printooth (Printooth, not served by the registry): the context
// given to init, and the shared Printing once made.
package com.mazenrashed.printooth;

import android.content.Context;

import com.mazenrashed.printooth.utilities.Printing;

public final class Printooth {
    public static Context context;
    public static Printing printing;

    public static void init(Context context) { Printooth.context = context; }
}
