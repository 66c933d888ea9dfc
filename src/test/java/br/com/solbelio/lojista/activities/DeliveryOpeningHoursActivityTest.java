/*
 * Tests the delivery opening hours list screen and the editor it opens for one entry, driving both
 * through Robolectric against the fake server state from the shared test base. The helpers log in
 * and build the list, find rows by adapter position, open the editor from a row's edit button,
 * type text key by key, read a field's error and tap save. The tests cover how rows are shown, how
 * the editor is filled in, each validation message in turn, a save followed by the list reloading,
 * pull-to-refresh, a refused key and offline start. They read and change the server's
 * opening_hours array directly, both to check what the app sent and to change what it will load
 * next.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;

/** J10: the delivery opening hours list and the editor of one. */
public class DeliveryOpeningHoursActivityTest extends StoreTestCase {
    /**
     * Monday-to-Sunday order, so index i is weekday i; in the first test i >= 5 picks Saturday and
     * Sunday.
     */
    private static final int[] DAYS = {R.id.cb_delivey_opening_hour_monday, R.id.cb_delivey_opening_hour_tuesday,
            R.id.cb_delivey_opening_hour_wednesday, R.id.cb_delivey_opening_hour_thursday, R.id.cb_delivey_opening_hour_friday,
            R.id.cb_delivey_opening_hour_saturday, R.id.cb_delivey_opening_hour_sunday};

