/*
 * Robolectric tests of RestaurantActivity and its RestaurantSettingsFragment under the pt-BR
 * locale, which edits the store's settings kept on a fake server. Opening the screen fetches
 * settings into the default shared preferences, and open() waits until pref_delivery_time appears
 * there as the sign that the fetch finished. Each change is sent to the server and then checked
 * three ways: settings(id) for the server's copy, preferences() for the local copy, and the
 * preference summary or the toast for what the user sees. Separate tests cover refused keys, no
 * network and a reply that arrives after the screen has closed.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import app.phone.SettingsCallback;
import app.ui.fragments.RestaurantSettingsFragment;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;

/** J9: the store's settings screen, on a phone set to Brazilian Portuguese as the app's users have. */
@Config(qualifiers = "pt-rBR")
public class RestaurantActivityTest extends StoreTestCase {

    /**
     * Reads the settings object of a company from the fake server state, keyed by the company id
     * as a string.
     */
    static JsonObject settings(int companyId) {
        return SERVER.state().getAsJsonObject("companies").getAsJsonObject(String.valueOf(companyId)).getAsJsonObject("settings");
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Types the characters one by one, as the keyboard does. */
    static void type(TextView field, String keys) {
        // Appending one character at a time fires the field's text watcher after each key, so the
        // reformatting seen below happens key by key as on a real keyboard.
        for (char key : keys.toCharArray()) {
            field.getEditableText().append(key);
        }
    }

    static RestaurantSettingsFragment fragment(RestaurantActivity activity) {
        return (RestaurantSettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Opens the screen signed in as the seed user and waits for the server's settings. */
    static RestaurantSettingsFragment open(String email) {
        logIn(email);
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        // pref_delivery_time is only written once the server's settings arrive, which makes it the
        // marker that loading finished.
        waitUntil(() -> preferences().contains("pref_delivery_time"));
        return fragment(activity);
    }

    static CharSequence summary(RestaurantSettingsFragment fragment, String key) {
        return fragment.findPreference(key).getSummary();
    }

    static AlertDialog clickForDialog(RestaurantSettingsFragment fragment, String key) {
        fragment.findPreference(key).performClick();
        // The flush lets a dialog shown after the click appear before the latest dialog is taken.
        waitUntil(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerOpensTheStoreSettingsFromTheServer() {
        logIn("joao@cantinhodoacai.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer entry starts RestaurantActivity, which is then built from the captured
        // intent.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_restaurant));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RestaurantActivity.class.getName(), next.getComponent().getClassName());

        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class, next).setup().get();
        RestaurantSettingsFragment fragment = fragment(activity);
        // The summary only shows the server's 30 minutes after the fetch, so this wait also marks
        // the load.
        waitUntil(() -> "30 minutos".equals(String.valueOf(summary(fragment, "pref_delivery_time"))));
        // The server has free delivery on: the switch shows it, as the value is stored under its key.
        assertTrue(((SwitchPreference) fragment.findPreference("pref_free_delivery_fee")).isChecked());
        assertTrue(preferences().getBoolean("pref_free_delivery_fee", false));
        assertEquals("R$ 15,00", summary(fragment, "pref_minimum_order_value"));
        assertEquals("Valor mínimo do pedido para taxa de entrega grátis", summary(fragment, "pref_free_delivery_from"));
        assertEquals("Dinheiro e Elo Débito", summary(fragment, "pref_payment_methods"));
        assertEquals("(85) 3281-4400\n(85) 99123-4567", summary(fragment, "pref_contact_phones"));
        // The store's open flag from the server is stored as false, overriding the default of true
        // passed here.
        assertFalse(preferences().getBoolean("pref_open_store", true));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountDialogsReadTypedDigitsAsCentsAndSaveThem() {
        RestaurantSettingsFragment fragment = open("maria@sabordavila.com.br");

        AlertDialog dialog = clickForDialog(fragment, "pref_minimum_order_value");
        TextView value = dialog.findViewById(R.id.et_minimum_order_value);
        // The field holds cents: R$ 20,00 is 2000, and typing 5 shifts it to 20005, shown as R$
        // 200,05.
        assertEquals("R$ 20,00", value.getText().toString());
        type(value, "5");
        assertEquals("R$ 200,05", value.getText().toString());
        value.setText("");
        type(value, "35");
        // After clearing, "35" is 35 cents, R$ 0,35. Typing "00" then gives 3500, R$ 35,00.
        assertEquals("R$ 0,35", value.getText().toString());
        type(value, "00");
        assertEquals("R$ 35,00", value.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Valor mínimo para pedido atualizado com sucesso."));
        // The server keeps the amount as a decimal number of reais, and the phone keeps it as a
        // float under a different key.
        assertEquals(35.0, settings(1).get("order:minimum_value").getAsDouble(), 0);
        assertEquals(35f, preferences().getFloat("pref_order_minimum_value", 0), 0);
        assertEquals("R$ 35,00", summary(fragment, "pref_minimum_order_value"));

        dialog = clickForDialog(fragment, "pref_free_delivery_from");
        value = dialog.findViewById(R.id.et_free_delivery_from);
        assertEquals("R$ 80,00", value.getText().toString());
        value.setText("");
        type(value, "123456");
        // The six digits 123456 are read as cents and shown in pt-BR format, with a dot grouping
        // thousands and a comma before the cents.
        assertEquals("R$ 1.234,56", value.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Valor mínimo para frete grátis atualizado com sucesso."));
        assertEquals(1234.56, settings(1).get("delivery:free_shipping_from").getAsDouble(), 0);
        assertEquals(1234.56f, preferences().getFloat("pref_delivery_shipping_from", 0), 0);
        assertEquals("Entrega grátis para pedidos a partir de R$ 1.234,56", summary(fragment, "pref_free_delivery_from"));

        // Cancel sends nothing.
        dialog = clickForDialog(fragment, "pref_minimum_order_value");
        value = dialog.findViewById(R.id.et_minimum_order_value);
        type(value, "9");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        // The typed 9 never reaches the server, so the earlier 35.0 stays.
        assertEquals(35.0, settings(1).get("order:minimum_value").getAsDouble(), 0);
    }

    @Test
    public void switchDeliveryTimeAndPaymentMethodsAreSaved() {
        RestaurantSettingsFragment fragment = open("maria@sabordavila.com.br");

        // Each toggle is sent at once, and the toast names the new state, so two clicks turn the
        // fee on and then off again.
        fragment.findPreference("pref_free_delivery_fee").performClick();
        waitUntil(() -> ShadowToast.showedToast("Taxa de entrega grátis ativada."));
        assertTrue(settings(1).get("delivery:free_shipping_general").getAsBoolean());
        assertTrue(preferences().getBoolean("pref_free_delivery_fee", false));
        fragment.findPreference("pref_free_delivery_fee").performClick();
        waitUntil(() -> ShadowToast.showedToast("Taxa de entrega grátis desativada."));
        assertFalse(settings(1).get("delivery:free_shipping_general").getAsBoolean());

        AlertDialog dialog = clickForDialog(fragment, "pref_delivery_time");
        // The delivery time dialog uses the standard EditTextPreference field id.
        TextView minutes = dialog.findViewById(android.R.id.edit);
        minutes.setText("50");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Tempo de entrega alterado para: 50 minutos"));
        assertEquals(50, settings(1).get("delivery:time").getAsInt());
        assertEquals("50 minutos", summary(fragment, "pref_delivery_time"));

        // Entries follow payment_methods: Dinheiro is the first, Hipercard the sixth.
        dialog = clickForDialog(fragment, "pref_payment_methods");
        ListView methods = dialog.getListView();
        // Item clicks toggle checks. Position 0 was checked and becomes unchecked, and position 5
        // becomes checked, which yields the ids below without Dinheiro and with Hipercard.
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        methods.performItemClick(methods.getAdapter().getView(5, null, methods), 5, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Sincronizado com sucesso."));
        Set<Integer> ids = new HashSet<>();
        settings(1).getAsJsonArray("payment:methods").forEach(m -> ids.add(m.getAsJsonObject().get("id").getAsInt()));
        assertEquals(Set.of(2, 3, 6, 10, 17), ids);
        assertEquals(Set.of("2", "3", "6", "10", "17"), preferences().getStringSet("pref_payment_methods", null));
        String names = summary(fragment, "pref_payment_methods").toString();
        // The pattern requires five names: four joined by ", " and the last joined by " e ", one
        // per stored id.
        assertTrue(names, names.contains("Hipercard") && !names.contains("Dinheiro") && names.matches("[^,]+(, [^,]+){3} e [^,]+"));
    }

    @Test
    public void refusedOrFailedSettingsKeepTheStoredOnes() {
        open("maria@sabordavila.com.br");
        String time = preferences().getString("pref_delivery_time", null);
        session().edit().putString("api_key", "expired").commit();
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        // The second screen's fetch, with the refused key, gets a full second to answer before the
        // stored time is compared.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        // The failure callback is also called directly with a timeout, showing that a failed fetch
        // leaves the stored delivery time as it was.
        new SettingsCallback(activity).onFailure(null, new SocketTimeoutException());
        assertEquals(time, preferences().getString("pref_delivery_time", null));
    }

    @Test
    public void offlineChangesStayOnThePhoneAndNothingIsSent() {
        logIn("maria@sabordavila.com.br");
        // A null active network makes the screen behave as offline, so no settings are fetched.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        RestaurantSettingsFragment fragment = fragment(activity);
        waitUntil(() -> true);
        // No settings were fetched: the screen shows its defaults.
        assertEquals("60 minutos", summary(fragment, "pref_delivery_time"));
        assertEquals("(nenhum)", summary(fragment, "pref_contact_phones"));

        // While offline the switch still changes locally, but the amount dialog stores nothing,
        // and neither change reaches the server.
        fragment.findPreference("pref_free_delivery_fee").performClick();
        AlertDialog dialog = clickForDialog(fragment, "pref_minimum_order_value");
        type(dialog.findViewById(R.id.et_minimum_order_value), "1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertTrue(preferences().getBoolean("pref_free_delivery_fee", false));
        assertFalse(settings(1).get("delivery:free_shipping_general").getAsBoolean());
        assertFalse(preferences().contains("pref_order_minimum_value"));
        assertEquals(20.0, settings(1).get("order:minimum_value").getAsDouble(), 0);
        // No toast at all is shown offline, neither success nor error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedChangesAreNotShownAsSaved() {
        RestaurantSettingsFragment fragment = open("maria@sabordavila.com.br");
        // The key is expired after loading, so the screen shows real values and only the changes
        // are refused.
        session().edit().putString("api_key", "expired").commit();

        AlertDialog dialog = clickForDialog(fragment, "pref_minimum_order_value");
        type(dialog.findViewById(R.id.et_minimum_order_value), "5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        // A refused amount keeps the stored value, 20 for the minimum order and 80 below for free
        // delivery. Amounts report "Erro ao se comunicar", while the switch, time and methods
        // report "Falha ao comunicar".
        assertEquals(20f, preferences().getFloat("pref_order_minimum_value", 0), 0);

        ShadowToast.reset();
        dialog = clickForDialog(fragment, "pref_free_delivery_from");
        type(dialog.findViewById(R.id.et_free_delivery_from), "5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        assertEquals(80f, preferences().getFloat("pref_delivery_shipping_from", 0), 0);

        ShadowToast.reset();
        fragment.findPreference("pref_free_delivery_fee").performClick();
        waitUntil(() -> ShadowToast.showedToast("Falha ao comunicar com o servidor."));
        // A refused switch change is reverted, so the switch stays unchecked.
        assertFalse(((SwitchPreference) fragment.findPreference("pref_free_delivery_fee")).isChecked());

        ShadowToast.reset();
        dialog = clickForDialog(fragment, "pref_delivery_time");
        ((TextView) dialog.findViewById(android.R.id.edit)).setText("50");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Falha ao comunicar com o servidor."));

        ShadowToast.reset();
        dialog = clickForDialog(fragment, "pref_payment_methods");
        ListView methods = dialog.getListView();
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Falha ao comunicar com o servidor."));
    }

    @Test
    public void anAnswerAfterLeavingTheScreenIsDropped() {
        logIn("maria@sabordavila.com.br");
        ActivityController<RestaurantActivity> controller = Robolectric.buildActivity(RestaurantActivity.class).setup();
        waitUntil(() -> preferences().contains("pref_delivery_time"));
        // The server answers only once the user has cancelled the wait and left.
        synchronized (SERVER.state()) {
            fragment(controller.get()).findPreference("pref_free_delivery_fee").performClick();
            ShadowDialog.getLatestDialog().cancel();
            controller.pause().stop().destroy();
        }
        // The change still reaches the server after the lock is released.
        waitUntil(() -> settings(1).get("delivery:free_shipping_general").getAsBoolean());
        long answered = System.currentTimeMillis();
        // A further second is allowed for the late answer to be handled. It must show no toast,
        // because its screen has been destroyed.
        waitUntil(() -> System.currentTimeMillis() - answered > 1000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
