// Stand-in for io.paperdb.Paper (Paper, the key-value store; not served by the registry): init and the
// default book, kept as files under the app's files dir.
package io.paperdb;

import android.content.Context;

import java.io.File;

public final class Paper {
    private static Book book;

    public static synchronized void init(Context context) {
        book = new Book(new File(context.getFilesDir(), "io.paperdb"));
    }

    public static synchronized Book book() {
        if (book == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return book;
    }
}
