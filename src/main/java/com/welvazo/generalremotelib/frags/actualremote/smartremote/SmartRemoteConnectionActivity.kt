/*
 * Hosts the smart remote connection screen, and only inflates its layout.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.welvazo.generalremotelib.R

class SmartRemoteConnectionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any controller wiring has to happen after this inflation, once the views exist.
        setContentView(R.layout.activity_smart_remote_connection)
    }
}
