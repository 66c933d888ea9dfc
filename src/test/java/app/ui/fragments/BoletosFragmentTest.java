/*
 * Opens the boletos section of the main screen against the fake server and checks the rows, one
 * boleto's detail, paging, and empty or failed loads. Tests edit the server's JSON state before
 * opening the section, which decides what it answers. One test holds the state's monitor to delay
 * the answer until the user has moved on. A load counts as finished once rows appear or the empty
 * text is visible.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.MainActivity;

/** J16: the store's boletos found through its CNPJ, a boleto's details, and the empty states. */
public class BoletosFragmentTest extends StoreTestCase {

    /**
     * Section 10 is the one whose layout holds srl_boletos. That view is checked first because the
     * other views exist only after the fragment is attached. An empty or failed load shows
     * tv_no_boletos instead of rows, so either outcome ends the wait.
     */
    private static MainActivity openBoletos(String email) {
        logIn(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(10);
        waitUntil(() -> main.findViewById(R.id.srl_boletos) != null
                && (((RecyclerView) main.findViewById(R.id.rv_boletos)).getChildCount() > 0 || main.findViewById(R.id.tv_no_boletos).getVisibility() == View.VISIBLE));
        return main;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The detail is a child fragment tagged "boleto" inside the list fragment, so it is found in
     * the child manager. Its view may be created after the fragment is added, hence the second
     * condition.
     */
    private static View openDetail(MainActivity main, RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        BoletosFragment boletos = (BoletosFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitUntil(() -> boletos.getChildFragmentManager().findFragmentByTag("boleto") != null
                && boletos.getChildFragmentManager().findFragmentByTag("boleto").getView() != null);
        Fragment detail = boletos.getChildFragmentManager().findFragmentByTag("boleto");
        return detail.getView();
    }

    @Test
    public void listsTheStoresBoletosAndOpensOne() {
        MainActivity main = openBoletos("maria@sabordavila.com.br");
        RecyclerView list = main.findViewById(R.id.rv_boletos);
        // This store has six boletos in the server state; rows 0 and 1 show the awaiting-payment
        // and overdue statuses.
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Vencimento 20/12/2026", text(first, R.id.tv_boleto_due_date));
        assertEquals("Aguardando pagamento", text(first, R.id.tv_boleto_status));
        assertEquals("Vencido", text(list.getChildAt(1), R.id.tv_boleto_status));

        // Row 2 has been received, so its detail shows the payment date.
        View detail = openDetail(main, list, 2);
        assertEquals("Recebido", text(detail, R.id.tv_boleto_status));
        assertEquals("20/10/2026", text(detail, R.id.tv_boleto_due_date));
        assertEquals("R$ 89.90", text(detail, R.id.tv_boleto_amount));
        assertEquals("Mensalidade outubro/2026", text(detail, R.id.tv_boleto_description));
        assertEquals("https://pay.asaas.example/b/pdf/0810", text(detail, R.id.tv_boleto_pdf));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_boleto_payment_date).getVisibility());
        assertEquals("18/10/2026", text(detail, R.id.tv_boleto_payment_date));
    }

    @Test
    public void withoutCnpjOrAsaasCustomerTheListIsEmpty() {
        // This account's load fails: it shows a toast together with the empty text.
        MainActivity main = openBoletos("joao@cantinhodoacai.com.br");
        assertEquals("Não foi possível carregar os boletos", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_boletos).getVisibility());

        // Gives store 1 a CNPJ that the payments data does not know, so the load reports it as not
        // registered and returns zero rows.
        SERVER.state().getAsJsonObject("companies").getAsJsonObject("1").getAsJsonObject("settings").addProperty("store:cnpj", "98.765.432/0001-10");
        main = openBoletos("maria@sabordavila.com.br");
        assertEquals("Cnpj não cadastrado", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_boletos).getVisibility());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_boletos)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedStoreRequestShowsTheEmptyList() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The key is replaced only after setup, so only the boletos request is refused.
        session().edit().putString("api_key", "expired").commit();
        main.showSection(10);
        waitUntil(() -> main.findViewById(R.id.tv_no_boletos) != null && main.findViewById(R.id.tv_no_boletos).getVisibility() == View.VISIBLE);
        assertEquals("Não foi possível carregar os boletos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoreAnswerAfterLeavingTheBoletosIsDropped() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the start section to finish attaching, so its own loading is out of the way.
        waitUntil(() -> ((OrdersInProgressFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body)).switchListening);
        // The server answers only once the user has moved on to another section.
        synchronized (SERVER.state()) {
            main.showSection(10);
            waitUntil(() -> main.findViewById(R.id.srl_boletos) != null);
            main.showSection(9);
            waitUntil(() -> true);
        }
        // Allows more than a second for the late answer. The absence of any toast shows that the
        // answer was dropped.
        long answered = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - answered > 1000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        JsonArray payments = SERVER.state().getAsJsonObject("asaas").getAsJsonArray("payments");
        // Copies payment 3 six times with new ids and a due date in each of the first six months,
        // which brings the list to twelve.
        for (int month = 1; month <= 6; month++) {
            JsonObject payment = payments.get(3).getAsJsonObject().deepCopy();
            payment.addProperty("id", "pay_08" + month);
            payment.addProperty("dueDate", String.format("2026-%02d-20", month));
            payments.add(payment);
        }
        MainActivity main = openBoletos("maria@sabordavila.com.br");
        RecyclerView list = main.findViewById(R.id.rv_boletos);
        BoletosFragment boletos = (BoletosFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The first page holds ten.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        // Scrolling to the last row loads the next page, and the wait needs twelve entries with
        // the last one non-null. The earliest copy ends up last, so the list runs from the latest
        // due date to the earliest.
        waitUntil(() -> boletos.boletos.size() == 12 && boletos.boletos.get(11) != null);
        assertEquals("2026-01-20", boletos.boletos.get(11).getDueDate());
        // Rows attached while scrolling leave one paging listener.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size());
    }
}
