// Stand-in: R8's short name for kotlin.text.StringsKt; k and b are the $default bridges of replace and contains.
package r.v;

import kotlin.text.StringsKt;

public final class f {
    public static String k(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    public static boolean b(CharSequence text, CharSequence other, boolean ignoreCase, int mask) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
