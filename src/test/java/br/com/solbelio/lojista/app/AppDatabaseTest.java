/*
 * Checks two behaviours of the app's Room database: the neighborhoods table is filled from a
 * bundled JSON resource on first open, and storing an account whose id already exists replaces its
 * row instead of adding a second. Every query runs through Databases.onDatabaseThread, which
 * executes it on a separate thread and blocks until it returns.
 */
package br.com.solbelio.lojista.app;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.models.User;

public class AppDatabaseTest extends StoreTestCase {

    /**
     * Reads every neighborhood ordered by id, joining state, city and neighborhood with slashes; a
     * row CE, Fortaleza, Aldeota becomes "CE/Fortaleza/Aldeota".
     */
    private static List<String> neighborhoods() {
        return Databases.onDatabaseThread(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = AppDatabase.Companion.getInstance(context())
                    .query("SELECT state, city, neighborhood FROM neighborhoods ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0) + "/" + cursor.getString(1) + "/" + cursor.getString(2));
                }
            }
            return rows;
        });
    }

    @Test
    public void firstOpenInsertsTheBundledNeighborhoods() {
        JsonArray bundled = JsonParser.parseReader(new InputStreamReader(
                context().getResources().openRawResource(R.raw.neighborhoods), StandardCharsets.UTF_8)).getAsJsonArray();
        // The rows may arrive after the database opens, so this polls until the table holds as
        // many rows as the bundled array before checking the row with the lowest id.
        waitUntil(() -> neighborhoods().size() == bundled.size());
        assertEquals("CE/Fortaleza/Aldeota", neighborhoods().get(0));
    }

    @Test
    public void anAccountStoredTwiceKeepsOneRowWithTheLatestValues() {
        User first = new User(1, "maria@sabordavila.com.br", "Maria", "old-key", 1, "");
        first.setCompanyName("Pizzaria");
        User again = new User(1, "maria@sabordavila.com.br", "Maria", "new-key", 1, "");
        again.setCompanyName("Pizzaria Sabor da Vila");
        User other = new User(2, "joao@cantinhodoacai.com.br", "João", "ca", 2, "");
        // Inserting id 2 first and then id 1 twice checks that the second insert of id 1 wins and
        // that getAll lists by id rather than insertion order: two rows, id 1 first with the new
        // key and company name.
        List<User> users = Databases.onDatabaseThread(() -> {
            AppDatabase database = AppDatabase.Companion.getInstance(context());
            database.getUserDao().insertUsers(other);
            database.getUserDao().insertUsers(first);
            database.getUserDao().insertUsers(again);
            return database.getUserDao().getAll();
        });
        assertEquals(2, users.size());
        assertEquals(1, users.get(0).getId());
        assertEquals("new-key", users.get(0).getApiKey());
        assertEquals("Pizzaria Sabor da Vila", users.get(0).getCompanyName());
        assertEquals(2, users.get(1).getId());
    }
}
