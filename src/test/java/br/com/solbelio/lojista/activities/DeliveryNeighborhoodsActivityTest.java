/*
 * Tests the delivery-area list and the add screen in a Brazilian Portuguese locale. The list loads
 * company 1's areas from the server, and each row can edit its fee in a dialog or delete the area
 * after a confirmation. A floating button opens the add screen, whose city and neighborhood
 * spinners fill on a worker thread. Amount fields build a currency value from typed digits,
 * counted in cents. Results are checked against the list's neighborhoods field, the row texts,
 * toasts and the server's delivery_areas array. Its JSON string is compared before and after a
 * cancelled, incomplete or refused action to show that nothing was sent.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.app.AppDatabase;

/** J11: delivery areas and their fees, on a phone set to Brazilian Portuguese as the app's users have. */
@Config(qualifiers = "pt-rBR")
public class DeliveryNeighborhoodsActivityTest extends StoreTestCase {

    /** The database of an earlier test lived in files Robolectric has removed since. */
    @Before
    public void forgetDatabase() {
        AppDatabase.INSTANCE = null;
    }

    /**
     * In the server state, companies are keyed by id as a string, so company 1 is found under "1".
     */
    private static JsonArray serverAreas() {
        return SERVER.state().getAsJsonObject("companies").getAsJsonObject("1").getAsJsonArray("delivery_areas");
    }

    /**
     * The session must be written before the list is built, because the load reads it; the
     * progress bar becomes GONE when the load ends, whether it succeeds or fails.
     */
    private static ActivityController<DeliveryNeighborhoodsActivity> openList() {
        logIn("maria@sabordavila.com.br");
        ActivityController<DeliveryNeighborhoodsActivity> controller = Robolectric.buildActivity(DeliveryNeighborhoodsActivity.class).setup();
        waitUntil(() -> controller.get().findViewById(R.id.pb_delivery_neighborhoods).getVisibility() == View.GONE);
        return controller;
    }

