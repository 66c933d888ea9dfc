/*
 * Room entity for the neighborhoods table; Gson fills state, city and neighborhood from the JSON
 * keys of the same names.
 */
package br.com.solbelio.lojista.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Leaving id null lets Room assign the key on insert.
 */
@Entity(tableName = "neighborhoods")
data class Neighborhood(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    @SerializedName("state") var state: String?,
    @SerializedName("city") var city: String?,
    @SerializedName("neighborhood") var neighborhood: String?
)
