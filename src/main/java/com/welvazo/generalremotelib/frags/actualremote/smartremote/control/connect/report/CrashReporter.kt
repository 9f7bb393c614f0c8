/*
 * Sends report lines to CrashLogger. One shared Report gathers key-value pairs in insertion order
 * and writes them out as a single line.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.report

import com.welvazo.generalremotelib.tools.logging.CrashLogger

/**
 * Reports of connection attempts, written to the crash log: reporter collects the values of one
 * report, which setDirectory files under the given path; logSendError writes one exchange at once.
 */
object CrashReporter {
    val reporter = Report()

    fun logSendError(title: String, text: String) {
        CrashLogger.log("[report] $title: $text")
    }

    class Report {
        /**
         * Insertion order is kept in the logged text; putting an existing key again replaces its
         * value in its first position.
         */
        private val values = LinkedHashMap<String, Any>()

        fun put(key: String, value: String) {
            values[key] = value
        }

        fun put(key: String, value: Boolean) {
            values[key] = value
        }

        /**
         * Files the values collected so far under the path and starts a new report.
         */
        fun setDirectory(path: String) {
            // An empty report still logs a line, with {} as its values.
            CrashLogger.log("[report] $path: $values")
            values.clear()
        }
    }
}
