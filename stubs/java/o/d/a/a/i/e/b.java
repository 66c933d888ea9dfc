// Stand-in: R8's short name for the CCT transport backend's HttpResponse (package-private in
// transport-backend-cct): b = the redirect URL, null when there is none.
package o.d.a.a.i.e;

import java.net.URL;

public final class b {
    public final URL b;

    public b(URL redirectUrl) { this.b = redirectUrl; }
}
