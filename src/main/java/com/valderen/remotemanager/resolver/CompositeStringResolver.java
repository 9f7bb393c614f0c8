/*
 * Holds named string resolvers in insertion order and forwards every lookup to the one currently
 * selected. Names are unique and select switches between them. With none added, every lookup
 * returns null.
 */
package com.valderen.remotemanager.resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeStringResolver implements StringResolver {
  private Map<String, StringResolver> resolvers = new HashMap<>();
  private List<String> order = new ArrayList<>();
  private String activeName;

  // The first resolver added becomes the active one.
  public void add(String name, StringResolver resolver) {
    // A repeated name is ignored, so the first resolver added under it is kept.
    if (!this.resolvers.containsKey(name)) {
      this.order.add(name);
      this.resolvers.put(name, resolver);
      if (null == this.activeName) {
        this.activeName = name;
      }

    }
  }

  public List<String> getNames() {
    return new ArrayList<>(this.order);
  }

  public boolean select(String name) {
    // An unknown name returns false and leaves the active resolver as it was.
    StringResolver res = this.resolvers.get(name);
    if (null != res) {
      this.activeName = name;
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String resolve(String id) {
    return null != this.activeName ? this.resolvers.get(this.activeName).resolve(id) : null;
  }
}
