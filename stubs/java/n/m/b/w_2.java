// Stand-in: R8's short name for androidx.fragment.app.FragmentPagerAdapter (c = getCount).
package n.m.b;

import androidx.fragment.app.FragmentPagerAdapter;

public abstract class w_2 extends FragmentPagerAdapter {
    public w_2(r_2 fragmentManager) { super(fragmentManager.e); }

    public abstract int c();

    @Override
    public int getCount() { return c(); }
}
