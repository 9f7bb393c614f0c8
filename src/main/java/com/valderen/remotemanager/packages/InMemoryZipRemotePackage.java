/*
 * Reads every file entry of a zip stream into a map from entry name to bytes, all inside the
 * constructor. Later lookups return the stored array or a fresh stream over it and do no I/O. An
 * entry whose length differs from its declared size is left out. An I/O error ends reading, and
 * the entries loaded up to then are kept.
 */
package com.valderen.remotemanager.packages;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InMemoryZipRemotePackage implements RemotePackage {
  private Map<String, byte[]> entries = new HashMap<>();

  public InMemoryZipRemotePackage(InputStream in) {
    this.readEntries(new ZipInputStream(in));
  }

  private void readEntries(ZipInputStream zis) {
    try {
      for (ZipEntry e = zis.getNextEntry(); null != e; e = zis.getNextEntry()) {
        if (!e.isDirectory()) {
          long declared = e.getSize();
          // Sizes above Integer.MAX_VALUE become -1, the same value getSize gives when the size is
          // unknown; -1 makes readEntry read to the end of the entry.
          this.readEntry(e.getName(), declared > Integer.MAX_VALUE ? -1 : (int) declared, zis);
        }

        zis.closeEntry();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  // Reads one entry fully; entries that end early are logged and skipped.
  private void readEntry(String name, int size, ZipInputStream zis) throws IOException {
    byte[] chunk = new byte[8192];
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(size > 0 ? Math.min(size, chunk.length) : chunk.length);
    int total = 0;

    // Example: size 10000 asks for 8192 then 1808 bytes and stops at total == size; size 0 reads
    // nothing and stores an empty array.
    while (size < 0 || total < size) {
      int want = size < 0 ? chunk.length : Math.min(chunk.length, size - total);
      int read = zis.read(chunk, 0, want);
      if (read <= 0) {
        break;
      }

      buffer.write(chunk, 0, read);
      total += read;
    }

    if (size < 0 || total == size) {
      this.entries.put(name, buffer.toByteArray());
      Log.d("ZipRemotePackage", "Loaded '" + name + "' with size: " + total);
    } else {
      Log.d("ZipRemotePackage", "Failed loading '" + name + "' only " + total + "bytes loaded out of " + size + "bytes");
    }

  }

  @Override
  public byte[] getBytes(String id) {
    return this.entries.get(id);
  }

  @Override
  public InputStream openStream(String id) {
    byte[] data = this.getBytes(id);
    return data != null ? new ByteArrayInputStream(data) : null;
  }
}
