/*
 * Reads single entries from a zip held in a DataStore without loading the whole archive. Each
 * request reopens the zip by name and scans from its start to the wanted entry. Nothing is cached,
 * so every getBytes or openStream call costs a fresh scan.
 */
package com.valderen.remotemanager.packages;

import com.valderen.android.storage.DataStore;
import com.valderen.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StreamingZipRemotePackage implements RemotePackage {
  private final DataStore source;
  private final String zipName;

  public StreamingZipRemotePackage(DataStore sourceStore, String name) {
    this.source = sourceStore;
    this.zipName = name;
  }

  @Override
  public byte[] getBytes(String id) {
    InputStream stream = this.openStream(id);
    return stream != null ? StreamUtils.readAll(stream) : null;
  }

  @Override
  public InputStream openStream(String id) {
    InputStream in = this.source.open(this.zipName);
    return in != null ? this.findEntry(new ZipInputStream(in), id) : null;
  }

  // Returns the zip stream positioned at the entry named id, or null if there is none.
  private InputStream findEntry(ZipInputStream zis, String id) {
    try {
      for (ZipEntry e = zis.getNextEntry(); null != e; e = zis.getNextEntry()) {
        if (!e.isDirectory() && e.getName().equals(id)) {
          // The returned ZipInputStream ends where this entry ends; closing it closes the stream
          // taken from the store.
          return zis;
        }

        zis.closeEntry();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }
}
