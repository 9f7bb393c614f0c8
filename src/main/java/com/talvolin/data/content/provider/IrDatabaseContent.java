/*
 * Constants for reading the IR database through a ContentResolver: the authority and one URI per
 * table.
 */
package com.talvolin.data.content.provider;

import android.net.Uri;

/**
 * The tables that the IR service's content provider serves to TalvoLin.
 */
public class IrDatabaseContent {

    public static final String AUTHORITY = "com.talvolin.data.content.provider";

    /** The device table (tblDevices): device_id, device_name, room_key, device_type_name. */
    public static class Devices {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/tblDevices");
    }
}
