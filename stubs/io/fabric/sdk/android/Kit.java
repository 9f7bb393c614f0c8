// Stand-in for Fabric (not served here): a kit that Fabric.with starts; only the members this app calls.
package io.fabric.sdk.android;

public abstract class Kit {
}
