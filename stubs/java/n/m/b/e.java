// Stand-in: R8's short name for androidx.fragment.app.FragmentActivity, as a Context that hands on to the
// activity (q = getSupportFragmentManager).
package n.m.b;

import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

public class e extends ContextWrapper {
    public final FragmentActivity e;

    public e(FragmentActivity activity) {
        super(activity);
        e = activity;
    }

    public r_2 q() { return new r_2(e.getSupportFragmentManager()); }
}
