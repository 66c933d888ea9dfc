// Stand-in: R8's short name for androidx.appcompat.app.ActionBar (m = setDisplayHomeAsUpEnabled).
package n.b.c;

import androidx.appcompat.app.ActionBar;

public final class a {
    public final ActionBar e;

    public a(ActionBar actionBar) { e = actionBar; }

    public void m(boolean showHomeAsUp) { e.setDisplayHomeAsUpEnabled(showHomeAsUp); }
}
