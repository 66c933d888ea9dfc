// Stand-in: R8's short name for com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException.
package o.d.a.b.c.m.m;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class b extends SafeParcelReader.ParseException {
    public b(String message, Parcel parcel) { super(message, parcel); }
}
