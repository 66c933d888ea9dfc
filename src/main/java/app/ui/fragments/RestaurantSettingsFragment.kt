/*
 * Shows the store's delivery and payment settings as a preference screen, keeps each summary line
 * in step with the stored values, and sends some changes to the server. onResume attaches this
 * fragment to the preferences as click or change listener, fills the summaries from the screen's
 * shared preferences and registers for shared-preference changes, which onStop removes again.
 * Clicks open other activities or currency dialogs. Changes to the free-fee switch, the payment
 * methods and the delivery time are posted through a freshly built Retrofit ApiService with the
 * stored user's credentials, behind a progress dialog. Later writes to the stored keys, from any
 * source, reach onSharedPreferenceChanged, which rebuilds the matching summary.
 */
package app.ui.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextWatcher
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.api.ApiService
import app.phone.ConnectivityChecker
import app.util.AppUtils
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.activities.ContactPhonesActivity
import br.com.solbelio.lojista.activities.DeliveryNeighborhoodsActivity
import br.com.solbelio.lojista.activities.DeliveryOpeningHoursActivity
import br.com.solbelio.lojista.models.ResponseStatus
import br.com.solbelio.lojista.models.User
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.intentFor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.DecimalFormat

/**
 * Acts as its own listener for shared-preference changes, preference changes and preference
 * clicks, so each callback dispatches on the preference key with a when.
 */
