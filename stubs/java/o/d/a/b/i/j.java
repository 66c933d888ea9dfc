// Stand-in: R8's short name for com.google.android.gms.tasks.TaskExecutors (a = the direct executor, which
// runs each command on the calling thread).
package o.d.a.b.i;

import java.util.concurrent.Executor;

public final class j {
    public static final Executor a = Runnable::run;
}
