// Stand-in: R8's outline helper class under its short name. The members that app.util.Outlines
// also holds hand on to it; the rest are string building steps.
package o.b.a.a;

import android.content.SharedPreferences;

import java.util.List;

import br.com.solbelio.lojista.models.User;

import retrofit2.Converter;
import app.util.Outlines;
import w.b0;

public final class a {
    public static String w(SharedPreferences preferences, String key, String defaultValue, SharedPreferences next) {
        return Outlines.readString(preferences, key, defaultValue, next);
    }

    public static int b(SharedPreferences preferences, String key, int defaultValue, SharedPreferences next) {
        return preferences.getInt(key, defaultValue);
    }

    public static b0.b p(User user, String companyName, String baseUrl) {
        return Outlines.newRetrofitBuilder(user, companyName, baseUrl);
    }

    public static Object u(List<Converter.Factory> converterFactories, Converter.Factory factory, b0.b builder,
                           String expression, Class<?> service) {
        return Outlines.addFactoryAndCreate(converterFactories, factory, builder, expression, service);
    }

    public static StringBuilder l(String start) { return new StringBuilder(start); }

    public static String f(String first, String second) { return first + second; }

    public static int m(String text, int extra) { return String.valueOf(text).length() + extra; }

    public static String v(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }
}
