/*
 * Turns XML key lists into resolvers: each named <keys> child becomes a MapStringResolver of its
 * <key> entries, added under its name to a CompositeStringResolver.
 */
package com.valderen.remotemanager.resolver;

import com.valderen.util.XmlNode;

public class StringResourceParser {
  public static MapStringResolver parseKeys(XmlNode node) {
    return parseKeys(new MapStringResolver(), node);
  }

  // Collects the hex-typed <key> children of node into the resolver.
  public static MapStringResolver parseKeys(MapStringResolver resolver, XmlNode node) {
    for (XmlNode c : node.children) {
      // A key without a type attribute counts as hex and any other type is skipped; a later key
      // with the same name replaces an earlier one.
      if (c.tag.equals("key") && c.getAttributeOrDefault("type", "hex").equals("hex")) {
        resolver.put(c.getAttribute("name"), c.text);
      }
    }

    return resolver;
  }

  // Adds one resolver per named <keys> child of node.
  public static CompositeStringResolver addKeyResolvers(CompositeStringResolver resolver, XmlNode node) {
    if (null != node) {

      for (XmlNode c : node.children) {
        if (c.tag.equals("keys")) {
          String name = c.getAttribute("name");
          if (null != name) {
            resolver.add(name, parseKeys(c));
          }
        }
      }
    }

    return resolver;
  }
}
