// Stand-in: R8's short name for androidx.appcompat.app.AlertDialog. Its Builder (a) keeps the dialog's
// parameters in a_4 (AlertParams) and hands them on to a real builder when shown (h = show).
package n.b.c;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class k_2 {
    public static final class AlertParams {
        public CharSequence d;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public boolean m = true;
        public View r;
    }

    public static class a {
        public final AlertParams a_4 = new AlertParams();
        private final AlertDialog.Builder builder;

        public a(AlertDialog.Builder builder) { this.builder = builder; }

        public AlertDialog h() {
            builder.setTitle(a_4.d).setMessage(a_4.f).setCancelable(a_4.m).setView(a_4.r);
            if (a_4.g != null) builder.setPositiveButton(a_4.g, a_4.h);
            if (a_4.i != null) builder.setNegativeButton(a_4.i, a_4.j);
            if (a_4.k != null) builder.setNeutralButton(a_4.k, a_4.l);
            return builder.show();
        }
    }
}
