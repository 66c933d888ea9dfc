/*
 * Opens the problem-solutions section from the navigation drawer and checks its three help cards
 * in turn. Each card's description starts hidden, one click on the title shows it and a second
 * click hides it again.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.MainActivity;

/** J17: the help page's three cards open and close. */
public class ProblemSolutionsFragmentTest extends StoreTestCase {

    @Test
    public void cardsExpandAndCollapse() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_problem_solutions, 0);
        // The third card being found shows the section's layout has been inflated.
        waitUntil(() -> main.findViewById(R.id.card3) != null);
        assertEquals("Solução de Problemas", main.getSupportActionBar().getTitle());
        int[] cards = {R.id.card, R.id.card2, R.id.card3};
        for (int i = 0; i < cards.length; i++) {
            ViewGroup card = main.findViewById(cards[i]);
            // Each card holds its title as child 0 and its description as child 1; titles are
            // numbered "1 - " to "3 - ".
            TextView title = (TextView) card.getChildAt(0);
            TextView description = (TextView) card.getChildAt(1);
            assertTrue(title.getText().toString().startsWith((i + 1) + " - "));
            assertEquals(View.GONE, description.getVisibility());
            title.performClick();
            assertEquals(View.VISIBLE, description.getVisibility());
            // The length check only shows that a real description is shown, not its wording.
            assertTrue(description.getText().length() > 100);
            title.performClick();
            assertEquals(View.GONE, description.getVisibility());
        }
    }
}
