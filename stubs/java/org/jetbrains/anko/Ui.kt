// Stand-in for the parts of Anko (org.jetbrains.anko, not served by the registry) that build intents and the
// indeterminate progress dialog.
package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
        AnkoInternals.createIntent(this, T::class.java, params)

fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null,
                                        init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
        ProgressDialog(this).apply {
            isIndeterminate = true
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            if (message != null) setMessage(message)
            if (title != null) setTitle(title)
            init?.invoke(this)
            show()
        }
