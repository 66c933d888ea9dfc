/*
 * Carries six float ratings for a review, mapped from JSON by Gson through each @SerializedName
 * key and passed between Android components as a Parcelable. CREATOR rebuilds an instance through
 * the Parcel constructor, which reads the floats in the same order that writeToParcel writes them.
 */
package br.com.solbelio.lojista.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReviewNotes(@SerializedName("product_quality") val productQuality: Float,
                       @SerializedName("packing_quality") val packingQuality: Float,
                       @SerializedName("delivery_quality") val deliveryQuality: Float,
                       @SerializedName("cost_benefit") val costBenefit: Float,
                       @SerializedName("total") val total: Float,
                       @SerializedName("media") val media: Float) : Parcelable {
    /**
     * Parcel floats carry no names, so swapping two reads here would silently swap those ratings.
     */
    constructor(source: Parcel) : this(
            source.readFloat(),
            source.readFloat(),
            source.readFloat(),
            source.readFloat(),
            source.readFloat(),
            source.readFloat()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(productQuality)
        writeFloat(packingQuality)
        writeFloat(deliveryQuality)
        writeFloat(costBenefit)
        writeFloat(total)
        writeFloat(media)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewNotes> = object : Parcelable.Creator<ReviewNotes> {
            override fun createFromParcel(source: Parcel): ReviewNotes = ReviewNotes(source)
            override fun newArray(size: Int): Array<ReviewNotes?> = arrayOfNulls(size)
        }
    }
}
