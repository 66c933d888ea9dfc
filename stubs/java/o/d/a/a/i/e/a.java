// Stand-in: R8's short name for the CCT transport backend's HttpRequest (package-private in
// transport-backend-cct): a = url, b = request body, c = API key.
package o.d.a.a.i.e;

import java.net.URL;

public final class a {
    public final URL a;
    public final Object b;
    public final String c;

    public a(URL url, Object requestBody, String apiKey) {
        this.a = url;
        this.b = requestBody;
        this.c = apiKey;
    }
}
