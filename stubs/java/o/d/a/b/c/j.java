// Stand-in: R8's short name for com.google.android.gms.common.GoogleSignatureVerifier (a(context) =
// getInstance, field a = its application context, d = the static Google-signature check).
package o.d.a.b.c;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.GoogleSignatureVerifier;

public final class j {
    private static j instance;

    public final Context a;

    private j(Context context) { a = context; }

    public static synchronized j a(Context context) {
        if (instance == null) {
            GoogleSignatureVerifier.getInstance(context);
            instance = new j(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean d(PackageInfo packageInfo, boolean allowTestKeys) {
        return GoogleSignatureVerifier.zza(packageInfo, allowTestKeys);
    }
}
