/*
 * Extension properties turn any Number into pixels with the system display or font-scaled density,
 * truncating, and into byte counts in binary steps of 1024.
 */
package com.torlera.sxvb.base

import android.content.res.Resources

val Number.dp: Int
    get() {
        val density = Resources.getSystem().displayMetrics.density
        return (this.toFloat() * density).toInt()
    }
val Number.sp: Int
    get() {
        val density = Resources.getSystem().displayMetrics.scaledDensity
        return (this.toFloat() * density).toInt()
    }
val Number.KB: Long
    get() = this.toLong() * 1024L
val Number.MB: Long
    get() = this.KB * 1024
val Number.GB: Long
    get() = this.MB * 1024
