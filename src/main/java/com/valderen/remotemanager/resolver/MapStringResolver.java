/*
 * String resolver backed by a hash map; put replaces an earlier value for the same id, and unknown
 * ids resolve to null.
 */
package com.valderen.remotemanager.resolver;

import java.util.HashMap;
import java.util.Map;

public class MapStringResolver implements StringResolver {
  private final Map<String, String> values = new HashMap<>();

  public void put(String id, String value) {
    this.values.put(id, value);
  }

  @Override
  public String resolve(String id) {
    return this.values.get(id);
  }
}
