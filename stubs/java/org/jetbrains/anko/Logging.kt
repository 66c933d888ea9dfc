// Stand-in for Anko's logger (org.jetbrains.anko, not served by the registry).
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = getTag(javaClass)
}

/** The default tag: the class's simple name, cut to the 23 characters Android's Log accepts. */
private fun getTag(clazz: Class<*>): String = clazz.simpleName.take(23)

fun AnkoLogger.debug(message: Any?, thr: Throwable? = null) {
    Log.d(loggerTag, message.toString(), thr)
}

fun AnkoLogger.error(message: Any?, thr: Throwable? = null) {
    Log.e(loggerTag, message.toString(), thr)
}
