// Stand-in: an R8-merged short name holding Anko's indeterminateProgressDialog (x) and Kotlin's
// CharsKt.isWhitespace (B), CloseableKt.closeFinally (g) and CollectionsKt.listOf (C); each hands on.
package o.d.a.c.u;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.Closeable;
import java.util.List;

import org.jetbrains.anko.AndroidDialogsKt;

import r.q.b.l;

public final class d {
    public static ProgressDialog x(Context context, CharSequence message, CharSequence title,
                                   l<? super ProgressDialog, r.l> init, int mask) {
        return AndroidDialogsKt.indeterminateProgressDialog(context, message, title, init == null ? null : dialog -> {
            init.f(dialog);
            return kotlin.Unit.INSTANCE;
        });
    }

    public static boolean B(char c) { return kotlin.text.CharsKt.isWhitespace(c); }

    public static void g(Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }

    public static <T> List<T> C(T element) { return kotlin.collections.CollectionsKt.listOf(element); }
}
