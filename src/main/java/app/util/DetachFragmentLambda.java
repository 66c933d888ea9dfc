/*
 * Calls f and then h on the receiver, both times passing the target cast to o.a.a.h.e, and returns
 * Unit. Kinds 0 and 1 run the same two calls, and any other kind throws a NullPointerException.
 */
package app.util;

import android.content.Context;

import n.m.b.a0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DetachFragmentLambda extends Lambda<Unit> implements Function2<a0, Context, Unit> {
  public final int kind;
  public final Object target;

  public DetachFragmentLambda(int kind, Object target) {
    super(2);
    this.kind = kind;
    this.target = target;
  }

  @Override public final Unit invoke(a0 receiver, Context context) {
    Unit result = Unit.INSTANCE;
    switch (kind) {
        case 0:
            receiver.f((o.a.a.h.e) target);
            receiver.h((o.a.a.h.e) target);
            break;
        case 1:
        receiver.f((o.a.a.h.e) target);
        receiver.h((o.a.a.h.e) target);
        break;
        
      default:
        throw null;
    }
    return result;
  }
}
