// Stand-in: R8's short name for com.google.android.datatransport.runtime.retries.Function (a = apply).
package o.d.a.a.i;

import com.google.android.datatransport.runtime.retries.Function;

/**
 * Adds a; apply just forwards to it.
 */
public interface c_2<TInput, TResult, TException extends Throwable> extends Function<TInput, TResult, TException> {
    TResult a(TInput input) throws TException;

    @Override
    default TResult apply(TInput input) throws TException { return a(input); }
}
