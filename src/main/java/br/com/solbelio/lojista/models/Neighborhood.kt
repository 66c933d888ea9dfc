package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class Neighborhood(
    var id: Int?,
    @SerializedName("state") var state: String?,
    @SerializedName("city") var city: String?,
    @SerializedName("neighborhood") var neighborhood: String?
)
