package com.kosalgeek.android.caching;

import android.content.Context;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the FileCacher library (not served by any registry here): a cache file in the
 * app's files folder holding serialized objects, read back in the order they were written.
 */
public class FileCacher<T> {
    private final File file;

    public FileCacher(Context context, String fileName) {
        file = new File(context.getFilesDir(), fileName);
    }

    public boolean hasCache() {
        return file.exists() && file.length() > 0;
    }

    @SuppressWarnings("unchecked")
    public List<T> getAllCaches() throws IOException {
        List<T> caches = new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            while (true) {
                caches.add((T) in.readObject());
            }
        } catch (EOFException end) {
            return caches;
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public void clearCache() throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
