/*
 * Holds one customer record (name, contacts, address, tax id and a deleted flag) in fields that
 * Gson fills from the JSON keys named by each @SerializedName, and that can be flattened into an
 * Android Parcel. writeToParcel writes ten strings and then one byte, and the Parcel constructor
 * reads them back in that same order, so both sequences must change together. BoletoCustomerObject
 * rebuilds lists of these through CREATOR. Fields are final and have no setters.
 */
package br.com.solbelio.lojista.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BoletoCustomer implements Parcelable {
    /**
     * Android looks up this public static field by the name CREATOR. The null argument only
     * selects the marker constructor, which delegates to the private one.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @SerializedName("id")
    private final String id;
    @SerializedName("dateCreated")
    private final String dateCreated;
    @SerializedName("name")
    private final String name;
    @SerializedName("email")
    private final String email;
    @SerializedName("company")
    private final String company;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("mobilePhone")
    private final String mobilePhone;
    @SerializedName("address")
    private final String address;
    @SerializedName("addressNumber")
    private final String addressNumber;
    @SerializedName("cpfCnpj")
    private final String cpfCnpj;
    @SerializedName("deleted")
    private final boolean deleted;

    public BoletoCustomer(final Parcel parcel) {
        // Only the first read is wrapped in requireParcel. Argument evaluation is left to right,
        // so the null check happens before any data is consumed, and the reads after it keep the
        // writeToParcel order.
        this(requireParcel(parcel).readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readByte() != 0);
    }

    /**
     * Assigns every argument as given, with no checks. When Gson builds an instance from JSON it
     * sets the fields directly, so absent keys leave strings null and deleted false.
     */
    public BoletoCustomer(String id, String dateCreated, String name, String email, String company, String phone, String mobilePhone, String address, String addressNumber, String cpfCnpj, boolean deleted) {
        this.id = id;
        this.dateCreated = dateCreated;
        this.name = name;
        this.email = email;
        this.company = company;
        this.phone = phone;
        this.mobilePhone = mobilePhone;
        this.address = address;
        this.addressNumber = addressNumber;
        this.cpfCnpj = cpfCnpj;
        this.deleted = deleted;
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

    public final String getName() {
        return this.name;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getMobilePhone() {
        return this.mobilePhone;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getAddressNumber() {
        return this.addressNumber;
    }

    public final String getCpfCnpj() {
        return this.cpfCnpj;
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        parcel.writeString(this.id);
        parcel.writeString(this.dateCreated);
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeString(this.company);
        parcel.writeString(this.phone);
        parcel.writeString(this.mobilePhone);
        parcel.writeString(this.address);
        parcel.writeString(this.addressNumber);
        parcel.writeString(this.cpfCnpj);
        // The boolean is stored as byte 1 or 0; the constructor maps any nonzero byte back to
        // true.
        parcel.writeByte((byte) (deleted ? 1 : 0));
    }

    public static final class CREATOR implements Parcelable.Creator<BoletoCustomer> {

        private CREATOR() {

        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Parcelable.Creator needs this to size arrays; every element starts out null.
         */
        public BoletoCustomer[] newArray(int size) {
            return new BoletoCustomer[size];
        }

        @Override
        public BoletoCustomer createFromParcel(final Parcel parcel) {
            // Throws NullPointerException on a null parcel before construction begins.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BoletoCustomer(parcel);
        }
    }
}
