/*
 * Names a weekday in Portuguese for display, in the short or the full form depending on the call.
 */
package br.com.solbelio.lojista.models

/**
 * The day's name in Portuguese, for example "Segunda-feira", or "Seg" when abbreviated.
 */
fun dayOfWeekInPortuguese(dayOfWeek: DayOfWeek, abbreviated: Boolean): String = when (dayOfWeek) {
    // The when has no else branch, so it must cover every DayOfWeek constant; adding a constant
    // stops compilation until that constant gets a line here.
    DayOfWeek.MONDAY -> if (abbreviated) "Seg" else "Segunda-feira"
    DayOfWeek.TUESDAY -> if (abbreviated) "Ter" else "Terça-feira"
    DayOfWeek.WEDNESDAY -> if (abbreviated) "Qua" else "Quarta-feira"
    DayOfWeek.THURSDAY -> if (abbreviated) "Qui" else "Quinta-feira"
    DayOfWeek.FRIDAY -> if (abbreviated) "Sex" else "Sexta-feira"
    DayOfWeek.SATURDAY -> if (abbreviated) "Sáb" else "Sábado"
    DayOfWeek.SUNDAY -> if (abbreviated) "Dom" else "Domingo"
}
