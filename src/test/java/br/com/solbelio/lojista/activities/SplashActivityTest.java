/*
 * Checks where the app's launcher entry sends the user: to login when no account is stored,
 * finishing the launcher screen as well, and to the main screen after logIn.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.app.CDLojista;

public class SplashActivityTest extends StoreTestCase {

    @SuppressWarnings("unchecked")
    private Activity launch() throws ClassNotFoundException {
        // The launcher activity is taken from the package's launch intent rather than named here,
        // so the test follows whichever activity the manifest marks as the entry point.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    @Test
    public void loggedOutOpensLoginAndFinishes() throws Exception {
        // Confirms the test context is the app's own Application subclass before launching, so the
        // launch runs against that class.
        assertTrue(context() instanceof CDLojista);
        Activity splash = launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInOpensMain() throws Exception {
        logIn("maria@sabordavila.com.br");
        Activity splash = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
