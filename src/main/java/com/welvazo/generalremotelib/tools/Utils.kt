/*
 * String and soft keyboard helpers.
 */
package com.welvazo.generalremotelib.tools

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Underscores become spaces and the first letter of each word is uppercased, so "smart_remote tv"
 * becomes "Smart Remote Tv".
 */
fun String.toTitleCase(): String = this.replace("_", " ").split(" ").let {
    it.fold(StringBuilder()) { sb, str -> sb.append("${str.capitalize()} ") }.trim().toString()
}

fun Context.toggleKeyboard(rootView: View) {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}