    /**
     * Scrolling binds rows on a later looper pass, so the wait runs until a holder exists for the
     * position.
     */
    private static View row(DeliveryNeighborhoodsActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rv_delivery_neighborhoods);
        rows.scrollToPosition(position);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * This returns the latest dialog, so it only fits buttons that open one.
     */
    private static AlertDialog click(View row, int button) {
        row.findViewById(button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Characters are appended one at a time so the field's text watcher runs after each keystroke,
     * as with real typing, rather than once for a single setText.
     */
    private static void type(TextView field, String keys) {
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.getEditableText().append(key);
        }
    }

    /**
     * Tapping the floating button queues the add screen's intent, which is built here.
     */
    private static AddDeliveryNeigborhoodActivity openAdd(DeliveryNeighborhoodsActivity list) {
        list.findViewById(R.id.fab_delivery_neighborhoods_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddDeliveryNeigborhoodActivity add = Robolectric.buildActivity(AddDeliveryNeigborhoodActivity.class, next).setup().get();
        // The lists fill on a worker thread; the spinners select their first item only once the
        // main thread has shown them.
        waitUntil(() -> ((Spinner) add.findViewById(R.id.spinner_add_delivery_neighborhood_city)).getSelectedItemPosition() >= 0
                && ((Spinner) add.findViewById(R.id.spinner_add_delivery_neighborhood)).getSelectedItemPosition() >= 0);
        return add;
    }

    @Test
    public void changeAFeeDeleteAnAreaAndAddOneFromTheLocalList() {
        ActivityController<DeliveryNeighborhoodsActivity> controller = openList();
        DeliveryNeighborhoodsActivity list = controller.get();
        // The seed company has four areas, listed in server order.
        assertEquals(4, list.neighborhoods.size());
        assertEquals("Aldeota", text(row(list, 0), R.id.delivery_neighborhood_txt_name));
        assertEquals("Fortaleza / CE", text(row(list, 0), R.id.delivery_neighborhood_txt_place));
        assertEquals("R$ 5,00", text(row(list, 0), R.id.delivery_neighborhood_txt_delivery_fee));

        AlertDialog fee = click(row(list, 0), R.id.delivery_neighborhood_btn_edit);
        assertEquals("Aldeota / Fortaleza / CE", ((TextView) fee.findViewById(R.id.tv_delivery_fee_local)).getText().toString());
        TextView value = fee.findViewById(R.id.et_delivery_fee);
        assertEquals("R$ 5,00", value.getText().toString());
        // Digits fill from the cents: "123456" becomes 1234.56, shown with a dot for thousands and
        // a comma before the cents.
        type(value, "123456");
        assertEquals("R$ 1.234,56", value.getText().toString());
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list entry changes only after the server has answered, so the wait is on the model
        // value.
        waitUntil(() -> list.neighborhoods.get(0).getValue() == 1234.56);
        assertTrue(ShadowToast.showedToast("Taxa de entrega atualizada com sucesso."));
        // The server stores the fee as the number 1234.56, not as formatted text.
        assertEquals(1234.56, serverAreas().get(0).getAsJsonObject().get("value").getAsDouble(), 0);
        assertEquals("R$ 1.234,56", text(row(list, 0), R.id.delivery_neighborhood_txt_delivery_fee));

        AlertDialog confirm = click(row(list, 1), R.id.delivery_neighborhood_btn_delete);
        assertEquals("Deseja realmente excluir este bairro para entrega?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.neighborhoods.size() == 3);
        assertTrue(ShadowToast.showedToast("Bairro de entrega excluído com sucesso."));
        // Deleting the row at position 1 removed area id 2, leaving ids 1, 3 and 4 in order.
        assertEquals("[1,3,4]", ids(serverAreas()));

        AddDeliveryNeigborhoodActivity add = openAdd(list);
        // The list is stopped while the add screen is in front, so a restart later reloads it.
        controller.pause().stop();
        // The cities come from the local list in alphabetical order.
        assertEquals(List.of("Caucaia", "Fortaleza", "Juazeiro do Norte", "Maracanaú", "Sobral"), add.cities);
        ((Spinner) add.findViewById(R.id.spinner_add_delivery_neighborhood_city)).setSelection(add.cities.indexOf("Fortaleza"));
        // Choosing a city refills the neighborhood spinner asynchronously, and only with that
        // city's names.
        waitUntil(() -> add.neighborhoods.contains("Papicu"));
        assertFalse(add.neighborhoods.contains("Cumbuco"));
        ((Spinner) add.findViewById(R.id.spinner_add_delivery_neighborhood)).setSelection(add.neighborhoods.indexOf("Papicu"));
        TextView addValue = add.findViewById(R.id.et_add_delivery_neighborhood_value);
        // "950" means 950 cents, shown as R$ 9,50 and sent as 9.5.
        type(addValue, "950");
        assertEquals("R$ 9,50", addValue.getText().toString());
        add.findViewById(R.id.btn_add_delivery_neighborhood).performClick();
        waitUntil(add::isFinishing);
        assertTrue(ShadowToast.showedToast("Bairro de entrega adicionado com sucesso."));
        // After one deletion three areas remain, so the new one is appended at index 3.
        JsonObject added = serverAreas().get(3).getAsJsonObject();
        assertEquals("CE / Fortaleza / Papicu / 9.5", added.get("state").getAsString() + " / " + added.get("city").getAsString()
                + " / " + added.get("neighborhood").getAsString() + " / " + added.get("value").getAsDouble());

        // Back on the list, which loads again on start.
        controller.restart().resume();
        // The restart reloads the list from the server; the extra looper pass lets the adapter lay
        // out the new row.
        waitUntil(() -> list.neighborhoods.size() == 4);
        waitUntil(() -> true);
        assertEquals("Papicu", text(row(list, 3), R.id.delivery_neighborhood_txt_name));
        assertEquals("R$ 9,50", text(row(list, 3), R.id.delivery_neighborhood_txt_delivery_fee));
    }

    @Test
    public void cancelledOrIncompleteActionsSendNothing() {
        DeliveryNeighborhoodsActivity list = openList().get();
        // This snapshot of the server's areas is compared at the end to show that nothing was
        // sent.
        String before = serverAreas().toString();

        AlertDialog confirm = click(row(list, 0), R.id.delivery_neighborhood_btn_delete);
        // The negative button cancels the delete without a request.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog fee = click(row(list, 0), R.id.delivery_neighborhood_btn_edit);
        type(fee.findViewById(R.id.et_delivery_fee), "999");
        // The neutral button closes the fee dialog and discards the typed value.
        fee.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        AddDeliveryNeigborhoodActivity add = openAdd(list);
        // An empty value blocks the add: no request is made, pendingStatusCall stays null and the
        // screen stays open.
        type(add.findViewById(R.id.et_add_delivery_neighborhood_value), "");
        add.findViewById(R.id.btn_add_delivery_neighborhood).performClick();
        waitUntil(() -> true);
        assertFalse(add.isFinishing());
        assertNull(add.pendingStatusCall);
        assertEquals(before, serverAreas().toString());
        assertEquals(4, list.neighborhoods.size());
        // Not even an error toast appears for these actions.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAreasTheListSaysSo() {
        // Clearing the list view of the JsonArray empties the server's areas before the screen
        // loads.
        serverAreas().asList().clear();
        DeliveryNeighborhoodsActivity list = openList().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_delivery_neighborhoods).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv_delivery_neighborhoods).getVisibility());
    }

