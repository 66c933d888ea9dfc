/*
 * Wraps one page of billing results: nullable totalCount, limit and offset, plus a list of Boleto.
 * Gson fills it from JSON keys, and it can be flattened into a Parcel. writeToParcel writes the
 * three numbers and then the list, and the Parcel constructor reads them in the same order. Each
 * element is flattened by Boleto.writeToParcel and rebuilt through Boleto.CREATOR.
 */
package br.com.solbelio.lojista.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BoletosObject implements Parcelable {
    /**
     * Android locates the rebuilder through this public static CREATOR field.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    @SerializedName("totalCount")
    private final Integer totalCount;
    @SerializedName("limit")
    private final Integer limit;
    @SerializedName("offset")
    private final Integer offset;
    @SerializedName("data")
    private final List<Boleto> data;

    public BoletosObject(final Parcel parcel) {
        // requireParcel wraps the leftmost argument so it checks for null before the three counts
        // and the list are read in write order.
        this(readInteger(requireParcel(parcel)),
                readInteger(parcel),
                readInteger(parcel),
                parcel.createTypedArrayList(Boleto.CREATOR));
    }

    /**
     * All four values may be null; nothing is validated.
     */
    public BoletosObject(Integer totalCount, Integer limit, Integer offset, List<Boleto> data) {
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

    public final List<Boleto> getData() {
        return this.data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // writeValue tags each value with its type, so null counts come back as null.
        parcel.writeValue(this.totalCount);
        parcel.writeValue(this.limit);
        parcel.writeValue(this.offset);
        // The counterpart of createTypedArrayList: a null list round-trips as null, and elements
        // go through Boleto.writeToParcel one by one.
        parcel.writeTypedList(this.data);
    }

    public static final class CREATOR implements Parcelable.Creator<BoletosObject> {

        private CREATOR() {

        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public BoletosObject[] newArray(int size) {
            return new BoletosObject[size];
        }

        @Override
        public BoletosObject createFromParcel(final Parcel parcel) {
            // Throws NullPointerException for a null parcel.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BoletosObject(parcel);
        }
    }
}
