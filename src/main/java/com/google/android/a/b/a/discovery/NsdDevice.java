package com.google.android.a.b.a.discovery;

import android.net.Uri;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NsdDevice
    extends Device {

  private final Map<String, String> attributes;
  private final InetAddress address;
  private final int port;
  private final String serviceType;
  private final String serviceName;

  NsdDevice(InetAddress address, int port, String serviceType, String name) {
    this(address, port, serviceType, name, null);
  }

  NsdDevice(
      final InetAddress address, int port, String serviceType, String name,
      List<String> attributes) {
    this.address = address;
    // An advertised port of 6465 is replaced by 6466.
    if (6465 != port) {
      this.port = port;
    } else {
      this.port = 6466;
    }
    this.serviceType = serviceType;
    this.serviceName = name;
    this.attributes = new HashMap<>();
    // Strings without '=' are skipped, and the split is at the first '=', so "a=b=c" stores key a
    // with value b=c; a repeated key keeps its last value.
    if (null != attributes) {
      for (String s : attributes) {
        int delim = s.indexOf('=');
        if (delim >= 0) {
          this.attributes.put(s.substring(0, delim), s.substring(delim + 1));
        }
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NsdDevice)) {
      return false;
    }
    final NsdDevice other = (NsdDevice) o;
    // Each field check is skipped when either side's value is null, so a null field matches
    // anything; only port must always be equal.
    if (address != null && other.address != null && !address.equals(other.address)) {
      return false;
    }
    if (serviceType != null && other.serviceType != null && !serviceType.equals(other.serviceType)) {
      return false;
    }
    if (serviceName != null && other.serviceName != null && !serviceName.equals(other.serviceName)) {
      return false;
    }
    return this.port == other.port;
  }

  @Override
  public CharSequence getName() {
    return serviceName;
  }

  String getAttribute(String key) {
    return attributes.get(key);
  }

  @Override
  public Uri getUri() {
    return new Uri.Builder()
        .scheme("tcp")
        .encodedAuthority(address.getHostAddress() + ":" + port)
        .encodedPath(serviceType)
        .fragment(serviceName)
        .build();
  }

  @Override
  public int hashCode() {
    // Combines only address and port by XOR; a null address contributes 0.
    return ((address != null) ? address.hashCode() : 0) ^ port;
  }
}
