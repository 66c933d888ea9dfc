package br.com.solbelio.lojista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mazenrashed.printooth.Printooth;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Screens of the orders group: starts them as the app does and closes them after each test. */
public abstract class OrdersTestCase extends StoreTestCase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void forgetPrinter() {
        // Printooth's shared Printing outlives a test; the app makes it again from the paired printer.
        Printooth.printing = null;
    }

    @After
    public void closeScreens() {
        // EventBus keeps every started screen registered until it stops.
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        waitUntil(() -> true);
        return controller.get();
    }

    /** Runs the main looper's clock on, for the code that waits with delay(). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The visible texts under view, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The latest dialog on screen that screen opened, or null. */
    protected static Dialog dialogOf(Activity screen) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context != screen && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static String textOf(Dialog dialog) {
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Taps a dialog button (DialogInterface.BUTTON_POSITIVE, ...). */
    protected static void click(Dialog dialog, int which) {
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        waitUntil(() -> true);
    }

    /** The list row at position, scrolled to and laid out as on a 480x800 screen. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount() + ", " + list.getChildCount()
                    + " laid out, " + list.getVisibility() + " " + list.hasPendingAdapterUpdates());
        }
        return holder.itemView;
    }

    /** The server's order with this id. */
    protected static JsonObject order(int id) {
        for (JsonElement order : SERVER.state().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsInt() == id) {
                return order.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("order " + id);
    }

    /** Adds count copies of the order template to the server, each a minute older than the last. */
    protected static void addOrders(int template, int count, String status) {
        JsonArray orders = SERVER.state().getAsJsonArray("orders");
        synchronized (SERVER.state()) {
            for (int i = 0; i < count; i++) {
                JsonObject copy = order(template).deepCopy();
                copy.addProperty("id", 5000 + i);
                copy.addProperty("status", status);
                copy.addProperty("created_at", java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
                        java.time.OffsetDateTime.parse("2026-10-01T12:00:00-03:00").minusMinutes(i)));
                orders.add(copy);
            }
        }
    }
}
