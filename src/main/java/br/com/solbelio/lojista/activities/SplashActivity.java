/*
 * Routes app start by reading is_logged_in from the authentication preferences. It opens
 * MainActivity when the flag is true and LoginActivity otherwise, including when the flag was
 * never set.
 */
package br.com.solbelio.lojista.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checks if user is logged in
        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
                "br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
        startActivity(
                sharedPreferences.getBoolean("is_logged_in", false)
                        ? new Intent(this, MainActivity.class)
                        : new Intent(this, LoginActivity.class));
        // Finishing removes the splash from the back stack, so back does not return to it.
        finish();
    }
}
