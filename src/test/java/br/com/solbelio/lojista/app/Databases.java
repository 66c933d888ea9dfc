package br.com.solbelio.lojista.app;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import br.com.solbelio.lojista.models.User;

/** Runs work on the app's Room database off the main thread, as Room requires. */
public final class Databases {
    private Databases() {
    }

    public static <T> T onDatabaseThread(Callable<T> work) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /** The accounts stored on the device (the users table). */
    public static List<User> users(Context context) {
        return onDatabaseThread(() -> AppDatabase.Companion.getInstance(context).getUserDao().getAll());
    }
}
