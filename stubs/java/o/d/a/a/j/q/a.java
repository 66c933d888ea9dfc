// Stand-in: R8's short name for com.google.android.datatransport.runtime.retries.RetryStrategy.
package o.d.a.a.j.q;

import com.google.android.datatransport.runtime.retries.RetryStrategy;

public interface a<TInput, TResult> extends RetryStrategy<TInput, TResult> {
}
