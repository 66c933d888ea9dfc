/*
 * Handles the save button of a dialog that edits a neighborhood's delivery fee. It turns the
 * formatted fee text back into a number. If that works and the device is online, it shows a
 * progress dialog, rebuilds a User from the authentication preferences, creates an ApiService and
 * sends the new fee for the neighborhood given at construction. FeeUpdateCallback then closes the
 * dialog and reports the result.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;

import br.com.solbelio.lojista.activities.DeliveryNeighborhoodsActivity;
import br.com.solbelio.lojista.models.DeliveryNeighborhood;
import br.com.solbelio.lojista.models.User;

import app.phone.ConnectivityChecker;
import app.api.ApiService;

import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

import w.b0;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.anko.AndroidDialogsKt;

public final class SaveFeeClickListener implements DialogInterface.OnClickListener {
   public final DeliveryNeighborhoodsActivity activity;
   public final TextInputEditText feeInput;
   /**
    * Only its id is used, and it is read at click time.
    */
   public final DeliveryNeighborhood neighborhood;

   public SaveFeeClickListener(DeliveryNeighborhoodsActivity activity, TextInputEditText feeInput, DeliveryNeighborhood neighborhood) {
      this.activity = activity;
      this.feeInput = feeInput;
      this.neighborhood = neighborhood;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      TextInputEditText feeInput = this.feeInput;
      Intrinsics.checkNotNullExpressionValue(feeInput, "etFee");
      Editable text = feeInput.getText();
      // A null Editable throws here, before anything is parsed or sent.
      Intrinsics.checkNotNull(text);
      String feeText = text.toString();
      // "R$ 1.234,56" -> "1234.56"
      String withoutSymbols = Pattern.compile("[.R$ ]").matcher(feeText).replaceAll("");
      // Commas become the decimal point only after the dots are gone, so a dot used for thousands
      // never reaches the number: "1.234,56" becomes "1234,56" and then "1234.56".
      String normalizedFee = Pattern.compile("[,]").matcher(withoutSymbols).replaceAll(".");
      DeliveryNeighborhoodsActivity activity = this.activity;
      int neighborhoodId = this.neighborhood.getId();
      // This is parsed before the connectivity check. An empty field, or text that is not a number
      // after stripping, sends nothing.
      double fee;
      try {
         fee = Double.parseDouble(normalizedFee);
      } catch (NumberFormatException e) {
         return;
      }
      // When offline, nothing is sent and no message is shown.
      if (new ConnectivityChecker(activity).isConnected()) {
         ProgressDialog dialog = AndroidDialogsKt.indeterminateProgressDialog(activity, "Por favor, aguarde...", "Salvando taxa de entrega", null);
         Intrinsics.checkNotNullParameter(activity, "context");
         // Same preferences file and keys as the neighborhood delete flow. An int key that is
         // missing reads as 0.
         SharedPreferences sharedPreferences = activity.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION",
                 0);
         Intrinsics.checkNotNull(sharedPreferences);
         int userId = sharedPreferences.getInt("user_id", 0);
         String email = o.b.a.a.a.w(sharedPreferences, "email", "", sharedPreferences);
         String displayName = sharedPreferences.getString("display_name", "");
         String storedApiKey = o.b.a.a.a.w(sharedPreferences, "api_key", "", sharedPreferences);
         int companyId = sharedPreferences.getInt("company_id", 0);
         String companyName = o.b.a.a.a.w(sharedPreferences, "company_name", "", sharedPreferences);
         String logoUrl = sharedPreferences.getString("logo_url", "");
         User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
         b0.b builder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
         GsonConverterFactory converterFactory = GsonConverterFactory.create();
         // A new ApiService is built on every click, with Gson converting the JSON bodies.
         ApiService apiService = (ApiService) o.b.a.a.a.u(builder.c, converterFactory, builder, "builder.build()", ApiService.class);
         int id = user.getId();
         String apiKey = user.getApiKey();
         // The request carries the user id, the key, the company id, the neighborhood id and the
         // parsed fee as a double.
         Intrinsics.checkNotNullExpressionValue(apiKey, "user.apiKey");
         // FeeUpdateCallback dismisses the dialog in both outcomes and reloads the list on a
         // "success" answer.
         apiService.updateDeliveryFee(id, apiKey, user.getCompanyId(), neighborhoodId, fee).enqueue(new FeeUpdateCallback(activity, dialog));
      }
   }
}
