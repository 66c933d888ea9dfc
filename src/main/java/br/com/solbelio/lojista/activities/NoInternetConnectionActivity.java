package br.com.solbelio.lojista.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Screen;

import app.ui.fragments.NoInternetConnectionFragment;

import n.b.c.l;
import n.m.b.r_2;

public final class NoInternetConnectionActivity extends l {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_internet_connection);

    // The fragment gets OPEN_ORDERS_ACTIVITY under "return_screen", the screen it goes back to
    // once a connection returns.
    Bundle arguments = new Bundle();
    arguments.putSerializable("return_screen", Screen.OPEN_ORDERS_ACTIVITY);

    Fragment fragment = new NoInternetConnectionFragment();
    fragment.setArguments(arguments);

    r_2 fragmentManager = q();
    n.m.b.a fragmentTransaction = new n.m.b.a(fragmentManager);
    fragmentTransaction.i(R.id.fl_no_internet_connection, fragment);
    fragmentTransaction.d();
  }
}
