// Stand-in: R8's short names for retrofit2.Retrofit and its Builder (a = baseUrl, c = converterFactories);
// build() hands the collected settings on to the real Retrofit.Builder.
package w;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class b0 {
    public static final class b {
        public final List<Converter.Factory> c = new ArrayList<>();
        private final Retrofit.Builder builder = new Retrofit.Builder();

        public b a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public Retrofit build() {
            for (Converter.Factory factory : c) builder.addConverterFactory(factory);
            return builder.build();
        }
    }
}