class RestaurantSettingsFragment : PreferenceFragmentCompat(), AnkoLogger, SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflates the screen from the XML resource. onResume later looks up its keys with !!, so
        // each such key must exist in that resource or the fragment throws on resume.
        addPreferencesFromResource(R.xml.pref_restaurant)
    }

    /**
     * Builds the contact summary from two numbers. If both are non-empty they appear on two lines,
     * if only one is non-empty just that one appears, and if both are empty the summary is
     * "(nenhum)". With "A" and "" the result is "A"; with "" and "B" it is "B".
     */
    private fun updateContactSummary(preference: Preference, number: String, secondNumber: String) {
        var combinedContactInfo: String = number
        if (combinedContactInfo.length > 0) {
            combinedContactInfo = number

        } else {
            combinedContactInfo = ""
        }

        // The newline is added only when the first number is present, so a lone second number has
        // no leading blank line.
        if (secondNumber.length > 0) {
            if (combinedContactInfo.length > 0) {
                combinedContactInfo += "\n" + secondNumber
            } else {
                combinedContactInfo = secondNumber
            }
        }

        if (!combinedContactInfo.isEmpty()) {
            preference.summary = combinedContactInfo
        } else {
            preference.summary = "(nenhum)"
        }
    }

    override fun onResume() {
        super.onResume()

        // Setup the initial values
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)

        // Each lookup ending in !! assumes its key is in the inflated XML. In onResume only the
        // payment-methods preference is checked for null instead.
        val deliveryFreeFeePreference = findPreference<SwitchPreference>("pref_free_delivery_fee")!!
        deliveryFreeFeePreference.onPreferenceChangeListener = this

        // delivery time
        val deliveryTime = preferenceScreen.sharedPreferences.getString("pref_delivery_time", "60")
        // The stored delivery time defaults to "60" here, so with nothing saved the summary reads
        // "60 minutos". The same text is also set as the preference's default value.
        val pref = findPreference<EditTextPreference>("pref_delivery_time")!!
        pref.setDefaultValue(deliveryTime)
        pref.summary = "${deliveryTime} minutos"
        // With this listener set, each edit of the delivery time goes through onPreferenceChange,
        // which starts the server request.
        pref.onPreferenceChangeListener = this

        // opening hours
        val deliveryOpeningHoursPreference = findPreference<Preference>("pref_delivery_opening_hours")!!
        deliveryOpeningHoursPreference.onPreferenceClickListener = this

        // delivery area
        val deliveryAreaPreference = findPreference<Preference>("pref_delivery_area")!!
        deliveryAreaPreference.onPreferenceClickListener = this

        // payment methods
        val multiSelectListPreference = findPreference<MultiSelectListPreference>("pref_payment_methods")
        if (multiSelectListPreference != null) {
            multiSelectListPreference.onPreferenceChangeListener = this
            // An absent set is read as empty, which the summary helper turns into its no-method
            // text.
            val stringSet = preferenceScreen.sharedPreferences.getStringSet("pref_payment_methods", setOf())
            if (stringSet != null) {
                setPaymentMethodsSummary(multiSelectListPreference, stringSet)
            }
        }

        // minimum order value
        val minimumOrderValuePreference = findPreference<Preference>("pref_minimum_order_value")!!
        minimumOrderValuePreference.onPreferenceClickListener = this
        // The amount is read from the stored key "pref_order_minimum_value", which differs from
        // this preference's own key. The float is widened to Double for the summary helpers.
        var orderMinimumValue = preferenceScreen.sharedPreferences.getFloat("pref_order_minimum_value", 0f).toDouble()
        updateMinimumOrderSummary(minimumOrderValuePreference, orderMinimumValue)

        // free delivery
        val freeDeliveryFromPreference = findPreference<Preference>("pref_free_delivery_from")!!
        freeDeliveryFromPreference.onPreferenceClickListener = this
        var deliveryShippingFrom = preferenceScreen.sharedPreferences.getFloat("pref_delivery_shipping_from", 0f).toDouble()
        updateFreeDeliveryFromSummary(freeDeliveryFromPreference, deliveryShippingFrom)

        // contact phones
        val contactPhonesPreference = findPreference<Preference>("pref_contact_phones")!!
        contactPhonesPreference.onPreferenceClickListener = this
        // A null string becomes an empty one, so updateContactSummary only sees non-null text.
        var contactPhoneNumber = preferenceScreen.sharedPreferences.getString("pref_contact_phone_number", "") ?: ""
        var contactCellPhoneNumber = preferenceScreen.sharedPreferences.getString("pref_contact_cell_phone_number", "") ?: ""
        updateContactSummary(contactPhonesPreference, contactPhoneNumber, contactCellPhoneNumber)
    }

    override fun onStop() {
        // Removing the listener here stops summary updates while the fragment is stopped. onResume
        // registers it again and rereads every summary from storage.
        super.onStop()

        // Stop listening for preference changes
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Dispatches on the changed key to refresh one summary or widget. Keys outside this list are
     * ignored, and a null key does nothing. Some branches match the stored key rather than the
     * preference key: a change to "pref_order_minimum_value" updates the preference
     * "pref_minimum_order_value".
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, p1: String?) {
        p1?.let {
            when (p1) {
                "pref_delivery_time" -> {
                    // Here the default for a missing value is "0", unlike "60" in onResume, so an
                    // absent value shows "0 minutos".
                    val deliveryTime = sharedPreferences!!.getString("pref_delivery_time", "0")
                    val pref = findPreference<EditTextPreference>("pref_delivery_time")!!
                    pref.setDefaultValue(deliveryTime)
                    pref.summary = "${deliveryTime} minutos"
                }
                "pref_free_delivery_fee" -> { findPreference<SwitchPreference>(p1)?.isChecked = sharedPreferences!!.getBoolean(p1, false) }
                "pref_order_minimum_value" -> {
                    val minimumOrderValuePreference = findPreference<Preference>("pref_minimum_order_value")
                    var orderMinimumValue = sharedPreferences!!.getFloat("pref_order_minimum_value", 0f).toDouble()
                    updateMinimumOrderSummary(minimumOrderValuePreference!!, orderMinimumValue)
                }
                "pref_delivery_shipping_from" -> {
                    val freeDeliveryFromPreference = findPreference<Preference>("pref_free_delivery_from")
                    var deliveryShippingFrom = sharedPreferences!!.getFloat("pref_delivery_shipping_from", 0f).toDouble()
                    updateFreeDeliveryFromSummary(freeDeliveryFromPreference!!, deliveryShippingFrom)
                }
                "pref_contact_phone_number", "pref_contact_cell_phone_number" -> {
                    val contactPhonesPreference = findPreference<Preference>("pref_contact_phones")
                    // Both numbers are reread when either key changes, because the summary always
                    // shows the pair.
                    val contactPhoneNumber = preferenceScreen.sharedPreferences.getString("pref_contact_phone_number", "") ?: ""
                    val contactCellPhoneNumber = preferenceScreen.sharedPreferences.getString("pref_contact_cell_phone_number", "") ?: ""
                    updateContactSummary(contactPhonesPreference!!, contactPhoneNumber, contactCellPhoneNumber)
                }
                "pref_payment_methods" -> {
                    if (sharedPreferences != null) {
                        val stringSet = sharedPreferences.getStringSet("pref_payment_methods", setOf())
                        if (stringSet != null) {
                            val multiSelectListPreference = findPreference<MultiSelectListPreference>("pref_payment_methods")
                            // Copying the stored set into the widget keeps its checked items in
                            // step when the set is written elsewhere. The summary gets a HashSet
                            // copy, so the order of names follows that copy's iteration order.
                            multiSelectListPreference?.values = stringSet
                            val pagamentos = stringSet.toHashSet()
                            if (multiSelectListPreference != null) {
                                setPaymentMethodsSummary(multiSelectListPreference, pagamentos)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Each branch starts another activity or opens a currency dialog, and true is returned for
     * every key, marking the click as handled. A null preference throws on the !!, while a null
     * key does nothing.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        // Handle click action here
        preference!!.key?.let { preferenceKey ->
            when (preferenceKey) {
                "pref_delivery_opening_hours" -> {
                    // activity!! throws if the fragment has no activity when the click arrives.
                    activity!!.startActivity(activity!!.intentFor<DeliveryOpeningHoursActivity>())
                }
                "pref_delivery_area" -> {
                    activity!!.startActivity(activity!!.intentFor<DeliveryNeighborhoodsActivity>())
                }
                "pref_minimum_order_value" -> {
                    val sharedPreferences = preferenceScreen.sharedPreferences

                    // The dialog starts from the saved amount, or 0.0 when none is stored.
                    val orderMinimumValue = sharedPreferences.getFloat("pref_order_minimum_value", 0f).toDouble()

                    val dialogView = layoutInflater.inflate(R.layout.dialog_minimum_order_value, null)
                    val editText = dialogView.findViewById<TextInputEditText>(R.id.et_minimum_order_value)

                    val textWatcher: TextWatcher = CurrencyInputWatcher(editText)
                    // The watcher is attached before setText, so the prefilled amount also passes
                    // through it.
                    editText.addTextChangedListener(textWatcher)

                    // The pattern groups thousands and keeps exactly two decimals, with separators
                    // taken from the default locale. In a Brazilian Portuguese locale, 1234.5
                    // becomes "R$ 1.234,50" and 0.0 becomes "R$ 0,00".
                    editText.setText("R$ ${DecimalFormat("#,##0.00").format(orderMinimumValue)}")

                    // No summary is updated here. onSharedPreferenceChanged refreshes it when the
                    // stored "pref_order_minimum_value" changes.
                    val builder = MaterialAlertDialogBuilder(requireContext())
                        .setView(dialogView)
                        .setPositiveButton("Salvar", SaveMinimumOrderValueListener(this, editText))
                        .setNegativeButton("Cancelar", DismissClickListener.INSTANCE)
                        .setCancelable(true)
                    builder.show()
                }

                "pref_free_delivery_from" -> {
                    val sharedPreferences = preferenceScreen.sharedPreferences

                    val deliveryShippingFrom = sharedPreferences.getFloat("pref_delivery_shipping_from", 0f).toDouble()

                    val dialogView = layoutInflater.inflate(R.layout.dialog_free_delivery_from, null)
                    val editText = dialogView.findViewById<TextInputEditText>(R.id.et_free_delivery_from)

                    // This dialog uses CurrencyTextWatcher and SaveMinimumValueListener rather
                    // than the minimum-order dialog's classes. It reads
                    // "pref_delivery_shipping_from", whose changes refresh the free-delivery
                    // summary.
                    val textWatcher: TextWatcher = CurrencyTextWatcher(editText)
                    editText.addTextChangedListener(textWatcher)

                    editText.setText("R$ ${DecimalFormat("#,##0.00").format(deliveryShippingFrom)}")

                    val builder = MaterialAlertDialogBuilder(requireContext())
                        .setView(dialogView)
                        .setPositiveButton("Salvar", SaveMinimumValueListener(this, editText))
                        .setNegativeButton("Cancelar", DismissClickListener.INSTANCE)
                        .setCancelable(true)
                    builder.show()
                }
                "pref_contact_phones" -> {
                    // Unlike the other branches, this one starts the activity from the fragment
                    // rather than through activity!!.
                    startActivity(Intent(requireContext(), ContactPhonesActivity::class.java))
                }
            }
        }
        return true
    }

    /**
     * Starts a server sync for three keys and always returns true. The new value is therefore
     * stored locally at once, before any reply arrives, and also when offline, in which case no
     * request is made.
     */
    override fun onPreferenceChange(p0: Preference?, newValue: Any?): Boolean {
        p0!!.key?.let { key ->
            when (key) {
                "pref_free_delivery_fee" -> {
                    if (ConnectivityChecker(activity).isConnected()) {
                        val user = getAuthenticatedUser()
                        val apiService = getAuthenticatedApiService()
                        // The switch delivers its new state as a Boolean. willActivate is captured
                        // by both callbacks, which use it to choose messages and the state to set.
                        val willActivate = newValue as Boolean
                        val statusText = if (willActivate) "Ativando taxa grátis" else "Desativando taxa grátis"
                        val status = if (willActivate) "active" else "inactive"
                        var progressDialog = activity!!.indeterminateProgressDialog(
                            "Por favor, aguarde...",
                            statusText)
                        // Sends the new state as "active" or "inactive", together with the id, api
                        // key and company id from getAuthenticatedUser.
                        var call = apiService.updateFreeDeliveryFee(user.id, user.apiKey, user.companyId, status)

                        call.enqueue(object : Callback<ResponseStatus> {
                            override fun onResponse(call: Call<ResponseStatus>, response: Response<ResponseStatus>) {
                                // An answer that comes after the user left the screen is dropped.
                                if (!isAdded) return
                                progressDialog.dismiss()
                                // Retrofit gives a null body for non-2xx responses; the switch is put
                                // back, as on a failure.
                                val status = response.body() ?: return onFailure(call, HttpException(response))
                                if (status.status == "success") {
                                    val message = if (willActivate) "Taxa de entrega grátis ativada." else "Taxa de entrega grátis desativada."
                                    Toast.makeText(activity!!, message, Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(activity!!, "Erro ao sincronizar com o servidor: " + status.message,
                                        Toast.LENGTH_LONG).show()
                                }
                                // On any parsed reply, whether its status is success or an error,
                                // the switch is set to the requested state. An error status only
                                // adds the error toast.
                                val preference = p0 as SwitchPreference
                                preference.setChecked(willActivate)
                            }

                            // in the case of failure at http request
                            override fun onFailure(call: Call<ResponseStatus>, t: Throwable) {
                                if (!isAdded) return
                                progressDialog.dismiss()
                                // A transport failure or a non-2xx reply sets the switch to the
                                // opposite of the request, undoing the value stored when
                                // onPreferenceChange returned true. setChecked persists the value,
                                // so onSharedPreferenceChanged then sees the key.
                                val preference = p0 as SwitchPreference
                                preference.setChecked(!willActivate)
                                Toast.makeText(activity!!, "Falha ao comunicar com o servidor.",
                                    Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
                "pref_payment_methods" -> {
                    if (ConnectivityChecker(activity).isConnected()) {
                        // The multi-select delivers a Set<String>, which is joined with commas for
                        // the request. {"1", "10"} is sent as "1,10", in the set's iteration
                        // order.
                        val stringSet = newValue as Set<String>
                        var progressDialog = activity!!.indeterminateProgressDialog(
                            "Por favor, aguarde...",
                            "Sincronizando")
                        val user = getAuthenticatedUser()
                        val apiService = getAuthenticatedApiService()
                        var call = apiService.updatePaymentMethods(user.id, user.apiKey, user.companyId, stringSet.joinToString(","))

                        call.enqueue(object : Callback<ResponseStatus> {
                            override fun onResponse(call: Call<ResponseStatus>, response: Response<ResponseStatus>) {
                                // An answer that comes after the user left the screen is dropped.
                                if (!isAdded) return
                                progressDialog.dismiss()
                                // Retrofit gives a null body for non-2xx responses, reported as a failure;
                                // an error status is reported as not synchronized.
                                val status = response.body() ?: return onFailure(call, HttpException(response))
                                // Nothing is rolled back on an error status or a failure. The new
                                // set stays stored, and only a toast reports the result.
                                if (status.status != "success") {
                                    Toast.makeText(activity!!, "Erro ao sincronizar com o servidor: " + status.message,
                                        Toast.LENGTH_LONG).show()
                                    return
                                }
                                Toast.makeText(activity!!, "Sincronizado com sucesso.",
                                    Toast.LENGTH_SHORT).show()
                            }

                            // in the case of failure at http request
                            override fun onFailure(call: Call<ResponseStatus>, t: Throwable) {
                                if (!isAdded) return
                                progressDialog.dismiss()
                                Toast.makeText(activity!!, "Falha ao comunicar com o servidor.",
                                    Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
                "pref_delivery_time" -> {
                    val networkUtils = ConnectivityChecker(activity)
                    var isConnected = networkUtils.isConnected()
                    if (isConnected) {
                        var progressDialog = activity!!.indeterminateProgressDialog(
                            "Por favor, aguarde...",
                            "Sincronizando")
                        val user = getAuthenticatedUser()
                        val apiService = getAuthenticatedApiService()
                        // newValue is sent as its text form. Unlike the other two requests, this
                        // one passes no company id.
                        var call = apiService.updateDeliveryTime(user.id, user.apiKey, newValue.toString())

                        call.enqueue(object : Callback<ResponseStatus> {
                            override fun onResponse(call: Call<ResponseStatus>, response: Response<ResponseStatus>) {
                                // An answer that comes after the user left the screen is dropped.
                                if (!isAdded) return
                                progressDialog.dismiss()
                                // Retrofit gives a null body for non-2xx responses, reported as a failure;
                                // an error status is reported as not synchronized.
                                val status = response.body() ?: return onFailure(call, HttpException(response))
                                if (status.status != "success") {
                                    Toast.makeText(activity!!, "Erro ao sincronizar com o servidor: " + status.message,
                                        Toast.LENGTH_LONG).show()
                                    return
                                }
                                // The toast repeats the same text that was sent in the request.
                                Toast.makeText(activity!!, "Tempo de entrega alterado para: ${newValue.toString()} minutos",
                                    Toast.LENGTH_SHORT).show()
                            }

                            // in the case of failure at http request
                            override fun onFailure(call: Call<ResponseStatus>, t: Throwable) {
                                if (!isAdded) return
                                progressDialog.dismiss()
                                Toast.makeText(activity!!, "Falha ao comunicar com o servidor.",
                                    Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
                else -> {

                }
            }
        }

        return true
    }

    // Auxiliary functions

    // Builds the logged-in user from the stored authentication data
    private fun getAuthenticatedUser(): User {
        // Reads a private (mode 0) preference file. Missing entries fall back to 0 or an empty
        // string rather than failing.
        val sharedPreferences = activity!!.applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0)!!
        val user = User(
            sharedPreferences.getInt("user_id", 0),
            sharedPreferences.getString("email", ""),
            sharedPreferences.getString("display_name", ""),
            sharedPreferences.getString("api_key", ""),
            sharedPreferences.getInt("company_id", 0),
            sharedPreferences.getString("logo_url", ""))
        user.setCompanyName(sharedPreferences.getString("company_name", ""))
        return user
    }

    private fun getAuthenticatedApiService(): ApiService {
        // Each call builds a new Retrofit instance at ApiService.BASE_URL with a Gson converter.
        // Nothing is kept in a field, so every request above gets its own instance.
        val builder = Retrofit.Builder()
            .baseUrl(ApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
        return builder.build().create(ApiService::class.java)
    }

    private fun updateFreeDeliveryFromSummary(preference: Preference, deliveryShippingFrom: Double) {
        // An amount above zero shows the threshold in currency via AppUtils.formatCurrencyDouble;
        // zero or less shows the prompt text instead. For example, 50.0 gives the threshold line
        // and 0.0 gives the prompt.
        preference.summary = if (deliveryShippingFrom > 0) "Entrega grátis para pedidos a partir de ${AppUtils.formatCurrencyDouble(deliveryShippingFrom, true)}" else "Valor mínimo do pedido para taxa de entrega grátis"
    }

    private fun updateMinimumOrderSummary(preference: Preference, minimumOrderValue: Double) {
        // Zero or a negative amount shows the fixed text "R$ 0,00" without calling the formatter.
        preference.summary = if (minimumOrderValue > 0) AppUtils.formatCurrencyDouble(minimumOrderValue, true) else "R$ 0,00"
    }

    /**
     * Joins readable names with commas, using " e " before the last one, in the set's iteration
     * order. {"1", "2", "10"} gives "Dinheiro, Visa Crédito e Visa Débito", and an empty set gives
     * the no-method text.
     */
    private fun setPaymentMethodsSummary(multiSelectListPreference: Preference, stringSet: MutableSet<String>) {
        var summary = ""
        val numberPaymentMethods = stringSet.size
        var iPaymentMethod = 0

        if (numberPaymentMethods > 0) {
            for (method in stringSet) {
                // The counter is incremented before the separator check, so it holds the 1-based
                // position of the current item.
                iPaymentMethod++

                val methodName = when (method) {
                    "1" -> "Dinheiro"
                    "2" -> "Visa Crédito"
                    "3" -> "Mastercard Crédito"
                    "4" -> "Diners Club"
                    "5" -> "American Express"
                    "6" -> "Hipercard"
                    "7" -> "Aura"
                    "9" -> "Sodexo Alimentação"
                    "10" -> "Visa Débito"
                    "11" -> "Redeshop"
                    "12" -> "VR Alimentação"
                    "13" -> "Ticket Alimentação"
                    "14" -> "Visa Vale"
                    "15" -> "Mastercard Débito"
                    "16" -> "Discover"
                    "17" -> "Elo Crédito"
                    "18" -> "Planvale"
                    "19" -> "Policard"
                    "20" -> "Elo Débito"
                    "21" -> "VR Refeição"
                    "22" -> "Ticket Refeição"
                    "23" -> "Alelo Alimentação"
                    "24" -> "Alelo Refeição"
                    "25" -> "Sodexo Refeição"
                    else -> ""
                }

                // Codes outside the table contribute an empty name.
                summary += methodName

                // Traced with three items: after item 1 the counter is 1, which is not size minus
                // one, so ", " follows. After item 2 it is 2, so " e " follows. After item 3 it
                // equals the size, and nothing is added.
                if (iPaymentMethod < numberPaymentMethods) {
                    // conjunction in summary
                    summary += if (iPaymentMethod == (numberPaymentMethods-1)) " e " else ", "
                }
            }
            multiSelectListPreference.summary = summary
        }
        else {
            multiSelectListPreference.summary = "(nehuma)"
        }
    }
}
