// Stand-in for com.drake.statusbar, which no registry here serves: sets the status bar's colour and icons.
package com.drake.statusbar

import android.app.Activity
import android.view.View

fun Activity.statusBarColor(color: Int) {
    window.statusBarColor = color
}

// darkMode(true) gives dark icons, for a light bar.
fun Activity.darkMode(darkMode: Boolean = true) {
    val decor = window.decorView
    val light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    decor.systemUiVisibility = if (darkMode) decor.systemUiVisibility or light else decor.systemUiVisibility and light.inv()
}
