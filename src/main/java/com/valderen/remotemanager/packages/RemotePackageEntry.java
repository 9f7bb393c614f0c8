/*
 * Describes one remote: its id and name, fields copied from a config entry, and the package that
 * holds its files. The layout is parsed from the package's config.xml on first use and cached. The
 * remote's own file is then opened under the name that this layout returns.
 */
package com.valderen.remotemanager.packages;

import com.valderen.remotemanager.config.RemoteEntry;
import com.valderen.remotemanager.config.RemoteLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;

public class RemotePackageEntry {
  public final String id;
  public final String name;
  public final String dataPath;
  public final String baseUrl;
  public final Set<String> tags;
  private final RemotePackage remotePackage;
  private RemoteLayout cachedConfig;

  public RemotePackageEntry(String id, String name, RemotePackage pkg, RemoteEntry configEntry) {
    this.id = id;
    this.name = name;
    this.remotePackage = pkg;
    this.dataPath = configEntry.country;
    this.baseUrl = configEntry.manufacturer;
    this.tags = configEntry.categories;
  }

  // Lazily parses the package's config.xml.
  public synchronized RemoteLayout getConfig() {
    if (null == this.cachedConfig) {
      // Synchronized, so concurrent first calls parse config.xml only once and all get the same
      // layout.
      this.cachedConfig = new RemoteLayout(new ByteArrayInputStream(this.remotePackage.getBytes("config.xml")));
    }
    return this.cachedConfig;
  }

  public String getRemoteId() {
    return this.getConfig().getBackgroundImage();
  }

  public InputStream openConfigStream() {
    return this.remotePackage.openStream(this.getRemoteId());
  }
}
