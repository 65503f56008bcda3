// Stand-in for androidx.core's ContextCompat, which no registry here serves.
package androidx.core.content

import android.content.Context

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)
}
