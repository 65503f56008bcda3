package com.torlera.sxvb

object SerialConfig {
    // Set by the app's config; 1 turns the ads on, 0 (the default) leaves them off.
    var adFlag: Int = 0
}
