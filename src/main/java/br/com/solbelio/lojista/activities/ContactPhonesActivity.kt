/*
 * Shows the shop's landline and mobile contact numbers and sends edits to the server. onCreate
 * fills both fields from the default shared preferences, adds an input mask to each, and has both
 * the save button and the keyboard's Done action on the mobile field call saveContactPhones. When
 * the device is online, that method reads the masked text of both fields and the stored login
 * values. It then builds a Retrofit client and queues an updateSettings request, whose result goes
 * to ContactPhoneSaveCallback along with the progress dialog and the numbers sent.
 */
package br.com.solbelio.lojista.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiService
import app.phone.ConnectivityChecker
import app.admin.ui.ContactPhoneSaveCallback
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.User
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.redmadrobot.inputmask.MaskedTextChangedListener
import org.jetbrains.anko.indeterminateProgressDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ContactPhonesActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_phones)

        val pref1: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key gives an empty string, so a field starts blank when no number has been
        // stored.
        val contactPhoneNumber: String? = pref1.getString("pref_contact_phone_number", "")

        val pref2: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val contactCellPhoneNumber: String? = pref2.getString("pref_contact_cell_phone_number", "")

        findViewById<TextInputEditText>(R.id.et_contact_phone_number).setText(contactPhoneNumber)
        findViewById<TextInputEditText>(R.id.et_contact_cell_phone_number).setText(contactCellPhoneNumber)

        // Done hides the keyboard and then saves. Returning false leaves the action unconsumed, so
        // the system's default handling for it still runs.
        findViewById<TextInputEditText>(R.id.et_contact_cell_phone_number).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        findViewById<TextInputEditText>(R.id.et_contact_cell_phone_number).windowToken,
                        0
                    )
                    saveContactPhones()
                }
            }
            false
        }

        // Landline mask: a two-digit area code in parentheses, then 4 and 4 digits, so typing
        // 1133334444 shows (11) 3333-4444. The listener is used both as a text watcher and as a
        // focus listener.
        val foPhone = MaskedTextChangedListener(
            "([00]) [0000]-[0000]",
            findViewById<TextInputEditText>(R.id.et_contact_phone_number)
        )
        findViewById<TextInputEditText>(R.id.et_contact_phone_number).addTextChangedListener(foPhone)
        findViewById<EditText>(R.id.et_contact_phone_number).onFocusChangeListener = foPhone

        // The mobile mask has five digits in the middle group, so 11987654321 shows (11)
        // 98765-4321.
        val foCellPhone = MaskedTextChangedListener(
            "([00]) [00000]-[0000]",
            findViewById<TextInputEditText>(R.id.et_contact_cell_phone_number)
        )
        findViewById<TextInputEditText>(R.id.et_contact_cell_phone_number).addTextChangedListener(
            foCellPhone
        )
        findViewById<EditText>(R.id.et_contact_cell_phone_number).onFocusChangeListener =
            foCellPhone

        val btnSaveContactPhones: MaterialButton = findViewById(R.id.btn_save_contact_phones)

        btnSaveContactPhones.setOnClickListener(View.OnClickListener {
            saveContactPhones()
        })
    }

    private fun saveContactPhones() {
        // Check for network connectivity first
        if (ConnectivityChecker(this).isConnected()) {
            val mPDialog: ProgressDialog = indeterminateProgressDialog("Por favor, aguarde...", "Salvando alterações")
            // The field holds the masked display text, so the value sent includes the parentheses,
            // space and hyphen.
            val phoneNumber: String = findViewById<TextInputEditText>(R.id.et_contact_phone_number).text.toString()
            val cellPhoneNumber: String = findViewById<TextInputEditText>(R.id.et_contact_cell_phone_number).text.toString()


            // Get authentication details from SharedPreferences
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0)
            // Missing login values fall back to 0 or an empty string, and the request is still
            // sent with them.
            val userId = sharedPreferences.getInt("user_id", 0)
            val email = sharedPreferences.getString("email", "")
            val displayName = sharedPreferences.getString("display_name", "")
            val apiKey = sharedPreferences.getString("api_key", "")
            val companyId = sharedPreferences.getInt("company_id", 0)
            val companyName = sharedPreferences.getString("company_name", "")
            val logoUrl = sharedPreferences.getString("logo_url", "")
            val authUser = User(userId, email, displayName, apiKey, companyId, logoUrl)
            // The User constructor takes no company name, so it is assigned afterwards.
            authUser.companyName = companyName


            // A new Retrofit client and service are built on every save.
            val builder = Retrofit.Builder()
            builder.baseUrl(ApiService.BASE_URL)
            builder.addConverterFactory(GsonConverterFactory.create())
            val retrofit = builder.build()
            val retrofitService = retrofit.create(ApiService::class.java)

            // Only the two phone values are set, and the remaining six settings arguments are
            // null. The progress dialog is not dismissed here, so closing it is left to the
            // callback.
            retrofitService.updateSettings(
                    authUser.id, authUser.apiKey, authUser.companyId, phoneNumber, cellPhoneNumber, null, null, null, null, null, null
            ).enqueue(
                    ContactPhoneSaveCallback(
                            this,
                            mPDialog,
                            phoneNumber,
                            cellPhoneNumber
                    )
            )
        }
    }

}
