// Stand-in: R8's short name for the Runnable that Tasks.call(Executor, Callable) runs: the callable's result
// or exception completes the task.
package o.d.a.b.i;

import java.util.concurrent.Callable;

public final class d0<TResult> implements Runnable {
    private final c0<TResult> task;
    private final Callable<TResult> callable;

    public d0(c0<TResult> task, Callable<TResult> callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            task.o(callable.call());
        } catch (Exception exception) {
            task.setException(exception);
        } catch (Throwable thrown) {
            task.setException(new RuntimeException(thrown));
        }
    }
}
