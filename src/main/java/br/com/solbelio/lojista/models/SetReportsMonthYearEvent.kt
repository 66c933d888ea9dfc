/*
 * Holds a month and a year together as one immutable value.
 */
package br.com.solbelio.lojista.models

data class SetReportsMonthYearEvent(val month: Int, val year: Int)
