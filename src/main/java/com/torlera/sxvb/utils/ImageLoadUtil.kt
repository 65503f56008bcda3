package com.torlera.sxvb.utils

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.torlera.sxvb.R
import java.net.URL

object ImageLoadUtil {
    // The default cover at once, then the image at url, loaded off the main thread; an empty url
    // or a failed load keeps the default.
    fun showImgWithDefault(imageView: ImageView, url: String?) {
        imageView.setImageResource(R.drawable.ic_default_cover)
        if (url.isNullOrEmpty()) return
        Thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) imageView.post { imageView.setImageBitmap(bitmap) }
        }.start()
    }
}
