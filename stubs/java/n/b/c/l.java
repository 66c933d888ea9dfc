// Stand-in: R8's short name for androidx.appcompat.app.AppCompatActivity (v = getSupportActionBar,
// q = getSupportFragmentManager, z = setSupportActionBar, i_2 = the back-press dispatcher).
package n.b.c;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import n.m.b.r_2;

public class l extends AppCompatActivity {
    public final BackDispatcher i_2 = new BackDispatcher();

    public a v() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    public r_2 q() { return new r_2(getSupportFragmentManager()); }

    public void z(Toolbar toolbar) { setSupportActionBar(toolbar); }

    public final class BackDispatcher {
        public void a() { getOnBackPressedDispatcher().onBackPressed(); }
    }
}
