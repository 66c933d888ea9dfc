/*
 * Tests the contact phones screen, which loads the store's numbers into masked fields, reformats
 * typed digits and saves both numbers to the server and to the local settings preferences. Opening
 * from settings, typing and preference access reuse RestaurantActivityTest's helpers, and typeBoth
 * builds the screen with no intent. Results are read from toasts, company 1's settings on the
 * server and the preferences. The last test also calls ContactPhoneSaveCallback.onFailure directly
 * to cover a transport failure.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.SocketTimeoutException;

import app.admin.ui.ContactPhoneSaveCallback;
import app.api.ApiService;
import app.ui.fragments.RestaurantSettingsFragment;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;

/** J12: the store's contact phones, opened from the store settings. */
public class ContactPhonesActivityTest extends StoreTestCase {

    /**
     * Company 1's settings object in the server state, looked up by RestaurantActivityTest.
     */
    private static JsonObject settings() {
        return RestaurantActivityTest.settings(1);
    }

    private static String text(ContactPhonesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The screen is built with no intent and starts from whatever the preferences hold; the digits
     * are then typed through each field's mask.
     */
    private static ContactPhonesActivity typeBoth(String phone, String cellPhone) {
        ContactPhonesActivity screen = Robolectric.buildActivity(ContactPhonesActivity.class).setup().get();
        RestaurantActivityTest.type(screen.findViewById(R.id.et_contact_phone_number), phone);
        RestaurantActivityTest.type(screen.findViewById(R.id.et_contact_cell_phone_number), cellPhone);
        return screen;
    }

    @Test
    public void storedNumbersAreEditedWithTheirMasksAndSaved() {
        logIn("maria@sabordavila.com.br");
        ActivityController<RestaurantActivity> settingsScreen = Robolectric.buildActivity(RestaurantActivity.class).setup();
        // The settings screen fetches settings in the background; waiting for the phone preference
        // ensures the phones screen opens with stored numbers.
        waitUntil(() -> RestaurantActivityTest.preferences().contains("pref_contact_phone_number"));
        RestaurantSettingsFragment fragment = RestaurantActivityTest.fragment(settingsScreen.get());
        fragment.findPreference("pref_contact_phones").performClick();
        // Tapping the preference queues the ContactPhonesActivity intent used below.
        Intent next = shadowOf(settingsScreen.get()).getNextStartedActivity();
        // The settings screen is stopped while the phones screen is on top, so restarting it later
        // refreshes the preference summary.
        settingsScreen.pause().stop();

        ContactPhonesActivity screen = Robolectric.buildActivity(ContactPhonesActivity.class, next).setup().get();
        // Stored numbers appear already masked: the landline as (DD) NNNN-NNNN and the cell phone
        // as (DD) NNNNN-NNNN.
        assertEquals("(85) 3224-5678", text(screen, R.id.et_contact_phone_number));
        assertEquals("(85) 98877-6655", text(screen, R.id.et_contact_cell_phone_number));
        TextView phone = screen.findViewById(R.id.et_contact_phone_number);
        TextView cellPhone = screen.findViewById(R.id.et_contact_cell_phone_number);
        // Clearing the field first makes the mask start from no digits.
        phone.setText("");
        // Non-digits are dropped and digits beyond the mask are cut: "85 3200x11229" has 11
        // digits, the landline mask keeps the first ten, 8532001122, and shows (85) 3200-1122.
        RestaurantActivityTest.type(phone, "85 3200x11229");
        cellPhone.setText("");
        // The cell mask keeps 11 of these 12 digits, 85999887766, which gives (85) 99988-7766.
        RestaurantActivityTest.type(cellPhone, "859998877661");
        assertEquals("(85) 3200-1122", text(screen, R.id.et_contact_phone_number));
        assertEquals("(85) 99988-7766", text(screen, R.id.et_contact_cell_phone_number));

        screen.findViewById(R.id.btn_save_contact_phones).performClick();
        waitUntil(() -> ShadowToast.showedToast("Alterações salvas com sucesso."));
        // A successful save writes the masked numbers both to the server's settings and to the
        // local preferences.
        assertEquals("(85) 3200-1122", settings().get("contact:phone_number").getAsString());
        assertEquals("(85) 99988-7766", settings().get("contact:cell_phone_number").getAsString());
        assertEquals("(85) 3200-1122", RestaurantActivityTest.preferences().getString("pref_contact_phone_number", null));
        assertEquals("(85) 99988-7766", RestaurantActivityTest.preferences().getString("pref_contact_cell_phone_number", null));

        // Back on the store settings, whose summary shows the new numbers.
        settingsScreen.restart().resume();
        // Once the settings screen is back, its summary joins the two numbers with a newline.
        assertEquals("(85) 3200-1122\n(85) 99988-7766", fragment.findPreference("pref_contact_phones").getSummary());
    }

    @Test
    public void doneOnTheKeyboardSavesAndAnEmptyLandlineIsKept() {
        logIn("maria@sabordavila.com.br");
        ContactPhonesActivity screen = typeBoth("", "85912345678");
        ((TextView) screen.findViewById(R.id.et_contact_cell_phone_number)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard's done action on the cell field saves just as the button does.
        waitUntil(() -> ShadowToast.showedToast("Alterações salvas com sucesso."));
        // An empty landline is sent and stored as an empty string rather than left out.
        assertEquals("", settings().get("contact:phone_number").getAsString());
        assertEquals("(85) 91234-5678", settings().get("contact:cell_phone_number").getAsString());
    }

    @Test
    public void offlineNothingIsSentOrStored() {
        logIn("maria@sabordavila.com.br");
        // With no active network, the save sends no request at all.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContactPhonesActivity screen = typeBoth("8532001122", "85999887766");
        screen.findViewById(R.id.btn_save_contact_phones).performClick();
        // The always-true condition only drains the main looper, so any queued toast or callback
        // would have run.
        waitUntil(() -> true);
        // No toast of any kind appears; the server keeps the seed landline and no preference is
        // written.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("(85) 3224-5678", settings().get("contact:phone_number").getAsString());
        assertFalse(RestaurantActivityTest.preferences().contains("pref_contact_phone_number"));
    }

    @Test
    public void aRefusedOrFailedSaveStoresNothing() {
        logIn("maria@sabordavila.com.br");
        // An expired API key makes the server refuse the save, which the screen reports as a
        // communication error.
        session().edit().putString("api_key", "expired").commit();
        ContactPhonesActivity screen = typeBoth("8532001122", "85999887766");
        screen.findViewById(R.id.btn_save_contact_phones).performClick();
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        assertFalse(ShadowToast.showedToast("Alterações salvas com sucesso."));
        assertFalse(RestaurantActivityTest.preferences().contains("pref_contact_phone_number"));

        // No network or a timeout: the request fails.
        ShadowToast.reset();
        // recoverPassword serves only to obtain a Call of the right type for onFailure; it is
        // never executed.
        Call<ResponseStatus> call = new Retrofit.Builder().baseUrl(ApiService.BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class).recoverPassword("maria@sabordavila.com.br");
        // A timeout passed straight to onFailure shows the same error toast and stores no
        // preference.
        new ContactPhoneSaveCallback(screen, new ProgressDialog(screen), "(85) 3200-1122", "").onFailure(call, new SocketTimeoutException());
        assertEquals("Erro ao se comunicar com o servidor.", ShadowToast.getTextOfLatestToast());
        assertFalse(RestaurantActivityTest.preferences().contains("pref_contact_phone_number"));
    }
}
