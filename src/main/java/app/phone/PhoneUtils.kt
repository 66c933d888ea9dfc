/*
 * Places phone calls behind the CALL_PHONE permission requested through Dexter, and formats and
 * compares PhoneNumber values. call builds a dialable string and starts the permission check.
 * CallPermissionListener then calls directly when permission is granted, or opens the dialer
 * prefilled with the number when it is denied. When a rationale is needed, it shows a dialog whose
 * buttons continue or cancel the request. The eight-character rule in isValid is also applied by
 * call.
 */
package app.phone

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import br.com.solbelio.lojista.models.PhoneNumber
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class PhoneUtils {


    class CallPermissionListener (private val activity: Activity, private val number: String) : PermissionListener {
        @SuppressLint ("MissingPermission")
        /**
         * This is a direct ACTION_CALL; any failure to start it, such as no app handling the
         * intent, is only printed, and nothing falls back to the dialer.
         */
        override fun onPermissionGranted (response: PermissionGrantedResponse) {
            try {
                activity.startActivity (
                    Intent (
                        Intent.ACTION_CALL,
                        Uri.parse ("tel:$number")
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace ()
            }
        }

        // kind 0 continues the permission request, kind 1 dismisses the dialog and cancels it
        class PermissionDialogListener (private val kind: Int, private val token: PermissionToken?) : DialogInterface.OnClickListener {
            override fun onClick (di: DialogInterface, which: Int) {
                when (kind) {
                    0 -> token?.continuePermissionRequest ()
                    1 -> {
                        di.dismiss ()
                        token?.cancelPermissionRequest ()
                    }
                    else -> throw NullPointerException ()
                }
            }
        }

        override fun onPermissionRationaleShouldBeShown (request: PermissionRequest, token: PermissionToken) {
            MaterialAlertDialogBuilder (activity).apply {
                setTitle ("Permissão para ligação")
                setMessage ("Deseja autorizar o app a fazer ligações?")
                setPositiveButton ("OK", PermissionDialogListener (0, token))
                setNegativeButton ("Cancelar", PermissionDialogListener (1, token))
                setCancelable (true)
                // Back or a tap outside cancels the request as Cancelar does, so later checks run.
                setOnCancelListener { token.cancelPermissionRequest () }
            }.show ()
        }

        /**
         * ACTION_DIAL only fills in the dialer and needs no permission, so the user can still
         * place the call by hand.
         */
        override fun onPermissionDenied (response: PermissionDeniedResponse) {
            activity.startActivity (Intent (Intent.ACTION_DIAL).apply { data = Uri.parse ("tel:$number") })
        }
    }


    fun call (activity: Activity, phone: PhoneNumber) {
        // Requires at least eight characters in the number's decimal form, the same test as
        // isValid; for shorter numbers call does nothing.
        if (phone.number.toString ().length >= 8) {
            // With an area code a leading 0 is added: areaCode 11 and number 987654321 give
            // 011987654321. Without one, the bare number is used.
            val number = if (phone.areaCode > 0 && phone.number > 0) {
                "0${phone.areaCode}${phone.number}"
            } else if (phone.number > 0) {
                phone.number.toString ()
            } else {
                ""
            }
            Dexter.withActivity (activity)
                .withPermission (Manifest.permission.CALL_PHONE)
                .withListener (CallPermissionListener (activity, number)).check ()
        }
    }


    /**
     * A null phone makes both sides compare null with a value, so the result is false.
     */
    fun isSamePhone (phone: PhoneNumber?, another: PhoneNumber) =
        phone?.areaCode == another.areaCode && phone?.number == another.number


    /**
     * For example, areaCode 11 and number 987654321 give (11) 9 8765-4321. An area code that is
     * not two digits is dropped, and 12345678 becomes 1234-5678; numbers failing isValid give an
     * empty string.
     */
    fun format (phone: PhoneNumber) = if (isValid (phone)) { "${if (phone.areaCode.toString().length == 2) "(${phone.areaCode}) " else ""}${
        if (phone.number.toString().length == 9)
            "${phone.number.toString().substring (0, 1)} ${phone.number.toString().substring (1, 5)}-${phone.number.toString().substring (5)}"
        else
            "${phone.number.toString ().substring (0, 4)}-${phone.number.toString().substring (4)}"
    }" } else ""


    fun isValid (phone: PhoneNumber) = phone.number.toString ().length >= 8
}
