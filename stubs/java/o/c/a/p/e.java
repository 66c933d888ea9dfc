// Stand-in: R8's short name for com.bumptech.glide.request.FutureTarget; hands get() on to the real one.
package o.c.a.p;

import java.util.concurrent.ExecutionException;

import com.bumptech.glide.request.FutureTarget;

public final class e<R> {
    private final FutureTarget<R> target;

    public e(FutureTarget<R> target) { this.target = target; }

    public R get() throws ExecutionException, InterruptedException { return target.get(); }
}
