// Stand-in: R8's short name for the Task implementation of play-services-tasks (o = setResult), handing on
// to a TaskCompletionSource.
package o.d.a.b.i;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class c0<TResult> extends h<TResult> {
    private final TaskCompletionSource<TResult> source;

    public c0() { this(new TaskCompletionSource<>()); }

    private c0(TaskCompletionSource<TResult> source) {
        super(source.getTask());
        this.source = source;
    }

    public void o(TResult result) { source.setResult(result); }

    public void setException(Exception exception) { source.setException(exception); }
}
