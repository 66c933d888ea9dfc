// Stand-in: R8's short name for com.google.android.gms.tasks.Task, handing on to a real Task (k = isComplete,
// l = isSuccessful, j = isCanceled, h = getResult, g = getException, a / c / d = add an on-canceled /
// on-failure / on-success listener run on the executor).
package o.d.a.b.i;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class h<TResult> {
    public final Task<TResult> e;

    public h(Task<TResult> task) { e = task; }

    public boolean k() { return e.isComplete(); }

    public boolean l() { return e.isSuccessful(); }

    public boolean j() { return e.isCanceled(); }

    public TResult h() { return e.getResult(); }

    public Exception g() { return e.getException(); }

    public h<TResult> a(Executor executor, OnCanceledListener listener) {
        e.addOnCanceledListener(executor, listener);
        return this;
    }

    public h<TResult> c(Executor executor, OnFailureListener listener) {
        e.addOnFailureListener(executor, listener);
        return this;
    }

    public h<TResult> d(Executor executor, OnSuccessListener<? super TResult> listener) {
        e.addOnSuccessListener(executor, listener);
        return this;
    }
}
