// Stand-in: R8's short name for org.greenrobot.eventbus.EventBus; each member hands on to the real one.
package v.a.a;

import org.greenrobot.eventbus.EventBus;

public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    public static c_2 b() { return DEFAULT; }

    public void f(Object event) { EventBus.getDefault().post(event); }

    public void j(Object subscriber) { EventBus.getDefault().register(subscriber); }

    public void l(Object subscriber) { EventBus.getDefault().unregister(subscriber); }
}
