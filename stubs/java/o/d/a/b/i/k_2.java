// Stand-in: R8's short name for the listener Tasks.await registers: a = a latch opened by success,
// failure or cancellation. The constructor's argument is unused.
package o.d.a.b.i;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

public final class k_2 implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final CountDownLatch a = new CountDownLatch(1);

    public k_2(Object unused) { }

    @Override
    public void onSuccess(Object result) { a.countDown(); }

    @Override
    public void onFailure(Exception exception) { a.countDown(); }

    @Override
    public void onCanceled() { a.countDown(); }
}
