/*
 * Hosts the settings screen without a layout of its own. onCreate first writes the defaults from
 * pref_main into the shared preferences and then puts a SettingsFragment over the whole content
 * area. While started, the activity listens on the default EventBus and turns new-order and
 * cancelled-order events into dialogs, as ReviewDetailsActivity does.
 */
package br.com.solbelio.lojista.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;

import app.phone.OrderNotifier;
import app.ui.fragments.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // Assumes the activity's theme supplies an action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // With readAgain false, the defaults are applied only if they have not been set before,
        // and values already stored are kept.
        PreferenceManager.setDefaultValues(this, R.xml.pref_main, false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // android.R.id.content is the window's root content container, so the fragment fills the
        // screen.
        transaction.replace(android.R.id.content, new SettingsFragment());
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showDialogNewOrder(NewOrderNotificationEvent newOrderNotificationEvent) {
        new OrderNotifier(this).showNewOrderDialog(
                newOrderNotificationEvent.getOrderId(), newOrderNotificationEvent.getCompanyId(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showDialogOrderCanceled(OrderCanceledNotificationEvent orderCanceledNotificationEvent) {
        new OrderNotifier(this).showOrderCancelledDialog(
                orderCanceledNotificationEvent.getOrderId(), orderCanceledNotificationEvent.getCompanyId(),
                orderCanceledNotificationEvent.getReasonForCancellation(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the back dispatcher, and the item then still falls through
            // to super instead of being reported as consumed here.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
