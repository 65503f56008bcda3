/*
 * Sets the system display densities to fixed values, then checks the unit extensions against them.
 * For example, 3.dp is 3 × 1.5 = 4.5 and expects 4.
 */
package com.torlera.sxvb.base

import android.content.res.Resources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitsTest {
    @Test
    fun convertsUnits() {
        val metrics = Resources.getSystem().displayMetrics
        metrics.density = 1.5f
        metrics.scaledDensity = 2.5f
        assertEquals(4, 3.dp)
        assertEquals(7, 3.sp)
        assertEquals(1024L, 1.5.KB)
        assertEquals(3145728L, 3.MB)
        // 3221225472 is larger than Int allows, so the expected value is a Long.
        assertEquals(3221225472L, 3.GB)
    }
}
