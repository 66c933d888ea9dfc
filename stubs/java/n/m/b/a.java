// Stand-in: R8's short name for androidx.fragment.app.BackStackRecord, the transaction a FragmentManager begins.
package n.m.b;

public final class a extends a0 {
    public a(r_2 fragmentManager) { super(fragmentManager.e.beginTransaction()); }
}
