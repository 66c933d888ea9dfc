// Stand-in for io.paperdb.Book (Paper, not served by the registry): each key is one file in the book's
// folder holding the value in Java serialization, so values survive a restart.
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Book {
    private final File dir;

    Book(File dir) { this.dir = dir; }

    public synchronized <T> Book write(String key, T value) {
        File tmp = new File(dir, key + ".tmp");
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't save key: " + key, e);
        }
        if (!tmp.renameTo(file(key))) {
            throw new IllegalStateException("Couldn't save key: " + key);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = file(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Couldn't read key: " + key, e);
        }
    }

    private File file(String key) { return new File(dir, key + ".pt"); }
}
