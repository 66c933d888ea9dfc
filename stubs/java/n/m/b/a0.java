// Stand-in: R8's short name for androidx.fragment.app.FragmentTransaction (i = replace, f = detach, h = remove, d = commit).
package n.m.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class a0 {
    public final FragmentTransaction e;

    public a0(FragmentTransaction transaction) { e = transaction; }

    public a0 i(int containerViewId, Fragment fragment) {
        e.replace(containerViewId, fragment);
        return this;
    }

    public a0 f(Fragment fragment) {
        e.detach(fragment);
        return this;
    }

    public a0 h(Fragment fragment) {
        e.remove(fragment);
        return this;
    }

    public int d() { return e.commit(); }
}
