package app.util;

import android.content.SharedPreferences;

import java.util.List;

import br.com.solbelio.lojista.models.User;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Converter;
import retrofit2.Retrofit;
import w.b0;

/**
 * Steps that many API callers share: reading a session value, starting a Retrofit builder for the
 * signed-in user's company, and creating the service once the converter is added.
 */
public final class Outlines {

    /** The last argument is the same preferences object; only the first is read. */
    public static String readString(SharedPreferences preferences, String key, String defaultValue,
                                    SharedPreferences next) {
        return preferences.getString(key, defaultValue);
    }

    public static b0.b newRetrofitBuilder(User user, String companyName, String baseUrl) {
        user.setCompanyName(companyName);
        b0.b builder = new b0.b();
        builder.a(baseUrl);
        return builder;
    }

    public static <T> T addFactoryAndCreate(List<Converter.Factory> converterFactories, Converter.Factory factory,
                                            b0.b builder, String expression, Class<T> service) {
        converterFactories.add(factory);
        Retrofit retrofit = builder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, expression);
        return retrofit.create(service);
    }
}
