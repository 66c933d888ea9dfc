// Stand-in: R8's short name for com.google.android.gms.common.GooglePlayServicesUtilLight
// (a = honorsDebugCertificates).
package o.d.a.b.c;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class i {
    public static boolean a(Context context) { return GooglePlayServicesUtilLight.honorsDebugCertificates(context); }
}
