/*
 * Shows an edit form for one delivery opening hour received through the launching intent, and
 * sends the edited values to the server when the user saves. onCreate fills the name, weekday
 * checkboxes and opening and closing time fields from that record, and puts input masks on both
 * time fields. Pressing Done on the closing field runs the same path as tapping the save button.
 * The save listener checks the input and, when every check passes, builds the user's credentials
 * from shared preferences. It then queues an asynchronous updateOpeningHours request whose result
 * goes to OpeningHourSaveCallback along with the progress dialog shown while it runs.
 */
package br.com.solbelio.lojista.activities

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiService
import app.admin.ui.OpeningHourSaveCallback
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.DayOfWeek
import br.com.solbelio.lojista.models.OpeningHour
import br.com.solbelio.lojista.models.User
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.util.ArrayList
import java.util.regex.Pattern
import org.jetbrains.anko.indeterminateProgressDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DeliveryOpeningHourActivity : AppCompatActivity() {

    /**
     * Holds the record passed in under "opening_hour". Only its id is sent back on save, because
     * the name, days and times in the request are read from the views and not from this object.
     */
    lateinit var openingHour: OpeningHour
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_opening_hour)
        // The extra key "opening_hour" must match the key the launching screen used, otherwise
        // this returns null.
        val _openingHour = intent.getParcelableExtra<OpeningHour>("opening_hour")
        if (_openingHour != null) {
            openingHour = _openingHour
        } else {
            finish()
        }
        
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_name).setText(openingHour.name)
        
        // A checkbox is ticked only when its day is in daysOfWeek, and no box is ever unticked
        // here, so days missing from the record keep whatever state the layout gives them.
        if (openingHour.daysOfWeek.contains(DayOfWeek.MONDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_monday).isChecked = true
        }
        if (openingHour.daysOfWeek.contains(DayOfWeek.TUESDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_tuesday).isChecked = true
        }
        if (openingHour.daysOfWeek.contains(DayOfWeek.WEDNESDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_wednesday).isChecked = true
        }
        if (openingHour.daysOfWeek.contains(DayOfWeek.THURSDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_thursday).isChecked = true
        }
        if (openingHour.daysOfWeek.contains(DayOfWeek.FRIDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_friday).isChecked = true
        }
        if (openingHour.daysOfWeek.contains(DayOfWeek.SATURDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_saturday).isChecked = true
        }
        if (openingHour.daysOfWeek.contains(DayOfWeek.SUNDAY)) {
            findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_sunday).isChecked = true
        }
        
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).setText(openingHour.opens)
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).setText(openingHour.closes)
        
        // The "[00]:[00]:[00]" mask accepts only digits and inserts the colons itself, so typing
        // 083000 shows as 08:30:00, which is the shape the save check expects.
        val opensMask = MaskedTextChangedListener(
            "[00]:[00]:[00]",
            findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens)
        )
        // The same listener object must be both the text watcher and the focus listener so the
        // mask can format typed text and also react to focus changes.
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).addTextChangedListener(opensMask)
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).onFocusChangeListener = opensMask
        
        val closesMask = MaskedTextChangedListener(
            "[00]:[00]:[00]",
            findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes)
        )
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).addTextChangedListener(closesMask)
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).onFocusChangeListener = closesMask
          
        // On the Done action this hides the keyboard and calls performClick on the save button, so
        // the keyboard path runs exactly the same checks and request as a tap. Returning false
        // leaves the default editor handling in place.
        findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).setOnEditorActionListener (object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).windowToken, 0)
                    findViewById<MaterialButton>(R.id.btn_delivery_opening_hour_save).performClick()
                }
                return false
            }
        })  
        
        findViewById<MaterialButton>(R.id.btn_delivery_opening_hour_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clears errors left by an earlier attempt, so only the field that fails this time
                // shows a message.
                findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_name).error = ""
                findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_opens).error = ""
                findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_closes).error = ""
                
                // The checks form one else-if chain in the order name, at least one day, opening
                // format, closing format, closing after opening. Only the first failing check is
                // reported, and nothing is sent until all of them pass.
                if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_name).text)) {
                    findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_name).error = "Informe o nome do horário de delivery."
                } else if (!findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_monday).isChecked && 
                          !findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_tuesday).isChecked && 
                          !findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_wednesday).isChecked && 
                          !findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_thursday).isChecked && 
                          !findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_friday).isChecked && 
                          !findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_saturday).isChecked && 
                          !findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_sunday).isChecked) {
                    // A missing day has no single input layout to attach an error to, so it is
                    // reported with a toast.
                    Toast.makeText(this@DeliveryOpeningHourActivity, "Nenhum dia da semana selecionado.", Toast.LENGTH_SHORT).show()
                } else if (!(!TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).text) && Pattern.compile("^([01][0-9]|2[0-3]):[0-5]{1}[0-9]{1}:[0-5]{1}[0-9]{1}$").matcher(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).text.toString()).matches())) {
                    // The pattern requires two digits for each of hour, minute and second, with
                    // hours limited to 00–23 and minutes and seconds to 00–59.
                    findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_opens).error = "Horário de abertura inválido. Formato válido: HH:MM:SS"
                } else if(!(!TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).text) && Pattern.compile("^([01][0-9]|2[0-3]):[0-5]{1}[0-9]{1}:[0-5]{1}[0-9]{1}$").matcher(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).text.toString()).matches())) {
                    // This branch is reached only after the opening time has passed its own format
                    // check.
                    findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_closes).error = "Horário de fechamento inválido. Formato válido: HH:MM:SS"
                } else if (!(Integer.parseInt(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).text.toString().replace(":", "")) > Integer.parseInt(findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).text.toString().replace(":", "")))) {
                    // Times are compared as HHMMSS numbers
                    findViewById<TextInputLayout>(R.id.til_delivery_opening_hour_closes).error = "A hora de fechamento deve ser maior que a hora de abertura."
                } else {
                    // Reached only when closing is strictly later than opening. For example,
                    // 08:30:00 becomes 83000 and 18:00:00 becomes 180000, which passes, but equal
                    // times fail, and a closing time after midnight such as 01:00:00 fails against
                    // any later opening time. Because both texts matched the pattern, parseInt
                    // only sees six digits.
                    val daysOfWeek: ArrayList<String> = arrayListOf()
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_monday).isChecked) {
                        // Day names are added as lowercase English words in Monday-to-Sunday
                        // order, whatever order the boxes were ticked in. Ticking Friday and then
                        // Monday therefore gives "monday,friday" after the join below.
                        daysOfWeek.add("monday")
                    }
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_tuesday).isChecked) {
                        daysOfWeek.add("tuesday")
                    }
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_wednesday).isChecked) {
                        daysOfWeek.add("wednesday")
                    }
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_thursday).isChecked) {
                        daysOfWeek.add("thursday")
                    }
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_friday).isChecked) {
                        daysOfWeek.add("friday")
                    }
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_saturday).isChecked) {
                        daysOfWeek.add("saturday")
                    }
                    if (findViewById<MaterialCheckBox>(R.id.cb_delivey_opening_hour_sunday).isChecked) {
                        daysOfWeek.add("sunday")
                    }
                    // The dialog is shown now and is not closed in this method. It is handed to
                    // OpeningHourSaveCallback together with the request.
                    val progressDialog: ProgressDialog = this@DeliveryOpeningHourActivity.indeterminateProgressDialog("Por favor, aguarde...", "Salvando horário")
                    // Credentials are read from the "br.com.solbelio.admin.AUTHENTICATION"
                    // preferences file. A missing key falls back to 0 for the ids and to an empty
                    // string for the text values, and these defaults are sent as they are.
                    var sharedPreferences = getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)!!
                    val userId = sharedPreferences.getInt("user_id", 0)
                    val email = sharedPreferences.getString("email", "")
                    val displayName = sharedPreferences.getString("display_name", "")
                    val apiKey = sharedPreferences.getString("api_key", "")
                    val companyId = sharedPreferences.getInt("company_id", 0)
                    val companyName = sharedPreferences.getString("company_name", "")
                    val logoUrl = sharedPreferences.getString("logo_url", "")
                    // The User constructor takes no company name, so companyName is set separately
                    // afterwards.
                    val user = User(userId, email, displayName, apiKey, companyId, logoUrl)
                    user.companyName = companyName
                    // A new Retrofit client with a Gson converter is built on every save, using
                    // ApiService.BASE_URL as its base address.
                    val builder = Retrofit.Builder().baseUrl(ApiService.BASE_URL)
                    builder.addConverterFactory(GsonConverterFactory.create())
                    val apiService = builder.build().create(ApiService::class.java)
                    // Sends the user id, api key, company id, the record's id, the trimmed-free
                    // name text, the comma-joined days and both times exactly as typed. enqueue
                    // returns at once and the response is handled later by
                    // OpeningHourSaveCallback, which receives this activity and the progress
                    // dialog.
                    apiService.updateOpeningHours(user.id, user.apiKey, user.companyId, openingHour.id, findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_name).text.toString(), daysOfWeek.joinToString(","), findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_opens).text.toString(), findViewById<TextInputEditText>(R.id.et_delivery_opening_hour_closes).text.toString()).enqueue(OpeningHourSaveCallback(this@DeliveryOpeningHourActivity, progressDialog))
                }
            }
        })
    }
}
