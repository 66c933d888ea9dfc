/*
 * Holds one opening-hours entry, which Gson builds from JSON and which Android can pass between
 * components as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class OpeningHour(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("days_of_week") val daysOfWeek: ArrayList<DayOfWeek>,
    @SerializedName("opens") val opens: String?,
    @SerializedName("closes") val closes: String?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, or every later field shifts. The day list
     * is read with DayOfWeek's class loader.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        ArrayList<DayOfWeek>().apply { source.readList(this, DayOfWeek::class.java.classLoader) },
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeList(daysOfWeek)
        writeString(opens)
        writeString(closes)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OpeningHour> = object : Parcelable.Creator<OpeningHour> {
            override fun createFromParcel(source: Parcel): OpeningHour = OpeningHour(source)
            override fun newArray(size: Int): Array<OpeningHour?> = arrayOfNulls(size)
        }
    }
}
