/*
 * Holds one billing record (ids, amount, dates, status and invoice links) in fields that Gson
 * fills from the JSON keys named by each @SerializedName, and that Android can flatten into a
 * Parcel and rebuild. writeToParcel writes the thirteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in exactly that order, so
 * the two lists must always change together. Strings travel as strings, value as a double and
 * deleted as one byte. There are no setters, so an instance never changes after construction.
 */
package br.com.solbelio.lojista.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Boleto implements Parcelable {
    /**
     * Android finds the rebuilder through a public static field named CREATOR. It is built through
     * the marker constructor with null, which only delegates to the private one.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @SerializedName("id")
    private final String id;
    @SerializedName("dateCreated")
    private final String dateCreated;
    @SerializedName("customer")
    private final String customer;
    @SerializedName("value")
    private final double value;
    @SerializedName("description")
    private final String description;
    @SerializedName("status")
    private final String status;
    @SerializedName("dueDate")
    private final String dueDate;
    @SerializedName("originalDueDate")
    private final String originalDueDate;
    @SerializedName("paymentDate")
    private final String paymentDate;
    @SerializedName("invoiceUrl")
    private final String invoiceUrl;
    @SerializedName("invoiceNumber")
    private final String invoiceNumber;
    @SerializedName("deleted")
    private final boolean deleted;
    @SerializedName("bankSlipUrl")
    private final String bankSlipUrl;

    public Boleto(final Parcel parcel) {
        // Java evaluates arguments left to right, so wrapping only the first read in requireParcel
        // makes the null check run before any field is read. The reads that follow reuse the same
        // parcel, and their order mirrors writeToParcel.
        this(requireParcel(parcel).readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readByte() != 0,
                parcel.readString());
    }

    /**
     * Stores each argument unchecked. Gson does not call a constructor that takes parameters, so
     * after JSON parsing any key missing from the input leaves its field null, 0.0 or false.
     */
    public Boleto(String id, String dateCreated, String customer, double value, String description, String status, String dueDate, String originalDueDate, String paymentDate, String invoiceUrl, String invoiceNumber, boolean deleted, String bankSlipUrl) {
        this.id = id;
        this.dateCreated = dateCreated;
        this.customer = customer;
        this.value = value;
        this.description = description;
        this.status = status;
        this.dueDate = dueDate;
        this.originalDueDate = originalDueDate;
        this.paymentDate = paymentDate;
        this.invoiceUrl = invoiceUrl;
        this.invoiceNumber = invoiceNumber;
        this.deleted = deleted;
        this.bankSlipUrl = bankSlipUrl;
    }

    // Null-checks the parcel before it is read in the constructor call.
    private static Parcel requireParcel(final Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return parcel;
    }

    public final String getId() {
        return this.id;
    }

    public final String getDateCreated() {
        return this.dateCreated;
    }

    public final String getCustomer() {
        return this.customer;
    }

    public final double getValue() {
        return this.value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getDueDate() {
        return this.dueDate;
    }

    public final String getOriginalDueDate() {
        return this.originalDueDate;
    }

    public final String getPaymentDate() {
        return this.paymentDate;
    }

    public final String getInvoiceUrl() {
        return this.invoiceUrl;
    }

    public final String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    public final String getBankSlipUrl() {
        return this.bankSlipUrl;
    }


    /**
     * 0 says the flattened form carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added, removed or reordered here must be matched in the Parcel constructor, or
     * every later read shifts and picks up the wrong type or value.
     */
    public void writeToParcel(final Parcel parcel, final int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        parcel.writeString(this.id);
        parcel.writeString(this.dateCreated);
        parcel.writeString(this.customer);
        // value is the only double in the sequence and sits between customer and description; the
        // constructor reads it with readDouble at the same position.
        parcel.writeDouble(this.value);
        parcel.writeString(this.description);
        parcel.writeString(this.status);
        parcel.writeString(this.dueDate);
        parcel.writeString(this.originalDueDate);
        parcel.writeString(this.paymentDate);
        parcel.writeString(this.invoiceUrl);
        parcel.writeString(this.invoiceNumber);
        // deleted goes as one byte, 1 for true and 0 for false. The constructor treats any nonzero
        // byte as true, so true becomes 1, then 1 != 0, then true.
        parcel.writeByte((byte) (deleted ? 1 : 0));
        parcel.writeString(this.bankSlipUrl);
    }

    public static final class CREATOR implements Parcelable.Creator<Boleto> {

        private CREATOR() {

        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Required by Parcelable.Creator; it returns an array of the given size whose slots are
         * all null.
         */
        public Boleto[] newArray(int size) {
            return new Boleto[size];
        }

        @Override
        public Boleto createFromParcel(final Parcel parcel) {
            // A null parcel throws NullPointerException here before the constructor reads
            // anything.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Boleto(parcel);
        }
    }
}
