/*
 * Presents a Bluetooth device as a Device with a bt URI built from its hardware address, with the
 * display name as the fragment. Equality adds a comparison of the wrapped device to the URI check.
 */
package com.google.android.a.b.a.discovery;

import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.text.TextUtils;

public class BluetoothDeviceInfo extends Device {

  BluetoothDevice device;

  String alias;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    if (!super.equals(o)) return false;

    BluetoothDeviceInfo that = (BluetoothDeviceInfo) o;

    return device.equals(that.device);
  }

  String getAddress() {
    return device.getAddress();
  }

  @Override
  public CharSequence getName() {
    // A set parent's name always wins; otherwise the order is device name, then alias, then
    // address, e.g. no name with alias "Den" gives "Den".
    CharSequence name = device.getName();
    if (parent == null) {
      if (TextUtils.isEmpty(name) && TextUtils.isEmpty(alias)) {
        name = device.getAddress();
      } else if (TextUtils.isEmpty(name)) {
        name = alias;
      }
    } else {
      name = parent.getName();
    }

    return name;
  }

  @Override
  public Uri getUri() {
    return new Uri.Builder()
        .scheme("bt")
        .encodedAuthority(device.getAddress())
        .fragment(getName().toString())
        .build();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + device.hashCode();
    return result;
  }
}
