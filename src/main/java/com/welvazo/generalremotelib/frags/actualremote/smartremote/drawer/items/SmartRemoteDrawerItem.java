/*
 * An enum with a single constant that carries a fixed long identifier, read through getIdentifier.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.drawer.items;

/**
 * The smart remote's entry of the drawer menu, known there by its identifier.
 */
public enum SmartRemoteDrawerItem {
    ENTRY(74635552246L);

    private final long identifier;

    SmartRemoteDrawerItem(long identifier) {
        this.identifier = identifier;
    }

    public long getIdentifier() {
        return identifier;
    }
}