    /**
     * Walks the fake server's JSON: companies, key "1", then opening_hours. Edits made here are
     * what the app receives on its next load.
     */
    private static JsonArray serverHours() {
        return SERVER.state().getAsJsonObject("companies").getAsJsonObject("1").getAsJsonArray("opening_hours");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * throws until the list has bound that row; callers wait for the RecyclerView to become
     * visible first.
     */
    private static View row(DeliveryOpeningHoursActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rv_delivery_opening_hours);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * setup() runs create, start and resume, and the RecyclerView turning visible marks the end of
     * the first load.
     */
    private static ActivityController<DeliveryOpeningHoursActivity> openList() {
        logIn("maria@sabordavila.com.br");
        ActivityController<DeliveryOpeningHoursActivity> controller = Robolectric.buildActivity(DeliveryOpeningHoursActivity.class).setup();
        waitUntil(() -> controller.get().findViewById(R.id.rv_delivery_opening_hours).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Robolectric records the intent started by the edit button instead of launching it, so the
     * editor is built here from that intent; only the activity is returned, not its controller.
     */
    private static DeliveryOpeningHourActivity edit(DeliveryOpeningHoursActivity list, int position) {
        row(list, position).findViewById(R.id.delivery_opening_hour_btn_edit).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DeliveryOpeningHourActivity.class, next).setup().get();
    }

    /**
     * Appending one character at a time makes any text watcher, such as the time fields' mask, see
     * each keystroke; a single setText would not pass through the mask the same way.
     */
    private static void type(DeliveryOpeningHourActivity editor, int id, String keys) {
        TextView field = editor.findViewById(id);
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.getEditableText().append(key);
        }
    }

    /** The field's error message, "" when none shows. */
    private static String error(DeliveryOpeningHourActivity editor, int id) {
        CharSequence error = ((TextInputLayout) editor.findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    /**
     * The condition is already true, so validation errors can be asserted right after; server
     * results are waited for separately by the callers.
     */
    private static void save(DeliveryOpeningHourActivity editor) {
        editor.findViewById(R.id.btn_delivery_opening_hour_save).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void listEditAndSaveThenTheListReloads() {
        ActivityController<DeliveryOpeningHoursActivity> controller = openList();
        DeliveryOpeningHoursActivity list = controller.get();
        // Row 0 shows weekdays as abbreviations joined by commas, and its time cut to HH:MM with
        // "às" between and "h" at the end.
        assertEquals("Durante a semana", text(row(list, 0), R.id.delivery_opening_hour_txt_name));
        assertEquals("SEG, TER, QUA, QUI, SEX", text(row(list, 0), R.id.delivery_opening_hour_txt_weekdays));
        assertEquals("18:00 às 23:30h", text(row(list, 0), R.id.delivery_opening_hour_txt_time));
        assertEquals("SÁB, DOM", text(row(list, 1), R.id.delivery_opening_hour_txt_weekdays));

        // The list is paused and stopped as if covered by the editor; restart().resume() later
        // brings it back.
        DeliveryOpeningHourActivity editor = edit(list, 1);
        controller.pause().stop();
        assertEquals("Fim de semana", ((TextView) editor.findViewById(R.id.et_delivery_opening_hour_name)).getText().toString());
        assertEquals("17:00:00", ((TextView) editor.findViewById(R.id.et_delivery_opening_hour_opens)).getText().toString());
        assertEquals("23:59:00", ((TextView) editor.findViewById(R.id.et_delivery_opening_hour_closes)).getText().toString());
        for (int i = 0; i < 7; i++) {
            // Only the Saturday and Sunday boxes start checked on entry 1.
            assertEquals(i >= 5, ((CheckBox) editor.findViewById(DAYS[i])).isChecked());
        }

        type(editor, R.id.et_delivery_opening_hour_name, "Sexta a domingo");
        ((CheckBox) editor.findViewById(R.id.cb_delivey_opening_hour_friday)).setChecked(true);
        // The mask writes the colons; letters and digits past the mask are dropped.
        type(editor, R.id.et_delivery_opening_hour_opens, "16a30001");
        // Trace: 1 and 6 fill HH, the letter is dropped, 3 and 0 fill MM, 0 and 0 fill SS, and the
        // last 1 has no slot left.
        assertEquals("16:30:00", ((TextView) editor.findViewById(R.id.et_delivery_opening_hour_opens)).getText().toString());
        save(editor);
        waitUntil(() -> ShadowToast.showedToast("Horário salvo com sucesso."));
        // The save replaces index 1 in place. Days go as lowercase English names in Monday-first
        // order, so friday comes before saturday.
        JsonObject saved = serverHours().get(1).getAsJsonObject();
        assertEquals("Sexta a domingo", saved.get("name").getAsString());
        assertEquals("[\"friday\",\"saturday\",\"sunday\"]", saved.get("days_of_week").toString());
        assertEquals("16:30:00", saved.get("opens").getAsString());
        assertEquals("23:59:00", saved.get("closes").getAsString());

        // Back on the list, which loads again on start.
        controller.restart().resume();
        // Visibility alone would pass at once from the first load, so the new name in row 1 is
        // what shows the reload has finished.
        waitUntil(() -> list.findViewById(R.id.rv_delivery_opening_hours).getVisibility() == View.VISIBLE
                && text(row(list, 1), R.id.delivery_opening_hour_txt_name).equals("Sexta a domingo"));
        assertEquals("SEX, SÁB, DOM", text(row(list, 1), R.id.delivery_opening_hour_txt_weekdays));
        assertEquals("16:30 às 23:59h", text(row(list, 1), R.id.delivery_opening_hour_txt_time));
    }

    @Test
    public void eachCheckShowsItsMessageAndOnlyAValidHourIsSent() {
        // The checks are hit one at a time in this order: name, days, opening format, closing
        // format, closing after opening. Each save fixes the last problem and meets the next one.
        DeliveryOpeningHourActivity editor = edit(openList().get(), 0);
        // Snapshot used to prove that none of the refused saves reached the server.
        String before = serverHours().toString();

        type(editor, R.id.et_delivery_opening_hour_name, "");
        save(editor);
        assertEquals("Informe o nome do horário de delivery.", error(editor, R.id.til_delivery_opening_hour_name));

        type(editor, R.id.et_delivery_opening_hour_name, "Noite");
        for (int day : DAYS) {
            ((CheckBox) editor.findViewById(day)).setChecked(false);
        }
        save(editor);
        assertEquals("", error(editor, R.id.til_delivery_opening_hour_name));
        // A missing day is reported by a toast, not by a field error; the name error is already
        // cleared.
        assertTrue(ShadowToast.showedToast("Nenhum dia da semana selecionado."));

        ((CheckBox) editor.findViewById(R.id.cb_delivey_opening_hour_monday)).setChecked(true);
        // "1800" fills only HH:MM, so the HH:MM:SS format check fails.
        type(editor, R.id.et_delivery_opening_hour_opens, "1800");
        save(editor);
        assertEquals("Horário de abertura inválido. Formato válido: HH:MM:SS", error(editor, R.id.til_delivery_opening_hour_opens));

        type(editor, R.id.et_delivery_opening_hour_opens, "180000");
        type(editor, R.id.et_delivery_opening_hour_closes, "");
        save(editor);
        assertEquals("", error(editor, R.id.til_delivery_opening_hour_opens));
        assertEquals("Horário de fechamento inválido. Formato válido: HH:MM:SS", error(editor, R.id.til_delivery_opening_hour_closes));

        // Closing at 17:00:00 before opening at 18:00:00 is refused, and so is an equal time
        // below, so the comparison is strict.
        type(editor, R.id.et_delivery_opening_hour_closes, "170000");
        save(editor);
        assertEquals("A hora de fechamento deve ser maior que a hora de abertura.", error(editor, R.id.til_delivery_opening_hour_closes));
        type(editor, R.id.et_delivery_opening_hour_closes, "180000");
        save(editor);
        assertEquals("A hora de fechamento deve ser maior que a hora de abertura.", error(editor, R.id.til_delivery_opening_hour_closes));
        assertEquals(before, serverHours().toString());
        assertFalse(ShadowToast.showedToast("Horário salvo com sucesso."));

        // Done on the keyboard in the closing field saves as the button does.
        type(editor, R.id.et_delivery_opening_hour_closes, "180001");
        ((TextView) editor.findViewById(R.id.et_delivery_opening_hour_closes)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> ShadowToast.showedToast("Horário salvo com sucesso."));
        assertEquals("", error(editor, R.id.til_delivery_opening_hour_closes));
        JsonObject saved = serverHours().get(0).getAsJsonObject();
        assertEquals("Noite", saved.get("name").getAsString());
        assertEquals("[\"monday\"]", saved.get("days_of_week").toString());
        assertEquals("18:00:01", saved.get("closes").getAsString());
    }

    @Test
    public void pullToRefreshShowsTheServersListOrItsEmptyMessage() throws Exception {
        DeliveryOpeningHoursActivity list = openList().get();
        SwipeRefreshLayout swipe = list.findViewById(R.id.srl_delivery_opening_hours);
        // The refresh listener sits in the private mListener field, so reflection is used to fire
        // onRefresh as a swipe would. setRefreshing(true) comes first so that isRefreshing turning
        // false shows the reply was handled.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        // The rename is made on the server only, so the row can show it only if the refresh
        // fetched again.
        serverHours().get(0).getAsJsonObject().addProperty("name", "Almoço");
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("Almoço", text(row(list, 0), R.id.delivery_opening_hour_txt_name));

        // Index 1 is removed before index 0 so the second removal still points at the first entry.
        serverHours().remove(1);
        serverHours().remove(0);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        // An empty reply shows the empty message and hides both the list and the progress bar.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_delivery_opening_hours).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv_delivery_opening_hours).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.pb_delivery_opening_hours).getVisibility());
    }

    @Test
    public void anErrorStatusShowsTheFailureToast() {
        logIn("maria@sabordavila.com.br");
        // The stored key is replaced before the screen is built, so its first load is refused by
        // the fake server.
        session().edit().putString("api_key", "expired").commit();
        DeliveryOpeningHoursActivity list = Robolectric.buildActivity(DeliveryOpeningHoursActivity.class).setup().get();
        waitUntil(() -> list.findViewById(R.id.pb_delivery_opening_hours).getVisibility() == View.GONE);
        assertEquals("Falha ao comunicar com o servidor.", ShadowToast.getTextOfLatestToast());
        // openingHours and apiCall are package-visible fields, read directly by the tests.
        assertTrue(list.openingHours.isEmpty());
    }

    @Test
    public void offlineTheListSaysSoAndLoadsNothing() {
        logIn("maria@sabordavila.com.br");
        // With no active network info the screen does not send the request at all, so apiCall is
        // never set.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DeliveryOpeningHoursActivity list = Robolectric.buildActivity(DeliveryOpeningHoursActivity.class).setup().get();
        waitUntil(() -> true);
        assertEquals("Sem conexão com a internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(list.openingHours.isEmpty());
        assertNull(list.apiCall);
    }

    @Test
    public void aRefusedSaveShowsTheError() {
        DeliveryOpeningHourActivity editor = edit(openList().get(), 0);
        // The key changes after the editor opened, so the list load succeeds but the save is
        // refused; the save's error toast differs from the list's failure toast.
        session().edit().putString("api_key", "expired").commit();
        save(editor);
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        assertFalse(ShadowToast.showedToast("Horário salvo com sucesso."));
    }
}
