/*
 * Tests the main screen, using the start, texts, dialogOf, textOf and click helpers from the
 * orders test base. main() logs in before starting the screen. The tests check the drawer header,
 * the default in-progress section, and drawer items that either swap the body fragment and toolbar
 * title or start another activity. They also check that intent extras pick the section, and that
 * disabled notifications bring a warning whose positive button opens the app's details settings.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import app.ui.fragments.CouponsFragment;
import app.ui.fragments.OrdersFragment;
import app.ui.fragments.OrdersInProgressFragment;
import app.ui.fragments.ReviewsFragment;
import br.com.solbelio.lojista.OrdersTestCase;
import br.com.solbelio.lojista.R;

/** J4: the main screen's header, drawer, extras and notifications warning. */
public class MainActivityTest extends OrdersTestCase {

    private MainActivity main(Intent intent) {
        logIn("maria@sabordavila.com.br");
        return start(MainActivity.class, intent);
    }

    /**
     * The fragment shown in container_body is the current section.
     */
    private static Fragment body(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Taps a drawer item and returns what it started, if anything. */
    private static Intent tap(MainActivity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction runs the item's handler as a tap would; the result is null when
        // the item only swaps the body.
        menu.performIdentifierAction(item, 0);
        waitUntil(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerOpensEachSection() {
        MainActivity main = main(null);
        // The header shows the company name, the e-mail and the switch-account link.
        assertEquals("Pizzaria Sabor da Vila | maria@sabordavila.com.br | Trocar conta | ", texts(main.headerView));
        assertTrue(body(main) instanceof OrdersInProgressFragment);
        assertEquals("Em Andamento", main.getSupportActionBar().getTitle());

        assertNull(tap(main, R.id.nav_delivered));
        assertEquals("Entregues", main.getSupportActionBar().getTitle());
        // The Delivered and Canceled sections both use OrdersFragment, with a different status.
        assertEquals("Delivered", ((OrdersFragment) body(main)).getStatus());
        tap(main, R.id.nav_canceled);
        assertEquals("Canceled", ((OrdersFragment) body(main)).getStatus());
        assertEquals("Cancelados", main.getSupportActionBar().getTitle());
        tap(main, R.id.nav_coupons);
        assertTrue(body(main) instanceof CouponsFragment);
        tap(main, R.id.nav_reviews);
        assertTrue(body(main) instanceof ReviewsFragment);
        assertEquals("Avaliações", main.getSupportActionBar().getTitle());

        // Items that open another screen return its intent, so their target class can be checked.
        assertEquals(RestaurantActivity.class.getName(), tap(main, R.id.nav_restaurant).getComponent().getClassName());
        assertEquals(ReportsActivity.class.getName(), tap(main, R.id.nav_reports).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap(main, R.id.nav_settings).getComponent().getClassName());
        // Activity sections leave the body and its title as they were.
        assertEquals("Avaliações", main.getSupportActionBar().getTitle());
        Intent whatsapp = tap(main, R.id.nav_whatsapp);
        // This item opens an external link through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://wa.me/5500000000000", whatsapp.getDataString());
    }

    @Test
    public void extrasPickTheSection() {
        // list_orders_status picks an orders section and its title; the fragment extra picks the
        // reviews section.
        MainActivity canceled = main(new Intent(context(), MainActivity.class).putExtra("list_orders_status", "Canceled"));
        assertEquals("Cancelados", canceled.getSupportActionBar().getTitle());
        MainActivity reviews = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("fragment", "reviews"));
        assertEquals("Avaliações", reviews.getSupportActionBar().getTitle());
        // A known status wins over the fragment extra.
        MainActivity open = start(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("list_orders_status", "Waiting").putExtra("fragment", "reviews"));
        // "Waiting" selects the in-progress fragment.
        assertTrue(body(open) instanceof OrdersInProgressFragment);
    }

    @Test
    public void notificationsOffShowsTheWarning() {
        // Notifications are turned off before the screen starts, so the warning shows on first
        // display.
        shadowOf(context().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = main(null);
        Dialog warning = dialogOf(main);
        assertTrue(textOf(warning).startsWith("Aviso !!! | Para receber as notificações"));
        click(warning, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent's data names this app's package.
        assertEquals("package:br.com.solbelio.lojista", settings.getDataString());
    }
}
