// Stand-in: R8's short name for kotlin.NoWhenBranchMatchedException.
package r;

public final class d extends kotlin.NoWhenBranchMatchedException {
}
