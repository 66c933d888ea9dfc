/*
 * Submits a new delivery neighborhood when the add button is pressed. A press is ignored while the
 * value field is blank or the device is offline. Otherwise it shows a progress dialog, reads the
 * chosen city and neighborhood from the two spinners and turns the currency-formatted value into a
 * plain decimal. It then rebuilds the logged-in user from shared preferences and sends the
 * addDeliveryArea request. The pending call is stored on the activity, and its answer goes to
 * DeliveryNeighborhoodCallback, which closes the dialog.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.widget.Spinner;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

import app.api.ApiService;
import app.phone.ConnectivityChecker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.anko.AndroidDialogsKt;

public final class AddNeighborhoodClickListener implements View.OnClickListener {
    public final AddDeliveryNeigborhoodActivity activity;

    public AddNeighborhoodClickListener(AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity) {
        this.activity = addDeliveryNeigborhoodActivity;
    }

    @Override
    public final void onClick(View view) {
        String str = "";
        TextInputEditText textInputEditText = (TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value);
        Intrinsics.checkNotNullExpressionValue(textInputEditText, "et_add_delivery_neighborhood_value");
        Editable text = textInputEditText.getText();
        Intrinsics.checkNotNull(text);
        Intrinsics.checkNotNullExpressionValue(text, "et_add_delivery_neighborhood_value.text!!");
        // Nothing is sent while the value field is empty or whitespace only
        boolean isBlank = true;
        // The flag starts true and turns false at the first non-whitespace character, so empty
        // text or spaces only keep it true; for example, "  5" stops at index 2.
        if (text.length() != 0) {
            IntProgression indices = new IntRange(0, text.length() - 1);
            // Walks indices 0 through length-1 and stops at the first non-whitespace character.
            if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    if (!CharsKt.isWhitespace(text.charAt(((IntIterator) it).nextInt()))) {
                        isBlank = false;
                        break;
                    }
                }
            }
        }
        if (isBlank) {
            return;
        }
        AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity = this.activity;
        Objects.requireNonNull(addDeliveryNeigborhoodActivity);
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(addDeliveryNeigborhoodActivity);
        // When offline, no dialog is shown and the press is dropped.
        if (connectivityChecker.isConnected()) {
            AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity2 = this.activity;
            // The dialog is created before the request is built so it can be handed to the
            // callback; any path that ends without sending a call has to dismiss it itself.
            ProgressDialog dialog = AndroidDialogsKt.indeterminateProgressDialog(addDeliveryNeigborhoodActivity2, "Por favor, aguarde...", "Adicionando bairro", null);
            ArrayList<String> arrayList = this.activity.cities;
            Spinner spinner = (Spinner) this.activity.findViewCached(R.id.spinner_add_delivery_neighborhood_city);
            Intrinsics.checkNotNullExpressionValue(spinner, "spinner_add_delivery_neighborhood_city");
            // The spinner position indexes straight into the activity's cities list, so the list
            // and the spinner's items must match in number and order.
            Object obj = arrayList.get(spinner.getSelectedItemPosition());
            Intrinsics.checkNotNull(obj);
            Intrinsics.checkNotNullExpressionValue(obj, "cities[spinner_add_deliv…y.selectedItemPosition]!!");
            String city = (String) obj;
            ArrayList<String> arrayList2 = this.activity.neighborhoods;
            Spinner spinner2 = (Spinner) this.activity.findViewCached(R.id.spinner_add_delivery_neighborhood);
            Intrinsics.checkNotNullExpressionValue(spinner2, "spinner_add_delivery_neighborhood");
            // The same pairing holds for neighborhoods: this spinner's position must be a valid
            // index into the neighborhoods list.
            Object obj2 = arrayList2.get(spinner2.getSelectedItemPosition());
            Intrinsics.checkNotNull(obj2);
            Intrinsics.checkNotNullExpressionValue(obj2, "neighborhoods[spinner_ad…d.selectedItemPosition]!!");
            String neighborhood = (String) obj2;
            TextInputEditText textInputEditText2 = (TextInputEditText) this.activity.findViewCached(R.id.et_add_delivery_neighborhood_value);
            Intrinsics.checkNotNullExpressionValue(textInputEditText2, "et_add_delivery_neighborhood_value");
            Editable text2 = textInputEditText2.getText();
            Intrinsics.checkNotNull(text2);
            String obj3 = text2.toString();
            Intrinsics.checkNotNullParameter("[.R$ ]", "pattern");
            // The first pass removes dots, the letter R, dollar signs and spaces, which strips the
            // currency prefix and the thousands separators.
            Pattern compile = Pattern.compile("[.R$ ]");
            Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
            Intrinsics.checkNotNullParameter(compile, "nativePattern");
            Intrinsics.checkNotNullParameter(obj3, "input");
            Intrinsics.checkNotNullParameter(str, "replacement");
            String replaceAll = compile.matcher(obj3).replaceAll(str);
            Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
            Intrinsics.checkNotNullParameter("[,]", "pattern");
            // The second pass turns the decimal comma into a dot; for example, "R$ 1.234,50"
            // becomes "1234,50" and then "1234.50".
            Pattern compile2 = Pattern.compile("[,]");
            Intrinsics.checkNotNullExpressionValue(compile2, "Pattern.compile(pattern)");
            Intrinsics.checkNotNullParameter(compile2, "nativePattern");
            Intrinsics.checkNotNullParameter(replaceAll, "input");
            Intrinsics.checkNotNullParameter(".", "replacement");
            String replaceAll2 = compile2.matcher(replaceAll).replaceAll(".");
            Intrinsics.checkNotNullExpressionValue(replaceAll2, "nativePattern.matcher(in…).replaceAll(replacement)");
            Intrinsics.checkNotNullParameter(addDeliveryNeigborhoodActivity2, "context");
            SharedPreferences sharedPreferences = addDeliveryNeigborhoodActivity2.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
            // Each user field is read back from the saved login preferences, defaulting to 0 or
            // empty text when a key is absent.
            int userId = o.b.a.a.a.b(sharedPreferences, "user_id", 0, sharedPreferences);
            String email = sharedPreferences.getString("email", "");
            String displayName = o.b.a.a.a.w(sharedPreferences, "display_name", "", sharedPreferences);
            String apiKey = sharedPreferences.getString("api_key", "");
            int companyId = o.b.a.a.a.b(sharedPreferences, "company_id", 0, sharedPreferences);
            String companyName = sharedPreferences.getString("company_name", "");
            Intrinsics.checkNotNull(sharedPreferences);
            String logoUrl = sharedPreferences.getString("logo_url", "");
            // companyName is not passed to the constructor; it goes into the next call together
            // with the base URL.
            User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);
            w.b0.b retrofitBuilder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            // A Gson converter factory is supplied when the ApiService is created, so request and
            // response bodies go through Gson.
            ApiService apiService = (ApiService) o.b.a.a.a.u(retrofitBuilder.c, converterFactory, retrofitBuilder, "builder.build()", ApiService.class);
            int id = user.getId();
            String userApiKey = user.getApiKey();
            Intrinsics.checkNotNullExpressionValue(userApiKey, "user.apiKey");
            // The state is always sent as "CE". City and neighborhood come from the spinners, and
            // the value comes from the parsed text; text that is no number then sends nothing.
            double value;
            try {
                // Double.parseDouble accepts only a dot as the decimal mark, which is why the
                // comma was replaced above.
                value = Double.parseDouble(replaceAll2);
            } catch (NumberFormatException e) {
                // The dialog is dismissed here because no callback will exist to close it.
                dialog.dismiss();
                return;
            }
            Call<ResponseStatus> call = apiService.addDeliveryArea(id, userApiKey, user.getCompanyId(), "CE", city, neighborhood, value);
            // The call is stored on the activity before it is enqueued.
            addDeliveryNeigborhoodActivity.pendingStatusCall = call;
            Intrinsics.checkNotNull(call);
            // The callback receives both the activity and the dialog, so it can close the dialog
            // and report the outcome on either result.
            call.enqueue(new DeliveryNeighborhoodCallback(addDeliveryNeigborhoodActivity, dialog));
        }
    }
}
