/*
 * Base type for discovered devices; ordering, equality and hashing all derive from getUri, so each
 * subclass defines identity through the URI it builds.
 */
package com.google.android.a.b.a.discovery;

import android.net.Uri;

public abstract class Device implements Comparable {

  Device parent;

  @Override
  public int compareTo(Object o) {
    // The argument is cast to Device, so a non-Device argument throws ClassCastException.
    return compareDevice((Device)o);
  }

  public int compareDevice(Device device) {
    return getUri().compareTo(device.getUri());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (!(o instanceof Device)) {
      return false;
    }
    return getUri().equals(((Device)o).getUri());
  }

  public abstract CharSequence getName();

  public abstract Uri getUri();

  @Override
  public int hashCode() {
    return getUri().hashCode();
  }

  void setParent(Device parent) {
    this.parent = parent;
  }

  @Override
  public String toString() {
    return String.format("%s (%s)", getName().toString(), getUri());
  }
}
