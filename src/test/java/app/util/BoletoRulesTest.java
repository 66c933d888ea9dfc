/*
 * Checks two AppUtils helpers. boletoStatusInPortuguese maps known status codes to Portuguese
 * labels and returns any other code unchanged. formatBrazilianDueDate turns a yyyy-MM-dd date into
 * dd/MM/yyyy.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The rules the boleto screens show their data by: the status names and the Brazilian due date. */
@RunWith(RobolectricTestRunner.class)
public class BoletoRulesTest {

    @Test
    public void boletoStatusesInPortuguese() {
        assertEquals("Aguardando pagamento", AppUtils.boletoStatusInPortuguese("PENDING"));
        assertEquals("Recebido", AppUtils.boletoStatusInPortuguese("RECEIVED"));
        assertEquals("Pagamento confirmado", AppUtils.boletoStatusInPortuguese("CONFIRMED"));
        assertEquals("Vencido", AppUtils.boletoStatusInPortuguese("OVERDUE"));
        assertEquals("Estornado", AppUtils.boletoStatusInPortuguese("REFUNDED"));
        assertEquals("Recebido em dinheiro", AppUtils.boletoStatusInPortuguese("RECEIVED_IN_CASH"));
        assertEquals("Estorno solicitado", AppUtils.boletoStatusInPortuguese("REFUND_REQUESTED"));
        // A code with no label, such as DUNNING_REQUESTED, comes back exactly as given.
        assertEquals("DUNNING_REQUESTED", AppUtils.boletoStatusInPortuguese("DUNNING_REQUESTED"));
    }

    @Test
    public void dueDateKeepsItsDayInEveryDeviceZone() {
        TimeZone deviceZone = TimeZone.getDefault();
        try {
            // The zones span UTC-5 to UTC+14, so a date read as an instant in one zone would land
            // on another day in some of them. Each zone must still give 20/12/2026, and 01/01/2027
            // across the year change.
            for (String zone : new String[] {"America/Sao_Paulo", "America/Rio_Branco", "UTC", "Asia/Tokyo", "Pacific/Kiritimati"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                assertEquals(zone, "20/12/2026", AppUtils.formatBrazilianDueDate("2026-12-20"));
                assertEquals(zone, "01/01/2027", AppUtils.formatBrazilianDueDate("2027-01-01"));
            }
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
