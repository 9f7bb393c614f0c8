/*
 * Maps an id to a string; the nested NullStringResolver is a shared instance that resolves every
 * id to null.
 */
package com.valderen.remotemanager.resolver;

public interface StringResolver {
  String resolve(String id);

  public static class NullStringResolver implements StringResolver {
    public static final StringResolver.NullStringResolver INSTANCE = new StringResolver.NullStringResolver();

    @Override
    public String resolve(String id) {
      return null;
    }
  }
}
