/*
 * Wraps one page of customer results: nullable totalCount, limit and offset, plus a list of
 * BoletoCustomer. Gson fills it from JSON keys, and it can be flattened into a Parcel.
 * writeToParcel writes the three numbers and then the list, and the Parcel constructor reads them
 * in that same order. Each list element is flattened by BoletoCustomer's own writeToParcel and
 * rebuilt through BoletoCustomer.CREATOR.
 */
package br.com.solbelio.lojista.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BoletoCustomerObject implements Parcelable {
    /**
     * Public static CREATOR is how Android rebuilds this type from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @SerializedName("totalCount")
    private final Integer totalCount;
    @SerializedName("limit")
    private final Integer limit;
    @SerializedName("offset")
    private final Integer offset;
    @SerializedName("data")
    private final List<BoletoCustomer> data;

    public BoletoCustomerObject(final Parcel parcel) {
        // Three readInteger calls consume totalCount, limit and offset in write order, then the
        // typed list follows. requireParcel runs first because it wraps the leftmost argument.
        this(readInteger(requireParcel(parcel)),
                readInteger(parcel),
                readInteger(parcel),
                parcel.createTypedArrayList(BoletoCustomer.CREATOR));
    }

    /**
     * Takes the values as given; each Integer and the list may be null.
     */
    public BoletoCustomerObject(Integer totalCount, Integer limit, Integer offset, List<BoletoCustomer> data) {
        this.totalCount = totalCount;
        this.limit = limit;
        this.offset = offset;
        this.data = data;
    }

    // Null-checks the parcel before it is read in the constructor call.
    private static Parcel requireParcel(final Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return parcel;
    }

    // Reads a nullable Integer; any other value type yields null.
    private static Integer readInteger(final Parcel parcel) {
        Object obj = parcel.readValue(Integer.TYPE.getClassLoader());
        return (Integer) (obj instanceof Integer ? obj : null);
    }

    public final Integer getTotalCount() {
        return this.totalCount;
    }

    public final Integer getLimit() {
        return this.limit;
    }

    public final Integer getOffset() {
        return this.offset;
    }

    public final List<BoletoCustomer> getData() {
        return this.data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // writeValue records a type tag before each value, so a null count round-trips as null
        // instead of becoming 0.
        parcel.writeValue(this.totalCount);
        parcel.writeValue(this.limit);
        parcel.writeValue(this.offset);
        // Pairs with createTypedArrayList. A null list is written as length -1 and read back as
        // null, and each element is written through its own writeToParcel.
        parcel.writeTypedList(this.data);
    }

    public static final class CREATOR implements Parcelable.Creator<BoletoCustomerObject> {

        private CREATOR() {

        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public BoletoCustomerObject[] newArray(int size) {
            return new BoletoCustomerObject[size];
        }

        @Override
        public BoletoCustomerObject createFromParcel(final Parcel parcel) {
            // A null parcel fails here with NullPointerException.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BoletoCustomerObject(parcel);
        }
    }
}
