/*
 * Wraps the JSON "reviews" array as a list of Review objects.
 */
package br.com.solbelio.lojista.models

import com.google.gson.annotations.SerializedName

data class ReviewsResponse(@SerializedName("reviews") val reviews: ArrayList<Review>)
