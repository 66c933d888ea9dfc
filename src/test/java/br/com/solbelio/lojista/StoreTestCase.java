package br.com.solbelio.lojista;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.StoreServer;

/**
 * Runs the app in Robolectric against the stand-in store server, started once for the whole run
 * and reset to the seed before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestCase {
    public static final String SEED;
    public static final StoreServer SERVER;

    static {
        try {
            SEED = new String(Files.readAllBytes(Paths.get(System.getProperty("seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Retrofit hands its callbacks to the main thread when it runs on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        SERVER = StoreServer.start(SEED);
        System.setProperty("api.base.url", SERVER.baseUrl());
        System.setProperty("asaas.base.url", SERVER.asaasBaseUrl());
    }

    @Before
    public void resetServer() {
        SERVER.load(SEED);
        // The app keeps its Room database in a static; Robolectric gives each test new files.
        br.com.solbelio.lojista.app.AppDatabase.INSTANCE = null;
        // EventBus is a static too: screens an earlier test left started would still take this test's events.
        try {
            java.lang.reflect.Field defaultInstance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The session file that LoginActivity writes and every screen reads. */
    protected static SharedPreferences session() {
        return context().getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
    }

    /** Stores the seed user with this e-mail as the signed-in session, as LoginActivity does. */
    protected static JsonObject logIn(String email) {
        for (com.google.gson.JsonElement element : SERVER.state().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equals(email)) {
                session().edit()
                        .putBoolean("is_logged_in", true)
                        .putInt("user_id", user.get("id").getAsInt())
                        .putString("email", email)
                        .putString("display_name", user.get("display_name").getAsString())
                        .putString("api_key", user.get("api_key").getAsString())
                        .putInt("company_id", user.get("company_id").getAsInt())
                        .putString("company_name", user.get("company_name").getAsString())
                        .putString("logo_url", user.get("logo_url").getAsString())
                        .commit();
                return user;
            }
        }
        throw new IllegalArgumentException(email);
    }

    /** Runs the main looper until the condition holds; the server and background tasks answer on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }
}