    @Test
    public void anErrorStatusShowsTheFailureToast() {
        logIn("maria@sabordavila.com.br");
        // With an expired key the load is refused; the list shows a failure toast and stays empty.
        session().edit().putString("api_key", "expired").commit();
        DeliveryNeighborhoodsActivity list = Robolectric.buildActivity(DeliveryNeighborhoodsActivity.class).setup().get();
        waitUntil(() -> list.findViewById(R.id.pb_delivery_neighborhoods).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("Falha ao comunicar com o servidor."));
        assertTrue(list.neighborhoods.isEmpty());
    }

    @Test
    public void refusedChangesAreNotShownAsDone() {
        DeliveryNeighborhoodsActivity list = openList().get();
        // The add screen is opened and its spinners filled while the key is still valid; only the
        // later saves meet the refusal.
        AddDeliveryNeigborhoodActivity add = openAdd(list);
        String before = serverAreas().toString();
        // Every request from here on is refused by the server.
        session().edit().putString("api_key", "expired").commit();

        AlertDialog fee = click(row(list, 0), R.id.delivery_neighborhood_btn_edit);
        type(fee.findViewById(R.id.et_delivery_fee), "999");
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A refused fee change shows the error and never the success toast.
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        assertFalse(ShadowToast.showedToast("Taxa de entrega atualizada com sucesso."));

        ShadowToast.reset();
        click(row(list, 1), R.id.delivery_neighborhood_btn_delete).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        // A refused delete leaves all four areas in the list.
        assertEquals(4, list.neighborhoods.size());

        ShadowToast.reset();
        type(add.findViewById(R.id.et_add_delivery_neighborhood_value), "950");
        add.findViewById(R.id.btn_add_delivery_neighborhood).performClick();
        waitUntil(() -> ShadowToast.showedToast("Erro ao se comunicar com o servidor."));
        // A refused add keeps the screen open, and the server's areas are unchanged from the
        // snapshot.
        assertFalse(add.isFinishing());
        assertEquals(before, serverAreas().toString());
    }

    /** French groups thousands with a no-break space, which the fields must not take for a digit. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void amountFieldsKeepOnlyDigitsAndNoNumberSendsNothing() {
        DeliveryNeighborhoodsActivity list = openList().get();
        String before = serverAreas().toString();
        AlertDialog fee = click(row(list, 0), R.id.delivery_neighborhood_btn_edit);
        TextView value = fee.findViewById(R.id.et_delivery_fee);
        type(value, "1234567");
        // In this locale "1234567" becomes 12345.67, with the thousands grouped by a narrow
        // no-break space (U+202F) and the R$ prefix kept.
        assertEquals("R$ 12\u202f345,67", value.getText().toString());
        // With the field emptied there is no number, so confirming the dialog sends nothing.
        type(value, "");
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        AddDeliveryNeigborhoodActivity add = openAdd(list);
        TextView addValue = add.findViewById(R.id.et_add_delivery_neighborhood_value);
        type(addValue, "1234567");
        assertEquals("R$ 12\u202f345,67", addValue.getText().toString());
        add.findViewById(R.id.btn_add_delivery_neighborhood).performClick();
        waitUntil(() -> true);
        // Even with a value typed, the add makes no request here: pendingStatusCall stays null,
        // the server is unchanged and no toast is shown.
        assertNull(add.pendingStatusCall);
        assertEquals(before, serverAreas().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the id of each area, in order, into a JSON string such as "[1,3,4]" so that one
     * equality check covers order and content.
     */
    private static String ids(JsonArray areas) {
        JsonArray ids = new JsonArray();
        areas.forEach(area -> ids.add(area.getAsJsonObject().get("id")));
        return ids.toString();
    }
}
