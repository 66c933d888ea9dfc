// Stand-in: R8's short name for androidx.fragment.app.FragmentManager (B + J = executePendingTransactions).
package n.m.b;

import androidx.fragment.app.FragmentManager;

public final class r_2 {
    public final FragmentManager e;

    public r_2(FragmentManager fragmentManager) { e = fragmentManager; }

    public boolean B(boolean allowStateLoss) { return e.executePendingTransactions(); }

    public void J() { }
}
