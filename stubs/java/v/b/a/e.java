// Stand-in: R8's short name for org.jetbrains.anko.AsyncKt (a = doAsync$default, b = uiThread); hands on to it.
package v.b.a;

import java.util.concurrent.Future;

import org.jetbrains.anko.AsyncKt;

import r.q.b.l;

public final class e {
    public static <T> Future<kotlin.Unit> a(T receiver, l<? super Throwable, r.l> exceptionHandler,
                                            final l<? super b<T>, r.l> task, int mask) {
        return AsyncKt.doAsync(receiver, exceptionHandler == null ? null : thr -> {
            exceptionHandler.f(thr);
            return kotlin.Unit.INSTANCE;
        }, context -> {
            task.f(new b<>(context));
            return kotlin.Unit.INSTANCE;
        });
    }

    public static <T> boolean b(b<T> context, final kotlin.jvm.functions.Function1<? super T, ?> f) {
        return AsyncKt.uiThread(context.e, ref -> {
            f.invoke(ref);
            return kotlin.Unit.INSTANCE;
        });
    }
}
