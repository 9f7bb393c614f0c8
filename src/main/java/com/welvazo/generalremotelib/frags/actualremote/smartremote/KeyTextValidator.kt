/*
 * Forgets the last connected smart device stored in app preferences, and tests whether one typed
 * character belongs to an allowed set; an empty string fails too.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import com.welvazo.generalremotelib.tools.config.AppPreferences
import java.util.regex.Pattern

object KeyTextValidator {
fun clear() {
    AppPreferences.getInstance().setLastConnectedSmartDevice(null)
}

// Accepts exactly one letter, digit, comma, whitespace, '#', '-' or '.'
fun isValid(possibleChar:String):Boolean {
    if (possibleChar.length>1)
        return false
    return Pattern.compile("[\\p{Alnum},\\s#\\-.]+").matcher(possibleChar).matches()
}
}
