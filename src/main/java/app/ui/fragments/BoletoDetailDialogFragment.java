/*
 * Shows one boleto's details in a bottom sheet. onCreate takes the Boleto from the fragment
 * arguments and onCreateView inflates fragment_boleto. onStart then fills the due date, amount,
 * slip URL, description, optional payment date and status badge, finding each view through
 * _$_findCachedViewById. onDestroyView clears that lookup cache. onCreateDialog attaches a
 * SheetShowListener to the BottomSheetDialog so the sheet container turns transparent when shown.
 * The boleto argument must be present before onStart runs; without it the first read of the field
 * throws an uninitialized-property exception.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Boleto;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.anko.AnkoLogger;

public final class BoletoDetailDialogFragment extends BottomSheetDialogFragment implements AnkoLogger {
    /**
     * View lookups by id, emptied by onDestroyView() so later lookups go back to the current root view.
     */
    public HashMap _$_findViewCache;
    /**
     * Set only in onCreate from the "boleto" argument, and read by onStart each time the fragment
     * starts, so the text is rebuilt from the same object on every restart.
     */
    public Boleto boleto;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The dialog is built here with the fragment's theme rather than taken from the
        // superclass. The listener receives this same dialog so it can reach the sheet container
        // once the dialog is shown.
        Dialog onCreateDialog = new BottomSheetDialog(getContext(), getTheme());
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        onCreateDialog.setOnShowListener(new SheetShowListener(onCreateDialog));
        return onCreateDialog;
    }

    /** Looks up a view of the fragment's layout, caching it by id. */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // Cache miss: the view is searched in the current root. If no root exists yet, or it has
        // been destroyed, null is returned and nothing is cached, so a later call tries again. An
        // id absent from the layout is stored as null, and the next call treats that as another
        // miss.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the arguments or the "boleto" parcelable are missing, the field stays unset and
        // onStart fails on its first read.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            Boleto parcelable = (Boleto) bundle2.getParcelable("boleto");
            if (parcelable != null) {
                Intrinsics.checkNotNullExpressionValue(parcelable, "boleto");
                this.boleto = parcelable;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is still null if no lookup has happened since the fragment was created.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_boleto, viewGroup, false);
    }

    @Override
    public String getLoggerTag() {
        // Uses AnkoLogger's default tag for this class.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each looked-up view is checked for non-null under its id name, so a view missing from
        // the layout fails here with that name.
        TextView dueDateView = (TextView) _$_findCachedViewById(R.id.tv_boleto_due_date);
        Intrinsics.checkNotNullExpressionValue(dueDateView, "tv_boleto_due_date");
        Boleto boleto = this.boleto;
        if (boleto == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boleto");
            throw null;
        }
        // A null due date fails checkNotNull before any formatting. The text comes from
        // AppUtils.formatBrazilianDueDate.
        String dueDate = boleto.getDueDate();
        Intrinsics.checkNotNull(dueDate);
        dueDateView.setText(AppUtils.formatBrazilianDueDate(dueDate));
        TextView amountView = (TextView) _$_findCachedViewById(R.id.tv_boleto_amount);
        Intrinsics.checkNotNullExpressionValue(amountView, "tv_boleto_amount");
        Boleto boleto2 = this.boleto;
        if (boleto2 != null) {
            amountView.setText(AppUtils.formatCurrency(boleto2.getValue(), true));
            TextView pdfView = (TextView) _$_findCachedViewById(R.id.tv_boleto_pdf);
            Intrinsics.checkNotNullExpressionValue(pdfView, "tv_boleto_pdf");
            Boleto boleto3 = this.boleto;
            if (boleto3 != null) {
                // The bank slip URL is shown as plain text as returned by the model.
                pdfView.setText(boleto3.getBankSlipUrl());
                TextView descriptionView = (TextView) _$_findCachedViewById(R.id.tv_boleto_description);
                Intrinsics.checkNotNullExpressionValue(descriptionView, "tv_boleto_description");
                Boleto boleto4 = this.boleto;
                if (boleto4 != null) {
                    descriptionView.setText(boleto4.getDescription());
                    Boleto boleto5 = this.boleto;
                    if (boleto5 != null) {
                        // The payment date and its separator line are shown only for paid boletos
                        if (boleto5.getPaymentDate() != null) {
                            TextView paymentDateView = (TextView) _$_findCachedViewById(R.id.tv_boleto_payment_date);
                            Intrinsics.checkNotNullExpressionValue(paymentDateView, "tv_boleto_payment_date");
                            // 0 is View.VISIBLE; the GONE branch below uses 8, so for unpaid
                            // boletos both rows take no space.
                            paymentDateView.setVisibility(0);
                            TextView linePaymentView = (TextView) _$_findCachedViewById(R.id.tv_boleto_line_payment);
                            Intrinsics.checkNotNullExpressionValue(linePaymentView, "tv_boleto_line_payment");
                            linePaymentView.setVisibility(0);
                            // Same id as above; the cache returns the view just made visible.
                            TextView paymentDateTextView = (TextView) _$_findCachedViewById(R.id.tv_boleto_payment_date);
                            Intrinsics.checkNotNullExpressionValue(paymentDateTextView, "tv_boleto_payment_date");
                            Boleto boleto6 = this.boleto;
                            if (boleto6 != null) {
                                String paymentDate = boleto6.getPaymentDate();
                                Intrinsics.checkNotNull(paymentDate);
                                paymentDateTextView.setText(AppUtils.formatBrazilianDueDate(paymentDate));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("boleto");
                                throw null;
                            }
                        } else {
                            TextView paymentDateView = (TextView) _$_findCachedViewById(R.id.tv_boleto_payment_date);
                            Intrinsics.checkNotNullExpressionValue(paymentDateView, "tv_boleto_payment_date");
                            paymentDateView.setVisibility(8);
                            TextView linePaymentView = (TextView) _$_findCachedViewById(R.id.tv_boleto_line_payment);
                            Intrinsics.checkNotNullExpressionValue(linePaymentView, "tv_boleto_line_payment");
                            linePaymentView.setVisibility(8);
                        }
                        TextView statusView = (TextView) _$_findCachedViewById(R.id.tv_boleto_status);
                        Intrinsics.checkNotNullExpressionValue(statusView, "tv_boleto_status");
                        Boleto boleto7 = this.boleto;
                        if (boleto7 != null) {
                            // A null status fails checkNotNull here, before any badge styling. The
                            // label text comes from AppUtils.boletoStatusInPortuguese, while the
                            // switch below matches the raw status.
                            String status = boleto7.getStatus();
                            Intrinsics.checkNotNull(status);
                            statusView.setText(AppUtils.boletoStatusInPortuguese(status));
                            Boleto boleto8 = this.boleto;
                            if (boleto8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("boleto");
                                throw null;
                            }
                            String boletoStatus = boleto8.getStatus();
                            if (boletoStatus != null) {
                                // Text color and background of the status badge follow the boleto status
                                switch (boletoStatus) {
                                    case "REFUND_REQUESTED":
                                    case "REFUNDED":
                                        ((TextView) _$_findCachedViewById(R.id.tv_boleto_status)).setTextColor(ContextCompat.getColor(requireContext(), R.color.boleto_status_orange_text));
                                        TextView orangeView = (TextView) _$_findCachedViewById(R.id.tv_boleto_status);
                                        Intrinsics.checkNotNullExpressionValue(orangeView, "tv_boleto_status");
                                        orangeView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.shape_boleto_status_orange));
                                        return;
                                    case "OVERDUE":
                                        ((TextView) _$_findCachedViewById(R.id.tv_boleto_status)).setTextColor(ContextCompat.getColor(requireContext(), R.color.boleto_status_late_text));
                                        TextView lateView = (TextView) _$_findCachedViewById(R.id.tv_boleto_status);
                                        Intrinsics.checkNotNullExpressionValue(lateView, "tv_boleto_status");
                                        lateView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.shape_boleto_status_late));
                                        return;
                                    case "RECEIVED":
                                    case "CONFIRMED":
                                    case "RECEIVED_IN_CASH":
                                        ((TextView) _$_findCachedViewById(R.id.tv_boleto_status)).setTextColor(ContextCompat.getColor(requireContext(), R.color.boleto_status_paid_text));
                                        TextView paidView = (TextView) _$_findCachedViewById(R.id.tv_boleto_status);
                                        Intrinsics.checkNotNullExpressionValue(paidView, "tv_boleto_status");
                                        paidView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.shape_boleto_status_paid));
                                        return;
                                    case "PENDING":
                                        ((TextView) _$_findCachedViewById(R.id.tv_boleto_status)).setTextColor(ContextCompat.getColor(requireContext(), R.color.boleto_status_default_text));
                                        TextView pendingView = (TextView) _$_findCachedViewById(R.id.tv_boleto_status);
                                        Intrinsics.checkNotNullExpressionValue(pendingView, "tv_boleto_status");
                                        pendingView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.shape_boleto_status_default));
                                        return;
                                    // Any status not listed keeps the text colour and background
                                    // the layout was inflated with.
                                    default:
                                        return;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("boleto");
                            throw null;
                        }
                    } else {
                        // These else branches are reached only when the boleto field is null at
                        // that read. Each throws the same uninitialized-property exception as the
                        // check at the start of the method.
                        Intrinsics.throwUninitializedPropertyAccessException("boleto");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("boleto");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("boleto");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("boleto");
            throw null;
        }
    }
}
