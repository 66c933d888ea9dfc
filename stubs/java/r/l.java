// Stand-in: R8's short name for kotlin.Unit (a = Unit.INSTANCE).
package r;

public final class l {
    public static final l a = new l();

    private l() { }
}
