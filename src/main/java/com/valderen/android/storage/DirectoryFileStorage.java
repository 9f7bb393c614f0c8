/*
 * Stores each id's data as a file under one directory, taking the id as a path relative to it.
 * save copies the incoming stream into a sibling ".part" file and then renames it onto the target
 * name. open reads the file back, contains checks that a regular file is there, and remove deletes
 * it.
 */
package com.valderen.android.storage;

import com.valderen.util.Log2;
import com.valderen.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps each id as a file under one directory; the id is the file's relative path, so an id with
 * slashes lives in subdirectories, made when needed.
 */
public class DirectoryFileStorage implements FileStorage {
    private final File dir;

    public DirectoryFileStorage(File dir) {
        this.dir = dir;
    }

    /**
     * The id is joined to the directory unchanged, so "a/b" resolves to dir/a/b.
     */
    private File fileFor(String id) {
        return new File(dir, id);
    }

    @Override
    public InputStream open(String id) {
        try {
            return new FileInputStream(fileFor(id));
        } catch (FileNotFoundException e) {
            // A missing file, or one that cannot be opened for reading, gives null instead of an
            // exception.
            return null;
        }
    }

    @Override
    public boolean contains(String id) {
        // isFile is false for a directory at that path, and a leftover ".part" file never counts,
        // since only the target name is checked.
        return fileFor(id).isFile();
    }

    /**
     * Writes to a temporary file first, so a failed write leaves the previous file in place.
     */
    @Override
    public void save(String id, InputStream data) {
        File target = fileFor(id);
        // For example, id "a/b.png" writes first to dir/a/b.png.part.
        File temp = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            StreamUtils.copy(data, out);
            out.close();
            // Cleared so the finally block does not close the same stream a second time.
            out = null;
            if (!temp.renameTo(target))
                throw new IOException("Cannot rename " + temp + " to " + target);
        } catch (IOException e) {
            Log2.warn("Saving %s failed: %s", id, e);
            // Failures are only logged, never thrown, and the partial temp file is removed.
            temp.delete();
        } finally {
            StreamUtils.close(out);
            // The caller's input stream is always closed here, whether the save worked or not.
            StreamUtils.close(data);
        }
    }

    @Override
    public void remove(String id) {
        fileFor(id).delete();
    }
}
