/*
 * Starts the app the way the launcher would and reports where it lands. start begins with the
 * package's launch intent and, in a loop, builds each named activity, lets queued work run, and
 * follows the next activity it started until none was. On the first LoginActivity it types the
 * email and password system properties and waits for the progress dialog to close. The last
 * activity's title and visible texts are printed, and its decor view is drawn to
 * target/screen.png.
 */
package br.com.solbelio.lojista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the stand-in server with the seed, launches the app as Android
 * does (the Application, then the manifest's launcher activity), follows each screen it opens,
 * logs in through the login screen when -Demail and -Dpassword are given, then prints the screen
 * reached and saves a screenshot as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StoreTestCase {

    /**
     * GraphicsMode NATIVE on the class lets the view draw real pixels for the screenshot.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("api.base.url=" + SERVER.baseUrl());
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity activity = null;
        boolean loginTyped = false;
        while (intent != null) {
            // The activity class comes from the intent's component, so every intent followed must
            // name its class; the cast is unchecked.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // The always-true wait gives work queued by the new activity's start a chance to run
            // before it is inspected.
            waitUntil(() -> true);
            if (activity instanceof br.com.solbelio.lojista.activities.LoginActivity && !loginTyped
                    && System.getProperty("email") != null) {
                // Marking the login as typed keeps a later return to LoginActivity from typing and
                // submitting again.
                loginTyped = true;
                ((TextView) activity.findViewById(R.id.etLoginEamil)).setText(System.getProperty("email"));
                ((TextView) activity.findViewById(R.id.etLoginPassword)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.btnLogin).performClick();
                br.com.solbelio.lojista.activities.LoginActivity loginScreen = (br.com.solbelio.lojista.activities.LoginActivity) activity;
                // The loop moves on only after the login request has finished and closed the
                // progress dialog.
                waitUntil(() -> !loginScreen.progressDialog.isShowing());
            }
            waitUntil(() -> true);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
        // Uses the action bar title, falling back to the activity title when there is no action
        // bar or it has no title.
        System.out.println("Title: " + (actionBar != null && actionBar.getTitle() != null ? actionBar.getTitle() : activity.getTitle()));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Texts: " + String.join(" | ", texts));
        saveScreenshot(root, "target/screen.png");
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Walks the view tree depth first and keeps non-empty texts in tree order. A view that is not
     * VISIBLE is skipped together with all its children.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void saveScreenshot(View root, String path) throws IOException {
        // Each side is at least 1 because Bitmap cannot be created with a zero width or height, as
        // a view that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
