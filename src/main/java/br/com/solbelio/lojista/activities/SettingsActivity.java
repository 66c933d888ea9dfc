package br.com.solbelio.lojista.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;

import app.phone.OrderNotifier;
import app.ui.fragments.SettingsFragment;

import n.b.c.l;
import n.m.b.a0;
import n.m.b.r_2;

import org.greenrobot.eventbus.ThreadMode;

import v.a.a.c_2;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts SettingsFragment directly in android.R.id.content, with no layout of its own.
 */
public final class SettingsActivity extends l {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        n.b.c.a actionBar = v();
        actionBar.m(true);

        // With readAgain false, the defaults from pref_main are applied only the first time.
        // Values the user has already changed are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.pref_main, false);

        r_2 fragmentManager = q();
        a0 transaction = new n.m.b.a(fragmentManager);
        // Added on every onCreate, including after a configuration change.
        transaction.i(android.R.id.content, new SettingsFragment());
        transaction.d();
    }

    @Override
    public void onStart() {
        super.onStart();
        c_2.b().j(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        c_2.b().l(this);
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
            i_2.a();
        }
        return super.onOptionsItemSelected(item);
    }
}
