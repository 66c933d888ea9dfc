/*
 * Shows the no-connection screen by placing a NoInternetConnectionFragment in its container, with
 * Screen.OPEN_ORDERS_ACTIVITY passed under "return_screen".
 */
package br.com.solbelio.lojista.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Screen;

import app.ui.fragments.NoInternetConnectionFragment;

public final class NoInternetConnectionActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_internet_connection);

    Bundle arguments = new Bundle();
    // The return screen is fixed here, so every launch targets the open-orders screen, wherever it
    // was started from.
    arguments.putSerializable("return_screen", Screen.OPEN_ORDERS_ACTIVITY);

    Fragment fragment = new NoInternetConnectionFragment();
    fragment.setArguments(arguments);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // replace leaves one fragment in the container even when onCreate runs again after a
    // configuration change.
    fragmentTransaction.replace(R.id.fl_no_internet_connection, fragment);
    fragmentTransaction.commit();
  }
}
