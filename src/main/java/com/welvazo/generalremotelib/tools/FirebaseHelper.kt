package com.welvazo.generalremotelib.tools

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

internal class FirebaseHelper {

    interface FirebaseResultCallback {
        fun onSuccess()
        fun onError(error: DatabaseError)
    }

    companion object FirebasePusher {
        fun pushMap(mapToPush: HashMap<String, Any>, pathInRTD: String, callback: FirebaseResultCallback? = null) {
            // push() creates a child with a unique key. A non-null error goes to onError,
            // otherwise onSuccess is called, and nothing is reported when the callback is null.
            getReference(pathInRTD)?.push()?.setValue(mapToPush, object : DatabaseReference.CompletionListener {
                override fun onComplete(error: DatabaseError?, ref: DatabaseReference?) {
                    error?.also { err ->
                        callback?.onError(err)
                    } ?: callback?.onSuccess()
                }
            })
        }

        private fun getReference(path: String): DatabaseReference {
            val pAdjusted = trimSlashes(path)
            var reference = FirebaseDatabase.getInstance().reference
            (pAdjusted.split("/")).forEach { dbSelect -> reference = reference.child(dbSelect) }
            return reference
        }

        private fun trimSlashes(str: String): String {
            var adjusted = if (str.startsWith("/")) str.substring(1) else str
            // Removes at most one leading and one trailing slash, so "/users/logs/" becomes
            // "users/logs".
            adjusted = if (str.endsWith("/")) adjusted.substring(0, adjusted.length - 1) else adjusted
            return adjusted
        }
    }
}
