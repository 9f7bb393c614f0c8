/*
 * Looks up a package's files by entry name, as a byte array or as a stream.
 */
package com.valderen.remotemanager.packages;

import java.io.InputStream;

public interface RemotePackage {
  byte[] getBytes(String id);

  InputStream openStream(String id);
}
