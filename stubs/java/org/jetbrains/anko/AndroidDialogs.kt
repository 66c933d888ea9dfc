// Stand-in for Anko's indeterminate progress dialog (org.jetbrains.anko, not served by the registry).
package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context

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
