// Stand-in: R8's short name for com.afollestad.assent.Permission (e = value, the Android permission name).
package o.a.a;

public class e {
    public final String e;

    public e(String value) { this.e = value; }
}
